/*
 * Robolectric tests for the information side of the app. They cover the tabbed news list in
 * MainInformationFragment, the details and campaign web pages with their JavaScript bridges,
 * topics, information search and collected articles. The fragment tests host
 * MainInformationFragment in a bare FragmentActivity and drive the network through the shadow
 * ConnectivityManager and a connectivity broadcast. settle runs after each test, and
 * GlobalSearchTest calls it too, because the loading dialog, the network listener list and the
 * HttpUtils threads outlive a single test. Expected counts and ids come from the TestServer data,
 * and one test cross-checks a count with QaHttp against the same server.
 */
package com.zenratro.examination.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.TestServer;
import com.zenratro.examination.activitys.Campaign_Activity;
import com.zenratro.examination.activitys.Collection_Information_Activity;
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.activitys.Information_Search_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.activitys.Self_Home_Page_Activity;
import com.zenratro.examination.activitys.Special_Activity;
import com.zenratro.examination.adapter.Infor_New_Adapter;
import com.zenratro.examination.adapter.Special_Adapter;
import com.zenratro.examination.bean.Infor_NewBean;
import com.zenratro.examination.fragment.MainInformationFragment;
import com.zenratro.examination.qa.QaHttp;
import com.zenratro.examination.utils.NetBroadcastReceiver;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The information tab, details, topics, search, campaigns, collection. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	@BeforeClass
	public static void backend() {
		TestServer.server();
	}

	/** Lets every answer still on its way arrive; the loading dialog and the network listeners, static, outlive the test's screens. */
	@After
	public void settle() {
		// Looks at live threads by name; the condition holds once no thread named HttpUtils is
		// left, so no answer can arrive during the next test.
		TestServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpUtils")));
		// Then runs whatever those answers posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is stopped and the listeners cleared last, after the posted work that may
		// have shown the dialog or registered a listener.
		ShowUtils.stopProgressDialog();
		NetBroadcastReceiver.mListeners.clear();
	}

	/** The preferences Login_Activity writes for a signed-in user. */
	private static void login(String userId, String nick) {
		// Only UserId and UserNick are set; the details test below expects the nick to appear in
		// the page URL.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserId", userId);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "UserNick", nick);
	}

	/**
	 * Consumes the next started intent, checks its target class, and returns it so callers can
	 * read its extras.
	 */
	private static Intent started(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private static SocializeEntity lastShared() {
		// The last entry recorded under this key is the newest share. An empty list makes get(-1)
		// throw.
		List<SocializeEntity> shared = UMServiceFactory.getUMSocialService("com.umeng.share").getShared();
		return shared.get(shared.size() - 1);
	}

	/** One page per information type; a page lists its type's articles, ten at a time, each with its page's comment count. */
	@Test
	public void informationListByTypePages() throws Exception {
		DSApplication.data = 0; // the tab to open, which a campaign call may have left set
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MainInformationFragment fragment = new MainInformationFragment();
		// executePendingTransactions runs the add at once, so getView() is not null on the lines
		// below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.pager);
		// Five information types give five pages, and page 0's title is checked next.
		TestServer.await(() -> pager.getAdapter().getCount() == 5);
		assertEquals("高考资讯", pager.getAdapter().getPageTitle(0));
		final ListView list = (ListView) pager.findViewById(R.id.new_ListView);
		// header + 10 rows + footer, then the footer loads page 2 (the eleventh article)
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		// The no-news message must be hidden while rows are shown.
		assertEquals(View.GONE, pager.findViewById(R.id.infor_newMsg).getVisibility());
		Infor_NewBean row = (Infor_NewBean) list.getAdapter().getItem(1);
		// The expected count comes from asking the server for the article directly, so the row's
		// reply count is checked against the length of the server's replies array.
		int comments = QaHttp.post("/Inform/InformInfo.html", "inform_id=" + row.getId()).getJSONObject("data").getJSONArray("replies").length();
		assertTrue(comments > 0);
		assertEquals(String.valueOf(comments), row.getReply());
		// After the footer click the looper gets 2 seconds for delayed work, and the list must
		// then grow by one entry, from 12 to 13.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		TestServer.await(() -> list.getAdapter().getCount() == 13);
		// getChildAt(1) is the first article's row, which must open the details for article 5.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("5", started(host, Information_DeatilsActivity.class).getStringExtra("Infor_Id"));
		// The tabs view's first child holds the tab views; tab 1 must carry the second type's
		// title, and clicking it must move the pager to page 1.
		ViewGroup strip = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("志愿填报", ((TextView) strip.getChildAt(1)).getText().toString());
		strip.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	/** Offline, the information tab says so; when the network comes back it loads its tabs. */
	@Test
	public void informationTabWaitsForTheNetwork() {
		NetBroadcastReceiver.mListeners.clear(); // screens other tests left behind
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored; setting it to null makes the
		// device look offline before the fragment is created.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MainInformationFragment fragment = new MainInformationFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final View offline = fragment.getView().findViewById(R.id.infor_no_net_msg);
		// Offline, the no-network message must show at once, without any wait.
		assertEquals(View.VISIBLE, offline.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		// The broadcast follows the restore, so listeners that read the network state when it
		// arrives see it online.
		host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		final ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.pager);
		TestServer.await(() -> pager.getAdapter().getCount() == 5);
		assertEquals(View.GONE, offline.getVisibility());
		// With its tabs in, a later reconnect keeps the pages and the one the user is on.
		pager.setCurrentItem(2);
		host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The second broadcast must leave both the page count and the current page unchanged.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(5, pager.getAdapter().getCount());
	}

	/** Removed before its types arrive, the tab lets them go; removed later, it takes its pages with it. */
	@Test
	public void informationTabRemoved() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentManager fm = host.getSupportFragmentManager();
		MainInformationFragment early = new MainInformationFragment();
		fm.beginTransaction().add(android.R.id.content, early).commit();
		fm.executePendingTransactions();
		// early is removed right after it is added, while its request for types may still be
		// pending; settle then lets that answer arrive after the removal, and nothing may fail.
		fm.beginTransaction().remove(early).commit();
		fm.executePendingTransactions();
		settle();
		MainInformationFragment late = new MainInformationFragment();
		fm.beginTransaction().add(android.R.id.content, late).commit();
		fm.executePendingTransactions();
		// late is removed only once its five pages are in.
		TestServer.await(() -> ((ViewPager) late.getView().findViewById(R.id.pager)).getAdapter().getCount() == 5);
		fm.beginTransaction().remove(late).commit();
		fm.executePendingTransactions();
		// Null entries from getFragments are filtered out; any other fragment left over, such as a
		// page fragment, fails the test.
		assertEquals(0, fm.getFragments().stream().filter(f -> f != null).count());
	}

	/** The details page is the bundled asset, asked for the article and the user; the page's calls work. */
	@Test
	public void informationDetailsLoadsItsPageAndShares() throws Exception {
		login("1", "小明");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Information_DeatilsActivity.class)
				.putExtra("Infor_Id", "5").putExtra("Infor_Title", "开考").putExtra("Infor_Content", "正文");
		Information_DeatilsActivity details = Robolectric.buildActivity(Information_DeatilsActivity.class, intent).setup().get();
		WebView web = (WebView) details.findViewById(R.id.infor_webView);
		// The URL must carry inform_id, user_id, the percent-encoded nick and an empty user_img.
		assertEquals("file:///android_asset/communit/information_details.html?inform_id=5&user_id=1&user_name=%E5%B0%8F%E6%98%8E&user_img=",
				shadowOf(web).getLastLoadedUrl());
		// Opening the asset shows that the file this URL names is bundled.
		details.getAssets().open("communit/information_details.html").close();
		// The bridge registered under myObj is fetched, and its methods are called directly as the
		// page would call them.
		Information_DeatilsActivity.JavaScriptObject js = (Information_DeatilsActivity.JavaScriptObject) shadowOf(web)
				.getJavascriptInterface("myObj");
		// ShareWeixin must record a share whose target URL ends with the share path for id 5 and
		// whose title is the Infor_Title extra.
		js.ShareWeixin();
		assertTrue(lastShared().getTargetUrl().endsWith("/Share/inform_details.html?inform_id=5"));
		assertEquals("开考", lastShared().getTitle());
		// IntentSelfCenter must open the user home page with that user's id, and goBack must
		// finish the screen.
		js.IntentSelfCenter("2");
		assertEquals("2", started(details, Self_Home_Page_Activity.class).getStringExtra("userId"));
		js.goBack();
		assertTrue(details.isFinishing());
	}

	/** A topic shows its picture, introduction and article count, and lists its articles; the tab's 专题 button, with no topic, shows the newest. */
	@Test
	public void topicShowsItsArticles() {
		login("1", "小明");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Special_Activity.class).putExtra("SpecialId", "1");
		Special_Activity topic = Robolectric.buildActivity(Special_Activity.class, intent).setup().get();
		final ListView list = (ListView) topic.findViewById(R.id.special_ListView);
		// Topic 1 has four articles, so both the list count and the count label must show four.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		TestServer.await(() -> ((TextView) topic.findViewById(R.id.specialNum)).getText().toString().equals("共4篇文章"));
		assertTrue(((TextView) topic.findViewById(R.id.specialConten)).getText().toString().startsWith("新高考改革专题"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		started(topic, Information_DeatilsActivity.class);
		// Without a SpecialId extra the screen loads the newest topic, which the asserts expect to
		// have three articles.
		Special_Activity newest = Robolectric.buildActivity(Special_Activity.class).setup().get();
		TestServer.await(() -> ((TextView) newest.findViewById(R.id.specialNum)).getText().toString().equals("共3篇文章"));
		assertTrue(((TextView) newest.findViewById(R.id.specialConten)).getText().toString().startsWith("志愿填报攻略"));
		final ListView articles = (ListView) newest.findViewById(R.id.special_ListView);
		TestServer.await(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 3);
	}

	/** An article with two pictures, or none, gets the one-picture row in the news and topic lists. */
	@Test
	public void articlesWithOtherPictureCountsGetARow() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(host);
		// The sixth constructor argument is the picture list, given two empty strings in the first
		// bean and no entries in the second.
		List<Infor_NewBean> articles = Arrays.asList(
				new Infor_NewBean("1", "1", "", "两张图", "", Arrays.asList("", ""), "", "0", "0", "0", "0", "0", ""),
				new Infor_NewBean("2", "1", "", "没有图", "", Arrays.<String>asList(), "", "0", "0", "0", "0", "0", ""));
		// Both adapters must build a view for each picture count without throwing, and the news
		// adapter's view must contain new_title.
		for (int i = 0; i < 2; i++) {
			assertNotNull(new Infor_New_Adapter(articles, host).getView(i, null, list).findViewById(R.id.new_title));
			assertNotNull(new Special_Adapter(articles, host).getView(i, null, list));
		}
	}

	/** Searching information lists what holds the words; a search that finds nothing says so. */
	@Test
	public void searchInformation() {
		Information_Search_Activity search = Robolectric.buildActivity(Information_Search_Activity.class).setup().get();
		TextView box = (TextView) search.findViewById(R.id.information_search_content);
		final ListView list = (ListView) search.findViewById(R.id.information_search_listview);
		final View none = search.findViewById(R.id.information_search_msg);
		box.setText("投档");
		// The search is triggered by sending the IME search action to the box, as the keyboard
		// would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		assertEquals(View.GONE, none.getVisibility());
		assertTrue(list.getAdapter().getCount() > 2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		started(search, Information_DeatilsActivity.class);
		// A word with no match must remove the list (GONE) and show the message.
		box.setText("没有这样的资讯");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.await(() -> list.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, none.getVisibility());
	}

	/** A new search pages on from its own page 2, whatever the search before it loaded. */
	@Test
	public void newInformationSearchLoadsItsSecondPage() {
		Information_Search_Activity search = Robolectric.buildActivity(Information_Search_Activity.class).setup().get();
		TextView box = (TextView) search.findViewById(R.id.information_search_content);
		final ListView list = (ListView) search.findViewById(R.id.information_search_listview);
		for (String word : new String[] {"高考", "的"}) {
			box.setText(word);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// Twelve entries is the first page of ten rows plus two more; after the footer click
			// the second page adds one, so the second search ends at 13.
			TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
			list.findViewById(R.id.xlistview_footer_content).performClick();
			ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
			TestServer.await(() -> list.getAdapter().getCount() > 12);
		}
		assertEquals(13, list.getAdapter().getCount());
	}

	/** Campaigns load the bundled list page; its calls open the right screens, the share button shares. */
	@Test
	public void campaignsPageAndCalls() throws Exception {
		// User 0 is signed out, and the asserts below expect toTypeInfor to open the login for
		// that user.
		login("0", "");
		Campaign_Activity campaign = Robolectric.buildActivity(Campaign_Activity.class).setup().get();
		WebView web = (WebView) campaign.findViewById(R.id.campaign_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/communit/activity_list.html"));
		campaign.getAssets().open("communit/activity_list.html").close();
		// iv_sharp must share the campaign list page with the title checked below.
		campaign.findViewById(R.id.iv_sharp).performClick();
		assertTrue(lastShared().getTargetUrl().endsWith("/Share/activity_list.html"));
		assertEquals("升学帮帮团", lastShared().getTitle());
		Campaign_Activity.JavaScriptObject js = (Campaign_Activity.JavaScriptObject) shadowOf(web).getJavascriptInterface("myObj");
		js.toTypeInfor("1");
		started(campaign, Login_Activity.class);
		// toInforList("2") must open MainTabActivity with isPush "3", set DSApplication.data to 2
		// and finish the campaign screen. This is the value that informationListByTypePages
		// resets.
		js.toInforList("2");
		assertEquals("3", started(campaign, MainTabActivity.class).getStringExtra("isPush"));
		assertEquals(2, DSApplication.data);
		assertTrue(campaign.isFinishing());
	}

	/** The collected articles, latest first; signed out, the screen asks for a login. */
	@Test
	public void collectedInformation() {
		// what the details page collects through /Inform/InformCollect.html
		Set<String> collected = TestServer.server().store.collection("inform", "2");
		// The collection set is cleared and refilled, so collects from earlier tests cannot change
		// the count; two articles give four entries.
		collected.clear();
		collected.addAll(Arrays.asList("3", "6"));
		login("2", "张妈妈");
		Collection_Information_Activity mine = Robolectric.buildActivity(Collection_Information_Activity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.collection_listview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Position 1 must be article 6, the later of the two added.
		assertEquals("6", started(mine, Information_DeatilsActivity.class).getStringExtra("Infor_Id"));
		login("0", "");
		// After signing out, building the screen again must only show the login prompt toast.
		Robolectric.buildActivity(Collection_Information_Activity.class).setup();
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
	}
}
