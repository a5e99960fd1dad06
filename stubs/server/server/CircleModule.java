/*
 * Part of the replacement of the app's backend (see Server): the circle module, the community's
 * circle groups, circles and posts (cards): /CommCircleGroup.html, /CommCircle/*, /CommArticle/*,
 * /Alone/RepleyInfo.html (a user's replies on posts and news items) and /Alone/ArticleCollect.html
 * (../shared/notes/api-B.md §1, §6).
 * Seed: data/circle.json (groups, circles, posts, replies, and per user: follows, lauds, collects).
 *
 * A post keeps id, circle_id, user_id, title, content, img (image URLs), add_time, last_time,
 * assess, laud, collect, top, very. Circles, posts and replies are kept in the Store tables
 * "circle", "article" and "reply" (type "2"), collected posts in Store.collection("article", user),
 * where PagesModule (the post's page) reads and writes them; posts list newest (largest id) first.
 * A follow and a like are kept per user; the circle's follow count and the post's laud count
 * move with them.
 * Seed images name files of data/files ("/files/<name>", see Store.seedUrl).
 * The static helpers (author, images, now, matches, uploads, sets) are shared with the other modules.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleModule {

	/** Rows a list page holds, as the app's load-more expects. */
	public static final int PAGE_SIZE = 10;

	private final Store store;
	private final JSONArray groups;
	private final Map<String, JSONObject> circles;
	/** Per user: followed circle ids, liked post ids. */
	private final Map<String, Set<String>> follows, lauds;

	CircleModule(Server server) {
		store = server.store;
		JSONObject seed = store.seed("circle");
		groups = seed.optJSONArray("groups");
		try {
			load(seed);
		} catch (JSONException e) {
			throw new IllegalStateException("seed file circle.json: " + e, e);
		}
		circles = store.table("circle");
		circles.putAll(Store.byId(seed.optJSONArray("circles"), "id"));
		follows = sets(seed.optJSONObject("follows"));
		lauds = sets(seed.optJSONObject("lauds"));
		for (Map.Entry<String, Set<String>> e : sets(seed.optJSONObject("collects")).entrySet()) {
			store.collection("article", e.getKey()).addAll(e.getValue());
		}

		server.route("/CommCircleGroup.html", this::groupList);
		server.route("/CommCircle/GetUserCircle.html", this::userCircle);
		server.route("/CommCircle/CircleSuggestList.html", req -> circleList(req, "suggest", "1"));
		server.route("/CommCircle/GroupCircle.html", req -> circleList(req, "group_id", req.param("group_id")));
		server.route("/CommCircle/CircleFollow.html", req -> follow(req, true));
		server.route("/CommCircle/CircleFollowCancel.html", req -> follow(req, false));
		server.route("/CommCircle/CircleInfo.html", this::circleInfo);
		server.route("/CommArticle/CommArticleList.html", req -> postList(req, posts()));
		server.route("/CommArticle/CommFollowArticleList.html", this::followPosts);
		server.route("/CommArticle/CircleArticleList", req -> postList(req, postsWhere("circle_id", req.param("circle_id"))));
		server.route("/CommArticle/UserArticleList.html", req -> postList(req, postsWhere("user_id", req.param("user_id"))));
		server.route("/CommArticle/IndexArticleList.html", this::hotPosts);
		server.route("/CommArticle/SearchArticleList.html", this::search);
		server.route("/CommArticle/ArticleLaud.html", req -> laud(req, true));
		server.route("/CommArticle/ArticleCancelLaud.html", req -> laud(req, false));
		server.route("/CommArticle/ArticleAdd.html", this::add);
		server.route("/Alone/RepleyInfo.html", this::replyList);
		server.route("/Alone/ArticleCollect.html", this::collectList);
	}

	/** Seeds the post and reply tables (oldest first), and makes seed image addresses absolute. */
	private void load(JSONObject seed) throws JSONException {
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			g.put("icon", store.seedUrl(g.optString("icon")));
		}
		JSONArray c = seed.getJSONArray("circles");
		for (int i = 0; i < c.length(); i++) {
			c.getJSONObject(i).put("icon", store.seedUrl(c.getJSONObject(i).optString("icon")));
		}
		JSONArray p = seed.getJSONArray("posts");
		for (int i = p.length() - 1; i >= 0; i--) {
			JSONObject post = p.getJSONObject(i);
			post.put("img", images(store, post.optJSONArray("img")));
			store.table("article").put(post.optString("id"), post);
		}
		JSONArray r = seed.getJSONArray("replies");
		for (int i = r.length() - 1; i >= 0; i--) {
			JSONObject reply = r.getJSONObject(i);
			JSONObject post = store.table("article").get(reply.optString("article_id"));
			reply.put("type", "2").put("reply_id", "").put("to_user_id", post == null ? "0" : post.optString("user_id"));
			store.table("reply").put(reply.optString("id"), reply);
		}
	}

	private JSONObject groupList(Request req) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = new JSONObject(groups.getJSONObject(i).toString());
			int n = 0;
			for (JSONObject c : circles.values()) {
				n += c.optString("group_id").equals(g.optString("id")) ? 1 : 0;
			}
			g.put("circle_num", String.valueOf(n));
			out.put(g);
		}
		return Server.ok(out);
	}

	/** The circles user_id follows, in the order followed. */
	private JSONObject userCircle(Request req) throws JSONException {
		String user = req.param("user_id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : set(follows, user)) {
			JSONObject c = circles.get(id);
			if (c != null) {
				rows.add(circleRow(c, user));
			}
		}
		return Server.ok(Store.page(rows, req.page(), PAGE_SIZE));
	}

	private JSONObject circleList(Request req, String key, String value) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : circles.values()) {
			if (c.optString(key).equals(value)) {
				rows.add(circleRow(c, req.param("user_id")));
			}
		}
		return Server.ok(Store.page(rows, req.page(), PAGE_SIZE));
	}

	private JSONObject follow(Request req, boolean on) throws JSONException {
		String user = req.param("user_id");
		JSONObject c = circles.get(req.param("circle_id"));
		if (store.user(user) == null) {
			return Server.fail("请先登录");
		}
		if (c == null) {
			return Server.fail("圈子不存在");
		}
		Set<String> mine = set(follows, user);
		if (on ? mine.add(c.optString("id")) : mine.remove(c.optString("id"))) {
			c.put("follow", Math.max(0, c.optInt("follow") + (on ? 1 : -1)));
		}
		follows.put(user, mine);
		return Server.ok("");
	}

	private JSONObject circleInfo(Request req) throws JSONException {
		JSONObject c = circles.get(req.param("circle_id"));
		if (c == null) {
			return Server.fail("圈子不存在");
		}
		return Server.ok(circleRow(c, req.param("user_id")));
	}

	private JSONObject followPosts(Request req) throws JSONException {
		Set<String> mine = set(follows, req.param("user_id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : posts()) {
			if (mine.contains(p.optString("circle_id"))) {
				rows.add(p);
			}
		}
		return postList(req, rows);
	}

	/** The home's hot posts: most liked and replied first, newest first among equals. */
	private JSONObject hotPosts(Request req) throws JSONException {
		List<JSONObject> rows = posts();
		Collections.sort(rows, Comparator.comparingInt((JSONObject p) -> -(p.optInt("laud") + replyCount(p))));
		return postList(req, rows);
	}

	private JSONObject search(Request req) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : posts()) {
			if (matches(req.param("search"), p.optString("title") + " " + p.optString("content"))) {
				JSONObject row = new JSONObject();
				row.put("id", p.optString("id"));
				row.put("title", p.optString("title"));
				row.put("content", p.optString("content"));
				row.put("last_time", p.optString("last_time"));
				row.put("user", author(store, p.optString("user_id")));
				rows.add(row);
			}
		}
		return Server.ok(Store.page(rows, req.page(), PAGE_SIZE));
	}

	private JSONObject laud(Request req, boolean on) throws JSONException {
		String user = req.param("user_id");
		JSONObject p = post(req.param("article_id"));
		if (store.user(user) == null) {
			return Server.fail("请先登录");
		}
		if (p == null) {
			return Server.fail("帖子不存在");
		}
		Set<String> mine = set(lauds, user);
		if (on ? mine.add(p.optString("id")) : mine.remove(p.optString("id"))) {
			p.put("laud", Math.max(0, p.optInt("laud") + (on ? 1 : -1)));
		}
		lauds.put(user, mine);
		return Server.ok("");
	}

	/** A new post: user_id, circle_id, title, content, and image files (see uploads). */
	private JSONObject add(Request req) throws JSONException {
		String user = req.param("user_id");
		if (store.user(user) == null) {
			return Server.fail("请先登录");
		}
		if (!circles.containsKey(req.param("circle_id"))) {
			return Server.fail("请选择圈子");
		}
		if (req.param("title").isEmpty() || req.param("content").isEmpty()) {
			return Server.fail("标题和内容不能为空");
		}
		JSONObject p = new JSONObject();
		String time = now();
		p.put("id", Store.nextId(store.table("article")));
		p.put("circle_id", req.param("circle_id"));
		p.put("user_id", user);
		p.put("title", req.param("title"));
		p.put("content", req.param("content"));
		p.put("img", uploads(store, req));
		p.put("add_time", time);
		p.put("last_time", time);
		store.table("article").put(p.optString("id"), p);
		return Server.ok(new JSONObject().put("id", p.optString("id")));
	}

	/** The replies written by user_id (R1 rows, type 1: on a news item, type 2: on a post), newest first. */
	private JSONObject replyList(Request req) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> all = new ArrayList<JSONObject>(store.table("reply").values());
		Collections.reverse(all);
		for (JSONObject r : all) {
			String type = r.optString("type");
			JSONObject p = store.table(type.equals("1") ? "inform" : "article").get(r.optString("article_id"));
			if (!(type.equals("1") || type.equals("2")) || p == null
					|| !r.optString("user_id").equals(req.param("user_id"))) {
				continue;
			}
			JSONObject article = new JSONObject();
			article.put("id", p.optString("id"));
			article.put("title", p.optString("title"));
			article.put("content", p.optString("content"));
			article.put("add_time", p.optString("add_time"));
			article.put("user_id", p.optString("user_id"));
			article.put("nick", author(store, p.optString("user_id")).optString("nick"));
			JSONObject reply = new JSONObject();
			reply.put("id", r.optString("id"));
			reply.put("content", r.optString("content"));
			reply.put("add_time", r.optString("add_time"));
			JSONObject row = new JSONObject();
			row.put("type", type);
			row.put("user", author(store, r.optString("user_id")));
			row.put("article", article);
			row.put("reply", reply);
			rows.add(row);
		}
		return Server.ok(Store.page(rows, req.page(), PAGE_SIZE));
	}

	/** The posts user_id collected, in the order collected. */
	private JSONObject collectList(Request req) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : store.collection("article", req.param("user_id"))) {
			JSONObject p = post(id);
			if (p != null) {
				JSONObject row = new JSONObject();
				for (String key : new String[] {"id", "title", "content", "add_time", "user_id"}) {
					row.put(key, p.optString(key));
				}
				row.put("nick", author(store, p.optString("user_id")).optString("nick"));
				rows.add(row);
			}
		}
		return Server.ok(Store.page(rows, req.page(), PAGE_SIZE));
	}

	/** A page of post rows (P) as seen by the request's user_id. */
	private JSONObject postList(Request req, List<JSONObject> rows) throws JSONException {
		String viewer = req.param("user_id");
		JSONArray page = Store.page(rows, req.page(), PAGE_SIZE);
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject p = page.getJSONObject(i);
			JSONObject row = new JSONObject(p.toString());
			JSONObject c = circles.get(p.optString("circle_id"));
			row.put("thumbnail_img", p.getJSONArray("img"));
			row.put("circle_name", c == null ? "" : c.optString("name"));
			row.put("reply", String.valueOf(replyCount(p)));
			for (String key : new String[] {"assess", "laud", "collect", "top", "very"}) {
				row.put(key, p.optString(key, "0"));
			}
			row.put("is_laud", set(lauds, viewer).contains(p.optString("id")) ? "1" : "0");
			row.put("is_collect", store.collection("article", viewer).contains(p.optString("id")) ? "1" : "0");
			row.put("user", author(store, p.optString("user_id")));
			out.put(row);
		}
		return Server.ok(out);
	}

	/** A circle row (C) as seen by user. */
	private JSONObject circleRow(JSONObject c, String user) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"id", "name", "icon", "introduce", "suggest"}) {
			row.put(key, c.optString(key));
		}
		row.put("follow", String.valueOf(c.optInt("follow")));
		row.put("article_num", String.valueOf(postsWhere("circle_id", c.optString("id")).size()));
		row.put("is_follow", set(follows, user).contains(c.optString("id")) ? "1" : "0");
		return row;
	}

	private List<JSONObject> postsWhere(String key, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : posts()) {
			if (p.optString(key).equals(value)) {
				rows.add(p);
			}
		}
		return rows;
	}

	private JSONObject post(String id) {
		return store.table("article").get(id);
	}

	/** The posts, newest (largest id) first. */
	private List<JSONObject> posts() {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.table("article").values());
		Collections.sort(rows, Comparator.comparingLong((JSONObject p) -> -p.optLong("id")));
		return rows;
	}

	/** The replies on posts (type "2"), newest first. */
	private List<JSONObject> replies() {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : store.table("reply").values()) {
			if (r.optString("type").equals("2")) {
				rows.add(0, r);
			}
		}
		return rows;
	}

	private int replyCount(JSONObject p) {
		int n = 0;
		for (JSONObject r : replies()) {
			n += r.optString("article_id").equals(p.optString("id")) ? 1 : 0;
		}
		return n;
	}

	/** The set kept for user (empty for nobody); put it back after adding to a new one. */
	private static Set<String> set(Map<String, Set<String>> byUser, String user) {
		Set<String> s = byUser.get(user);
		return s == null ? new LinkedHashSet<String>() : s;
	}

	/** A seed object of user id -> array of ids, as sets. */
	static Map<String, Set<String>> sets(JSONObject seed) {
		Map<String, Set<String>> out = new HashMap<String, Set<String>>();
		for (Iterator<String> it = seed == null ? Collections.<String>emptyIterator() : seed.keys(); it.hasNext();) {
			String user = it.next();
			Set<String> s = new LinkedHashSet<String>();
			JSONArray ids = seed.optJSONArray(user);
			for (int i = 0; ids != null && i < ids.length(); i++) {
				s.add(ids.optString(i));
			}
			out.put(user, s);
		}
		return out;
	}

	/**
	 * The author object (U) the app reads inside rows: the user's id, nick, img, prov_id,
	 * prov_name, subject, type, sex (display names), integral, status; id "0" for nobody.
	 */
	static JSONObject author(Store store, String userId) throws JSONException {
		JSONObject u = store.user(userId);
		JSONObject a = new JSONObject();
		if (u == null) {
			for (String key : new String[] {"nick", "img", "prov_id", "prov_name", "subject", "type", "sex"}) {
				a.put(key, "");
			}
			a.put("id", "0");
			a.put("integral", "0");
			a.put("status", "0");
			return a;
		}
		JSONObject p = UserModule.profile(store, u);
		a.put("id", p.optString("user_id"));
		a.put("nick", p.optString("user_nick"));
		for (String key : new String[] {"img", "prov_id", "prov_name", "subject", "type", "sex", "integral", "status"}) {
			a.put(key, p.isNull(key) ? "" : p.optString(key));
		}
		return a;
	}

	/** True when every word of the search (split on spaces) is in text; an empty search matches nothing. */
	static boolean matches(String search, String text) {
		String[] words = search.trim().split("\\s+");
		if (search.trim().isEmpty()) {
			return false;
		}
		for (String w : words) {
			if (!text.toLowerCase().contains(w.toLowerCase())) {
				return false;
			}
		}
		return true;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/**
	 * The image files of a multipart request, stored and given as URLs: the parts named img,
	 * img0 ... img9 (one a picked image), in that order.
	 */
	static JSONArray uploads(Store store, Request req) {
		JSONArray urls = new JSONArray();
		for (int i = -1; i < 10; i++) {
			byte[] b = req.file(i < 0 ? "img" : "img" + i);
			if (b != null && b.length > 0) {
				urls.put(store.putFile(b));
			}
		}
		return urls;
	}

	/** Seed image addresses made absolute (Store.seedUrl). */
	static JSONArray images(Store store, JSONArray seed) {
		JSONArray urls = new JSONArray();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			urls.put(store.seedUrl(seed.optString(i)));
		}
		return urls;
	}
}
