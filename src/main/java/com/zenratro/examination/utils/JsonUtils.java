/*
 * Turns JSON response text into lists of bean objects. Each public static method parses its
 * argument as a JSON object, reads the "data" array, maps each element's keys onto one bean, and
 * returns a list it creates itself. The methods share no state, so they can be called in any order
 * and from any thread. Missing keys become empty strings through optString, and missing nested
 * blocks become empty objects through the private optObject helper. A JSONException is only
 * printed, so callers get an empty or partly filled list in place of an error, and no method
 * returns null.
 */
package com.zenratro.examination.utils;

import com.zenratro.examination.bean.ADInfo;
import com.zenratro.examination.bean.AskDetailsListBean;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.bean.Circle_UserBean;
import com.zenratro.examination.bean.Collection_Card_Bean;
import com.zenratro.examination.bean.Collection_Information_Bean;
import com.zenratro.examination.bean.Collection_Major_Bean;
import com.zenratro.examination.bean.Collection_School_Bean;
import com.zenratro.examination.bean.Com_AllBean;
import com.zenratro.examination.bean.Com_All_TabBean;
import com.zenratro.examination.bean.Com_AskBean;
import com.zenratro.examination.bean.Com_MyCirlceBean;
import com.zenratro.examination.bean.Comments_ArticleBean;
import com.zenratro.examination.bean.Comments_ReplyBean;
import com.zenratro.examination.bean.Comments_UserBean;
import com.zenratro.examination.bean.Dialog_Bean;
import com.zenratro.examination.bean.End_School_List_Bean;
import com.zenratro.examination.bean.FunctionBean;
import com.zenratro.examination.bean.Home_HotAskBean;
import com.zenratro.examination.bean.Home_RecommendBean;
import com.zenratro.examination.bean.Home_TopNewsBean;
import com.zenratro.examination.bean.Infor_NewBean;
import com.zenratro.examination.bean.Infor_TypeBean;
import com.zenratro.examination.bean.Major_Line_Select_Bean;
import com.zenratro.examination.bean.Mine_Meassage_Bean;
import com.zenratro.examination.bean.My_Collection_AnswerBean;
import com.zenratro.examination.bean.My_Send_AnswerBean;
import com.zenratro.examination.bean.My_Send_QuestionBean;
import com.zenratro.examination.bean.Question_Comments_ArticleBean;
import com.zenratro.examination.bean.Question_Comments_ReplyBean;
import com.zenratro.examination.bean.Question_Comments_UserBean;
import com.zenratro.examination.bean.School_City_Bean;
import com.zenratro.examination.bean.School_Line_Select_Bean;
import com.zenratro.examination.bean.School_List_Bean;
import com.zenratro.examination.bean.School_PopwindowBean;
import com.zenratro.examination.bean.Search_CardBean;
import com.zenratro.examination.bean.Search_Card_UserBean;
import com.zenratro.examination.bean.Search_InforBean;
import com.zenratro.examination.bean.Search_MajorBean;
import com.zenratro.examination.bean.Search_SchoolBean;
import com.zenratro.examination.bean.Self_HomeBean;
import com.zenratro.examination.bean.Self_Home_CommentsBean;
import com.zenratro.examination.bean.Self_Home_Question_CommentsBean;
import com.zenratro.examination.bean.Tag;
import com.zenratro.examination.http.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Returns the nested object under key, or a new empty JSONObject when the key is missing or
	 * holds a non-object value such as a string or an array. Callers chain optString calls on the
	 * result without null checks. When a "user", "article" or "reply" block is absent, each of its
	 * fields therefore reads as an empty string and nothing is thrown.
	 */
	private static JSONObject optObject(JSONObject row, String key) {
		JSONObject value = row.optJSONObject(key);
		return value != null ? value : new JSONObject();
	}

	/**
	 * Builds banner entries from the "data" array of result, one ADInfo per element, with id, img,
	 * title, type and param copied as strings. An empty list comes back in three cases: "data" is
	 * missing, "data" is not an array, or the array is empty. A body that cannot be parsed is
	 * logged and also gives an empty list.
	 */
	public static List<ADInfo> getHotBanner(String result) {
		List<ADInfo> banner = new ArrayList<ADInfo>();
		String id;
		String img;
		String title;
		String type;
		String param;
		ADInfo info;
		try {
			// new JSONObject throws JSONException when result is not the text of a JSON object,
			// and the catch below turns that into an empty-list return.
			JSONObject jsonObject = new JSONObject(result);
			// optJSONArray returns null, without throwing, when "data" is absent or is not an
			// array; that is why the next line checks for null.
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			// An empty array skips the loop, and the list would stay empty anyway, so the length
			// test does not change this method's result.
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					// getJSONObject throws when an element is not an object, which ends the loop.
					// The returned list then holds only the elements before that one: a "data" of
					// [{...},{...},5] yields two banners.
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					// optString gives an empty string for a missing key and the text form of any
					// other value, so a numeric id 7 becomes "7".
					id = jsonObject2.optString("id");
					img = jsonObject2.optString("img");
					title = jsonObject2.optString("title");
					type = jsonObject2.optString("type");
					param = jsonObject2.optString("param");
					info = new ADInfo(id, img, title, type, param);
					banner.add(info);
				}
				// Returns the same list object as the final return; the early exit only skips the
				// rest of the method.
				return banner;
			}

		} catch (JSONException e) {
			// The failure is only printed, so a caller cannot tell a parse error from an empty
			// "data" array.
			e.printStackTrace();
		}
		return banner;

	}

	/**
	 * Parses circle post rows into Circle_LookListBean. Each row carries its own fields, two image
	 * URL lists and a nested "user" block. The key mapping matches getHome_HotList line for line;
	 * only the bean type differs.
	 */
	public static List<Circle_LookListBean> getLookList(String result) {
		List<Circle_LookListBean> lookList = new ArrayList<Circle_LookListBean>();
		String id;
		String title;
		String circle_id;
		String add_time;
		String last_time;
		String collect;
		List<String> ImgList;
		List<String> ImgSmllList;
		String content;
		String user_id;
		String very;
		String top;
		String reply;
		String assess;
		String laud;
		String circle_name;
		Circle_LookListBean bean;
		
		String nick;
		String prov_id;
		String subject;
		String sex;
		String img;
		String integral;
		String status;
		String type;
		String prov_name;
		String is_laud;
		String is_collect;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					circle_id = jsonObject2.optString("circle_id");
					add_time = jsonObject2.optString("add_time");
					last_time = jsonObject2.optString("last_time");
					collect = jsonObject2.optString("collect");
					// "thumbnail_img" and "img" are read into separate lists. Each list is created
					// fresh for every row, so posts never share image lists. A missing or
					// non-array key leaves the list empty, not null.
					JSONArray jsonArray4 = jsonObject2.optJSONArray("thumbnail_img");
					ImgSmllList = new ArrayList<String>();
					if (jsonArray4 != null && jsonArray4.length() > 0) {
						for (int i = 0; i < jsonArray4.length(); i++) {
							// optString on an array index turns each entry into text, so a numeric
							// entry is kept as its string form.
							String imgs = jsonArray4.optString(i);
							ImgSmllList.add(imgs);
						}
					}
					JSONArray jsonArray3 = jsonObject2.optJSONArray("img");
					ImgList = new ArrayList<String>();
					if (jsonArray3 != null && jsonArray3.length() > 0) {
						for (int i = 0; i < jsonArray3.length(); i++) {
							String imgs = jsonArray3.optString(i);
							ImgList.add(imgs);
						}
					}
					content = jsonObject2.optString("content");
					user_id = jsonObject2.optString("user_id");
					very = jsonObject2.optString("very");
					top = jsonObject2.optString("top");
					reply = jsonObject2.optString("reply");
					assess = jsonObject2.optString("assess");
					laud = jsonObject2.optString("laud");
					circle_name = jsonObject2.optString("circle_name");
					// The author block goes through optObject, so a post with no "user" still
					// produces a Circle_UserBean whose fields are all empty strings.
					JSONObject jsonObject3 = optObject(jsonObject2, "user");
					nick = jsonObject3.optString("nick");
					prov_id = jsonObject3.optString("prov_id");
					subject = jsonObject3.optString("subject");
					sex = jsonObject3.optString("sex");
					img = jsonObject3.optString("img");
					integral = jsonObject3.optString("integral");
					status = jsonObject3.optString("status");
					type = jsonObject3.optString("type");
					prov_name = jsonObject3.optString("prov_name");
					// is_laud and is_collect come from the post row, not from the nested user
					// object, even though they are read after it.
					is_laud = jsonObject2.optString("is_laud");
					is_collect = jsonObject2.optString("is_collect");
					Circle_UserBean UserBean = new Circle_UserBean(nick,
							prov_id, subject, sex, img, integral, status, type,
							prov_name);
					// Argument order matters here. Full images follow collect, and the thumbnail
					// list goes last, after is_collect.
					bean = new Circle_LookListBean(id, title, circle_id,
							add_time, last_time, collect, ImgList, content,
							user_id, very, top, reply, assess, laud,
							circle_name, UserBean, is_laud, is_collect,
							ImgSmllList);
					lookList.add(bean);
				}

				return lookList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lookList;
	}

	/**
	 * Parses followed circles into Com_MyCirlceBean items tagged "1" in the last argument. It then
	 * appends one extra item tagged "2" whose other fields are fixed placeholder text. The extra
	 * item is added both after real rows and when "data" is missing or empty, so a response that
	 * parses fully always yields at least one element.
	 */
	public static List<Com_MyCirlceBean> getFollowCircle(String result) {
		List<Com_MyCirlceBean> circleFollow = new ArrayList<Com_MyCirlceBean>();
		String id;
		String name;
		String follow;
		String article_num;
		String icon;
		String introduce;
		String suggest;
		String is_follow;
		Com_MyCirlceBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			// When this test fails, control falls through to the branch that adds only the
			// trailing "2" entry.
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					name = jsonObject2.optString("name");
					follow = jsonObject2.optString("follow");
					article_num = jsonObject2.optString("article_num");
					icon = jsonObject2.optString("icon");
					introduce = jsonObject2.optString("introduce");
					suggest = jsonObject2.optString("suggest");
					is_follow = jsonObject2.optString("is_follow");
					info = new Com_MyCirlceBean(id, name, follow, article_num,
							icon, introduce, suggest, is_follow, "1");
					circleFollow.add(info);
				}
				// The trailing "2" entry follows the real rows, so three followed circles give a
				// list of four items, with the tagged entry last.
				info = new Com_MyCirlceBean("1", "name", "follow",
						"article_num", "icon", "introduce", "suggest",
						"is_follow", "2");
				circleFollow.add(info);
				return circleFollow;
			}
			// Reached only when "data" is missing, is not an array, or is empty; the list then
			// holds the "2" entry alone.
			info = new Com_MyCirlceBean("1", "name", "follow", "article_num",
					"icon", "introduce", "suggest", "is_follow", "2");
			circleFollow.add(info);
		} catch (JSONException e) {
			// If parsing stops partway, no "2" entry is appended, so code that looks for it at the
			// end of the list will not find one.
			e.printStackTrace();
		}

		return circleFollow;
	}

	/**
	 * Parses the same keys as getFollowCircle but builds Self_HomeBean. The trailing "2" entry is
	 * appended after the if block, so the filled and the empty case share one path; for example,
	 * two followed circles give three items.
	 */
	public static List<Self_HomeBean> getSelfFollowCircle(String result) {
		List<Self_HomeBean> selfCircleFollow = new ArrayList<Self_HomeBean>();
		String id;
		String name;
		String follow;
		String article_num;
		String icon;
		String introduce;
		String suggest;
		String is_follow;
		Self_HomeBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					name = jsonObject2.optString("name");
					follow = jsonObject2.optString("follow");
					article_num = jsonObject2.optString("article_num");
					icon = jsonObject2.optString("icon");
					introduce = jsonObject2.optString("introduce");
					suggest = jsonObject2.optString("suggest");
					is_follow = jsonObject2.optString("is_follow");
					info = new Self_HomeBean(id, name, follow, article_num,
							icon, introduce, suggest, is_follow, "1");
					selfCircleFollow.add(info);
				}
			}
			// Runs for any response that parsed without an exception, including one where "data"
			// is empty or missing.
			info = new Self_HomeBean("1", "name", "follow", "article_num",
					"icon", "introduce", "suggest", "is_follow", "2");
			selfCircleFollow.add(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return selfCircleFollow;
	}

	/**
	 * Maps circle categories to Com_All_TabBean. No trailing entry is appended here.
	 */
	public static List<Com_All_TabBean> getCircleType(String result) {

		List<Com_All_TabBean> circleType = new ArrayList<Com_All_TabBean>();
		Com_All_TabBean info;
		String id;
		String name;
		String circle_num;
		String icon;
		String introduce;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					name = jsonObject2.optString("name");
					circle_num = jsonObject2.optString("circle_num");
					icon = jsonObject2.optString("icon");
					introduce = jsonObject2.optString("introduce");
					// The last argument is the constant "0" for every row and never comes from the
					// response.
					info = new Com_All_TabBean(id, name, circle_num, icon,
							introduce, "0");
					circleType.add(info);
				}
				return circleType;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return circleType;
	}
	
	/**
	 * Reads the same field set as getFollowCircle into Com_AllBean. It has no "1"/"2" tag argument
	 * and appends no trailing entry, so an empty "data" gives an empty list.
	 */
	public static List<Com_AllBean> getUserFollowCircle(String result) {
		List<Com_AllBean> circlefollow = new ArrayList<Com_AllBean>();
		String id;
		String name;
		String follow;
		String article_num;
		String icon;
		String introduce;
		String suggest;
		String is_follow;
		Com_AllBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					name = jsonObject2.optString("name");
					follow = jsonObject2.optString("follow");
					article_num = jsonObject2.optString("article_num");
					icon = jsonObject2.optString("icon");
					introduce = jsonObject2.optString("introduce");
					suggest = jsonObject2.optString("suggest");
					is_follow = jsonObject2.optString("is_follow");
					info = new Com_AllBean(id, name, follow, article_num,
							icon, introduce, suggest, is_follow);
					circlefollow.add(info);
				}
				return circlefollow;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return circlefollow;
	}

	/**
	 * Builds province entries from each row's id and provname.
	 */
	public static List<School_City_Bean> getCityList(String result) {
		List<School_City_Bean> citylist = new ArrayList<School_City_Bean>();
		String id;
		String provname;
		School_City_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					provname = jsonObject2.optString("provname");
					// The boolean argument is always false here; it is never read from the
					// response.
					info = new School_City_Bean(id, provname, false);
					citylist.add(info);
				}
				return citylist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return citylist;
	}

	/**
	 * Parses information articles into Infor_NewBean with one image list per row. Unlike the
	 * circle parsers, it reads no thumbnail list and no nested user block.
	 */
	public static List<Infor_NewBean> getInformationList(String result) {
		List<Infor_NewBean> inforList = new ArrayList<Infor_NewBean>();
		String id; // 信息id
		String type_id; // 信息类型id
		String tag; // 标签
		String topic_id; // 专题id
		String title; // 标题
		String content; // 内容
		List<String> ImgList;
		String add_time; // 时间
		String collect; // 收藏量
		String reply; // 评论量
		String assess; // 赞量
		String is_laud; // 自己是否已赞
		String is_collect; // 自己是否已经收藏
		Infor_NewBean bean;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					type_id = jsonObject2.optString("type_id");
					tag = jsonObject2.optString("tag");
					topic_id = jsonObject2.optString("topic_id");
					title = jsonObject2.optString("title");
					content = jsonObject2.optString("content");
					// A missing or non-array "img" gives an empty list, and a new list is created
					// for each row.
					JSONArray jsonArray3 = jsonObject2.optJSONArray("img");
					ImgList = new ArrayList<String>();
					if (jsonArray3 != null && jsonArray3.length() > 0) {
						for (int i = 0; i < jsonArray3.length(); i++) {
							String imgs = jsonArray3.optString(i);
							ImgList.add(imgs);
						}
					}
					add_time = jsonObject2.optString("add_time");
					collect = jsonObject2.optString("collect");
					reply = jsonObject2.optString("reply");
					assess = jsonObject2.optString("assess");
					is_laud = jsonObject2.optString("is_laud");
					is_collect = jsonObject2.optString("is_collect");
					// topic_id is read early but passed as the last constructor argument, after
					// is_collect.
					bean = new Infor_NewBean(id, type_id, tag, title, content,
							ImgList, add_time, collect, reply, assess, is_laud,
							is_collect, topic_id);
					inforList.add(bean);
				}

				return inforList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return inforList;

	}

	/**
	 * Uses the same row layout and keys as getLookList but produces Home_RecommendBean. A change
	 * to one mapping usually needs the same change in the other.
	 */
	public static List<Home_RecommendBean> getHome_HotList(String result) {
		List<Home_RecommendBean> hotList = new ArrayList<Home_RecommendBean>();
		String id;
		String title;
		String circle_id;
		String add_time;
		String last_time;
		String collect;
		List<String> ImgList;
		List<String> ImgSmllList;
		String content;
		String user_id;
		String very;
		String top;
		String reply;
		String assess;
		String laud;
		String circle_name;
		Home_RecommendBean bean;
		
		String nick;
		String prov_id;
		String subject;
		String sex;
		String img;
		String integral;
		String status;
		String type;
		String prov_name;
		String is_laud;
		String is_collect;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					circle_id = jsonObject2.optString("circle_id");
					add_time = jsonObject2.optString("add_time");
					last_time = jsonObject2.optString("last_time");
					collect = jsonObject2.optString("collect");
					JSONArray jsonArray4 = jsonObject2.optJSONArray("thumbnail_img");
					ImgSmllList = new ArrayList<String>();
					if (jsonArray4 != null && jsonArray4.length() > 0) {
						for (int i = 0; i < jsonArray4.length(); i++) {
							String imgs = jsonArray4.optString(i);
							ImgSmllList.add(imgs);
						}
					}
					JSONArray jsonArray3 = jsonObject2.optJSONArray("img");
					ImgList = new ArrayList<String>();
					if (jsonArray3 != null && jsonArray3.length() > 0) {
						for (int i = 0; i < jsonArray3.length(); i++) {
							String imgs = jsonArray3.optString(i);
							ImgList.add(imgs);
						}
					}
					content = jsonObject2.optString("content");
					user_id = jsonObject2.optString("user_id");
					very = jsonObject2.optString("very");
					top = jsonObject2.optString("top");
					reply = jsonObject2.optString("reply");
					assess = jsonObject2.optString("assess");
					laud = jsonObject2.optString("laud");
					circle_name = jsonObject2.optString("circle_name");
					JSONObject jsonObject3 = optObject(jsonObject2, "user");
					nick = jsonObject3.optString("nick");
					prov_id = jsonObject3.optString("prov_id");
					subject = jsonObject3.optString("subject");
					sex = jsonObject3.optString("sex");
					img = jsonObject3.optString("img");
					integral = jsonObject3.optString("integral");
					status = jsonObject3.optString("status");
					type = jsonObject3.optString("type");
					prov_name = jsonObject3.optString("prov_name");
					is_laud = jsonObject2.optString("is_laud");
					is_collect = jsonObject2.optString("is_collect");
					Circle_UserBean UserBean = new Circle_UserBean(nick,
							prov_id, subject, sex, img, integral, status, type,
							prov_name);
					bean = new Home_RecommendBean(id, title, circle_id,
							add_time, last_time, collect, ImgList, content,
							user_id, very, top, reply, assess, laud,
							circle_name, UserBean, is_laud, is_collect,
							ImgSmllList);
					hotList.add(bean);
				}

				return hotList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hotList;
	}

	/**
	 * Builds a province list with the same keys as getCityList but into the two-argument
	 * Dialog_Bean, which takes no selection flag.
	 */
	public static List<Dialog_Bean> getMineCityList(String result) {
		List<Dialog_Bean> citylist = new ArrayList<Dialog_Bean>();
		String id;
		String provname;
		Dialog_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					provname = jsonObject2.optString("provname");
					info = new Dialog_Bean(id, provname);
					citylist.add(info);
				}
				return citylist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return citylist;
	}

	/**
	 * Here "data" is an array of plain values rather than objects. Each element is read with
	 * optString(j) and used as the label, and every entry gets the same fixed id string.
	 */
	public static List<Dialog_Bean> getMineYearList(String result) {
		List<Dialog_Bean> yearlist = new ArrayList<Dialog_Bean>();
		String year;
		Dialog_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					// optString on an index never throws: a number such as 2015 becomes "2015" and
					// a nested object becomes its JSON text. The catch therefore guards only the
					// outer parse.
					year = jsonObject1.optString(j);
					info = new Dialog_Bean("暂不用", year);
					yearlist.add(info);
				}
				// One fixed extra label is appended after the years, and only when the array is
				// non-empty, so two years give three entries.
				info = new Dialog_Bean("暂不用", "其它");
				yearlist.add(info);
				return yearlist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return yearlist;
	}

	/**
	 * Each row holds three nested objects, "user", "article" and "reply", plus a top-level "type".
	 * Each object becomes its own bean, and the three are wrapped together with type into
	 * Self_Home_CommentsBean.
	 */
	public static List<Self_Home_CommentsBean> getReplyList(String result) {
		List<Self_Home_CommentsBean> replyList = new ArrayList<Self_Home_CommentsBean>();
		String user_id;
		String user_nick;
		String user_prov_id;
		String user_subject;
		String user_sex;
		String user_img;
		String user_integral;
		String user_type;
		String user_prov_name;
		String article_id;
		String article_title;
		String article_content;
		String article_add_time;
		String article_user_id;
		String article_user_nick;
		String reply_id;
		String reply_content;
		String reply_add_time;
		String type;
		Comments_UserBean userBean;
		Comments_ArticleBean articleBean;
		Comments_ReplyBean replyBean;
		Self_Home_CommentsBean bean;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					// Missing nested blocks become empty objects, so every row yields all three
					// sub-beans even when the server leaves one out.
					JSONObject jsonObjectUser = optObject(jsonObject2,
							"user");
					user_id = jsonObjectUser.optString("id");
					user_nick = jsonObjectUser.optString("nick");
					user_prov_id = jsonObjectUser.optString("prov_id");
					user_subject = jsonObjectUser.optString("subject");
					user_sex = jsonObjectUser.optString("sex");
					user_img = jsonObjectUser.optString("img");
					user_integral = jsonObjectUser.optString("integral");
					user_type = jsonObjectUser.optString("type");
					user_prov_name = jsonObjectUser.optString("prov_name");
					userBean = new Comments_UserBean(user_id, user_nick,
							user_prov_id, user_subject, user_sex, user_img,
							user_integral, user_type, user_prov_name);
					JSONObject jsonObjectArticle = optObject(jsonObject2, "article");
					article_id = jsonObjectArticle.optString("id");
					article_title = jsonObjectArticle.optString("title");
					article_content = jsonObjectArticle.optString("content");
					article_add_time = jsonObjectArticle.optString("add_time");
					article_user_id = jsonObjectArticle.optString("user_id");
					// The article author's nickname is read from the article block's own "nick"
					// key, separate from the commenting user's nick above.
					article_user_nick = jsonObjectArticle.optString("nick");
					// The constructor takes the nickname before the author id, the reverse of the
					// order in which the two are read.
					articleBean = new Comments_ArticleBean(article_id,
							article_title, article_content, article_add_time, article_user_nick, article_user_id);
					JSONObject jsonObjectReply = optObject(jsonObject2, "reply");
					reply_id = jsonObjectReply.optString("id");
					reply_content = jsonObjectReply.optString("content");
					reply_add_time = jsonObjectReply.optString("add_time");
					replyBean = new Comments_ReplyBean(reply_id, reply_content,
							reply_add_time);
					// This "type" is the row's own key and is distinct from the user block's
					// "type" read above.
					type = jsonObject2.optString("type");
					bean = new Self_Home_CommentsBean(userBean, articleBean,
							replyBean, type);
					replyList.add(bean);
				}
				return replyList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return replyList;
	}

	/**
	 * Flat mapping of collected posts; the author's id and nick come from the row itself, not from
	 * a nested user object.
	 */
	public static List<Collection_Card_Bean> getCollectionCardList(String result) {
		List<Collection_Card_Bean> cardlist = new ArrayList<Collection_Card_Bean>();
		String id;
		String title;
		String content;
		String add_time;
		String user_id;
		String nick;
		Collection_Card_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					content = jsonObject2.optString("content");
					add_time = jsonObject2.optString("add_time");
					user_id = jsonObject2.optString("user_id");
					nick = jsonObject2.optString("nick");
					info = new Collection_Card_Bean(id, title, content,
							add_time, user_id, nick);
					cardlist.add(info);
				}
				return cardlist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardlist;
	}

	/**
	 * Keeps only id, title, content and add_time for each collected information item.
	 */
	public static List<Collection_Information_Bean> getCollectionInforList(
			String result) {
		List<Collection_Information_Bean> inforlist = new ArrayList<Collection_Information_Bean>();
		String id;
		String title;
		String content;
		String add_time;
		Collection_Information_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					content = jsonObject2.optString("content");
					add_time = jsonObject2.optString("add_time");
					info = new Collection_Information_Bean(id, title, content,
							add_time);
					inforlist.add(info);
				}
				return inforlist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inforlist;
	}

	/**
	 * Reads the same four keys as getCollectionInforList and produces Search_InforBean for search
	 * results.
	 */
	public static List<Search_InforBean> getSearchInforList(String result) {
		List<Search_InforBean> inforlist = new ArrayList<Search_InforBean>();
		String id;
		String title;
		String content;
		String add_time;
		Search_InforBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					content = jsonObject2.optString("content");
					add_time = jsonObject2.optString("add_time");
					info = new Search_InforBean(id, title, content, add_time);
					inforlist.add(info);
				}
				return inforlist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inforlist;
	}

	/**
	 * Collected majors use the keys "majorid" and "majorname", not id and name.
	 */
	public static List<Collection_Major_Bean> getCollectionMajor(String result) {
		List<Collection_Major_Bean> inforlist = new ArrayList<Collection_Major_Bean>();
		String id;
		String title;
		Collection_Major_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("majorid");
					title = jsonObject2.optString("majorname");
					info = new Collection_Major_Bean(id, title);
					inforlist.add(info);
				}
				return inforlist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inforlist;
	}

	/**
	 * Uses the same keys as getCollectionMajor; the third constructor argument is always an empty
	 * string.
	 */
	public static List<Search_MajorBean> searchMajorList(String result) {
		List<Search_MajorBean> majorlist = new ArrayList<Search_MajorBean>();
		String id;
		String title;
		Search_MajorBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("majorid");
					title = jsonObject2.optString("majorname");
					info = new Search_MajorBean(id, title, "");
					majorlist.add(info);
				}
				return majorlist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return majorlist;
	}

	/**
	 * Parses post search results, taking the author from the nested "user" block; the bean's city
	 * slot is filled from "prov_name".
	 */
	public static List<Search_CardBean> searchCardList(String result) {
		List<Search_CardBean> cardlist = new ArrayList<Search_CardBean>();
		String id;
		String title;
		String content;
		String last_time;
		
		String userid;
		String nick;
		String img;
		String city;
		String subject;
		String type;
		Search_CardBean info;
		Search_Card_UserBean userMsg;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					content = jsonObject2.optString("content");
					last_time = jsonObject2.optString("last_time");
					// optObject keeps rows that have no user block; their Search_Card_UserBean
					// then holds empty strings in all six fields.
					JSONObject jsonObject3 = optObject(jsonObject2, "user");
					userid = jsonObject3.optString("id");
					nick = jsonObject3.optString("nick");
					img = jsonObject3.optString("img");
					city = jsonObject3.optString("prov_name");
					subject = jsonObject3.optString("subject");
					type = jsonObject3.optString("type");
					userMsg=new Search_Card_UserBean(userid, nick, img, city, subject, type);
					info = new Search_CardBean(id, title, content, last_time, userMsg);
					cardlist.add(info);
				}
				return cardlist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardlist;
	}

	/**
	 * Parses school rows: the display name comes from "name" and the address from "provname".
	 */
	public static List<School_List_Bean> getSchoolList(String result) {
		List<School_List_Bean> schoollist = new ArrayList<School_List_Bean>();
		String id;
		String title;
		String imgurl;
		String is211;
		String is985;
		String is_zhishu;
		String is_collect;
		String address;
		School_List_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("name");
					is211 = jsonObject2.optString("is211");
					is985 = jsonObject2.optString("is985");
					is_zhishu = jsonObject2.optString("is_zhishu");
					is_collect = jsonObject2.optString("is_collect");
					address = jsonObject2.optString("provname");
					// The image URL is not read from the row; every school receives the same
					// NetUtils.SCHOOL_IMG_URL constant.
					imgurl = NetUtils.SCHOOL_IMG_URL;
					info = new School_List_Bean(id, title, imgurl, is211,
							is985, is_zhishu, is_collect, address);
					schoollist.add(info);
				}
				return schoollist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoollist;
	}

	/**
	 * Parses line-selection school results, adding "rank" and "precedence" to the school fields;
	 * the image URL is again the shared constant.
	 */
	public static List<School_Line_Select_Bean> getSchoolLineList(String result) {
		List<School_Line_Select_Bean> schoollist = new ArrayList<School_Line_Select_Bean>();
		String id;
		String title;
		String imgurl;
		String is211;
		String is985;
		String is_zhishu;
		String is_collect;
		String address;
		String rank;
		String Precedence;
		School_Line_Select_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("name");
					is211 = jsonObject2.optString("is211");
					is985 = jsonObject2.optString("is985");
					is_zhishu = jsonObject2.optString("is_zhishu");
					is_collect = jsonObject2.optString("score_avg");
					address = jsonObject2.optString("provname");
					rank = jsonObject2.optString("rank");
					// "precedence" is passed after rank, as the last constructor argument.
					Precedence = jsonObject2.optString("precedence");
					imgurl = NetUtils.SCHOOL_IMG_URL;
					info = new School_Line_Select_Bean(id, title, imgurl, is211,
							is985, is_zhishu, is_collect, address, rank,
							Precedence);
					schoollist.add(info);
				}
				return schoollist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoollist;
	}

	/**
	 * Each major line row carries the school's "name", the major's "majorid" and "majorname", and
	 * score_avg, rank and precedence. No image URL is set.
	 */
	public static List<Major_Line_Select_Bean> getMajorLineList(String result) {
		List<Major_Line_Select_Bean> schoollist = new ArrayList<Major_Line_Select_Bean>();
		String id;
		String majorId;
		String majorName;
		String schoolName;
		String averageNum;
		String rank;
		String Precedence;
		Major_Line_Select_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					majorId = jsonObject2.optString("majorid");
					majorName = jsonObject2.optString("majorname");
					schoolName = jsonObject2.optString("name");
					averageNum = jsonObject2.optString("score_avg");
					rank = jsonObject2.optString("rank");
					Precedence = jsonObject2.optString("precedence");
					info = new Major_Line_Select_Bean(id, majorId, majorName,
							schoolName, averageNum, rank, Precedence);
					schoollist.add(info);
				}
				return schoollist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoollist;
	}

	/**
	 * Parses collected schools. Unlike getSchoolList there is no is_collect, and the image URL is
	 * passed as the second argument, before the title.
	 */
	public static List<Collection_School_Bean> getMySchoolList(String result) {
		List<Collection_School_Bean> schoollist = new ArrayList<Collection_School_Bean>();
		String id;
		String title;
		String imgurl;
		String is211;
		String is985;
		String is_zhishu;
		String address;
		Collection_School_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("name");
					is211 = jsonObject2.optString("is211");
					is985 = jsonObject2.optString("is985");
					is_zhishu = jsonObject2.optString("is_zhishu");
					address = jsonObject2.optString("provname");
					imgurl = NetUtils.SCHOOL_IMG_URL;
					info = new Collection_School_Bean(id, imgurl, title, is211,
							is985, is_zhishu, address);
					schoollist.add(info);
				}
				return schoollist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoollist;
	}

	/**
	 * Each element's "syear" becomes the label. The id is the element's position in the array, not
	 * a server value, so three years get ids "0", "1" and "2", and every entry starts unchecked.
	 */
	public static List<School_PopwindowBean> getSelectYears(String result) {
		List<School_PopwindowBean> schoollist = new ArrayList<School_PopwindowBean>();
		String id;
		String years;
		boolean ischecked;
		School_PopwindowBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					// Concatenating with an empty string turns the loop index into the string id.
					id = j + "";
					years = jsonObject2.optString("syear");
					ischecked = false;
					info = new School_PopwindowBean(id, years, ischecked);
					schoollist.add(info);
				}
				return schoollist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoollist;
	}

	/**
	 * Parses schools with a chance value. "score_avg" fills the score slot and "chance" is stored
	 * as the probability.
	 */
	public static List<End_School_List_Bean> getTypeSchoolList(String result) {
		List<End_School_List_Bean> schoollist = new ArrayList<End_School_List_Bean>();
		String id;
		String title;
		String imgurl;
		String is211;
		String is985;
		String is_zhishu;
		String score_avg;
		String address;
		String probability;
		End_School_List_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("name");
					is211 = jsonObject2.optString("is211");
					is985 = jsonObject2.optString("is985");
					is_zhishu = jsonObject2.optString("is_zhishu");
					score_avg = jsonObject2.optString("score_avg");
					address = jsonObject2.optString("provname");
					probability=jsonObject2.optString("chance");
					imgurl = NetUtils.SCHOOL_IMG_URL;
					info = new End_School_List_Bean(id, title, imgurl, is211,
							is985, is_zhishu, score_avg, address,probability);
					schoollist.add(info);
				}
				return schoollist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoollist;
	}
	
	/**
	 * Builds the same bean as getTypeSchoolList. The score position is filled from the row's
	 * "rank", so callers of this method see the rank where getTypeSchoolList gives the average
	 * score.
	 */
	public static List<End_School_List_Bean> getType_PreceSchoolList(
			String result) {
		List<End_School_List_Bean> schoollist = new ArrayList<End_School_List_Bean>();
		String id;
		String title;
		String imgurl;
		String is211;
		String is985;
		String is_zhishu;
		String score_avg;
		String address;
		String probability;
		End_School_List_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("name");
					is211 = jsonObject2.optString("is211");
					is985 = jsonObject2.optString("is985");
					is_zhishu = jsonObject2.optString("is_zhishu");
					address = jsonObject2.optString("provname");
					score_avg = jsonObject2.optString("rank");
					probability=jsonObject2.optString("chance");
					imgurl = NetUtils.SCHOOL_IMG_URL;
					info = new End_School_List_Bean(id, title, imgurl, is211,
							is985, is_zhishu, score_avg, address,probability);
					schoollist.add(info);
				}
				return schoollist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoollist;
	}

	/**
	 * Search results for schools use only id and name from each row; the image URL and the fourth
	 * argument are both empty strings.
	 */
	public static List<Search_SchoolBean> searchSchoolList(String result) {
		List<Search_SchoolBean> schoollist = new ArrayList<Search_SchoolBean>();
		String id;
		String title;
		String imgurl;
		String is211;
		String is985;
		String is_zhishu;
		Search_SchoolBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("name");
					is211 = jsonObject2.optString("is211");
					is985 = jsonObject2.optString("is985");
					is_zhishu = jsonObject2.optString("is_zhishu");
					imgurl = "";
					info = new Search_SchoolBean(id, title, imgurl, "");
					schoollist.add(info);
				}
				return schoollist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoollist;
	}

	/**
	 * Reads each information tab type's id and name into Infor_TypeBean.
	 */
	public static List<Infor_TypeBean> getInforTabList(String result) {
		List<Infor_TypeBean> tablist = new ArrayList<Infor_TypeBean>();
		String id;
		String title;
		Infor_TypeBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("name");
					info = new Infor_TypeBean(id, title);
					tablist.add(info);
				}
				return tablist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tablist;
	}

	/**
	 * Parses top-news rows: "inform_id" links to an information item, and "tag" holds the tag id
	 * alongside its "tag_name".
	 */
	public static List<Home_TopNewsBean> getTopList(String result) {
		List<Home_TopNewsBean> toplist = new ArrayList<Home_TopNewsBean>();
		String topid;
		String inforId;
		String typeId;
		String tagid;
		String title;
		String tagName;
		Home_TopNewsBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					topid = jsonObject2.optString("id");
					inforId = jsonObject2.optString("inform_id");
					typeId = jsonObject2.optString("type_id");
					title = jsonObject2.optString("title");
					tagid = jsonObject2.optString("tag");
					tagName = jsonObject2.optString("tag_name");
					info = new Home_TopNewsBean(topid, inforId, typeId, title,
							tagid, tagName);
					toplist.add(info);
				}
				return toplist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return toplist;
	}

	/**
	 * Copies each function entry's id, title, param, img and type as strings.
	 */
	public static List<FunctionBean> getFuncList(String result) {
		List<FunctionBean> funlist = new ArrayList<FunctionBean>();
		String id;
		String title;
		String param;
		String img;
		String type;
		FunctionBean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					param = jsonObject2.optString("param");
					img = jsonObject2.optString("img");
					type = jsonObject2.optString("type");
					info = new FunctionBean(id, title, param, img, type);
					funlist.add(info);
				}
				return funlist;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return funlist;
	}

	/**
	 * Each element's "name" becomes a Tag whose first argument is the element's index, so ids run
	 * 0, 1, 2 in server order. Duplicate names are kept, each with its own index.
	 */
	public static List<Tag> HotSearch(String result) {
		List<Tag> list = new ArrayList<Tag>();
		Tag info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					String name = jsonObject2.optString("name");
					info = new Tag(j, name);
					list.add(info);
				}
				return list;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Maps message rows flat, with ten keys per row, including who replied, who was replied to,
	 * and "inform_article_id".
	 */
	public static List<Mine_Meassage_Bean> getMsgList(String result) {
		List<Mine_Meassage_Bean> list = new ArrayList<Mine_Meassage_Bean>();
		String title;
		String content;
		String id;
		String reply_name;
		String reply_img;
		String be_reply_name;
		String reply_content;
		String create_time;
		String type;
		String inform_article_id;
		Mine_Meassage_Bean info;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					reply_name = jsonObject2.optString("reply_name");
					be_reply_name = jsonObject2.optString("be_reply_name");
					reply_img = jsonObject2.optString("reply_img");
					type = jsonObject2.optString("type");
					inform_article_id = jsonObject2.optString("inform_article_id");
					reply_content = jsonObject2.optString("reply_content");
					create_time = jsonObject2.optString("create_time");
					content = jsonObject2.optString("content");
					// The constructor order differs from the read order: be_reply_name comes after
					// reply_img, and content goes last.
					info = new Mine_Meassage_Bean(id, title, reply_name, reply_img, be_reply_name, reply_content, create_time, type, inform_article_id, content);
					list.add(info);
				}
				return list;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Parses hot questions for the home screen. When "data" is non-empty, one extra bean flagged
	 * true is appended after the rows, so two questions give three entries.
	 */
	public static List<Home_HotAskBean> getHomeAskList(String result) {
		List<Home_HotAskBean> list = new ArrayList<Home_HotAskBean>();
		String id;
		String title;
		String content;
		int bgimg;
		String img_count;
		Home_HotAskBean info;
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			// The length test matters here: for an empty or missing array the trailing flagged
			// entry is skipped and the list stays empty.
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					content = jsonObject2.optString("content");
					// optInt returns 0 when "location_id" is missing or not numeric; the value is
					// passed on as an int, not a string.
					bgimg = jsonObject2.optInt("location_id");
					img_count = jsonObject2.optString("img_count");
					// Real rows get false as the last argument, which separates them from the
					// trailing entry.
					info = new Home_HotAskBean(id, title, content, bgimg, img_count, false);
					list.add(info);
				}
				// The trailing entry has the fixed id "1", empty texts, the int value 1 and the
				// flag true.
				info = new Home_HotAskBean("1", "", "", 1, "", true);
				list.add(info);
				return list;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Parses questions the way the circle post parsers do, but with create_time in place of
	 * add_time and no laud, collect or circle fields.
	 */
	public static List<Com_AskBean> getCom_AskList(String result) {
		List<Com_AskBean> askList = new ArrayList<Com_AskBean>();
		String id;
		String title;  
		String create_time;
		List<String> ImgList;
		List<String> ImgSmllList;
		String content;
		String user_id;
		String very;
		String top;
		String reply;
		String assess; 
		Com_AskBean bean;
		
		String nick;
		String prov_id;
		String subject;
		String sex;
		String img;
		String integral;
		String status;
		String type;
		String prov_name;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					create_time = jsonObject2.optString("create_time");
					JSONArray jsonArray4 = jsonObject2.optJSONArray("thumbnail_img");
					ImgSmllList = new ArrayList<String>();
					if (jsonArray4 != null && jsonArray4.length() > 0) {
						for (int i = 0; i < jsonArray4.length(); i++) {
							String imgs = jsonArray4.optString(i);
							ImgSmllList.add(imgs);
						}
					}
					JSONArray jsonArray3 = jsonObject2.optJSONArray("img");
					ImgList = new ArrayList<String>();
					if (jsonArray3 != null && jsonArray3.length() > 0) {
						for (int i = 0; i < jsonArray3.length(); i++) {
							String imgs = jsonArray3.optString(i);
							ImgList.add(imgs);
						}
					}
					content = jsonObject2.optString("content");
					user_id = jsonObject2.optString("user_id");
					very = jsonObject2.optString("very");
					top = jsonObject2.optString("top");
					reply = jsonObject2.optString("reply");
					assess = jsonObject2.optString("assess");
					JSONObject jsonObject3 = optObject(jsonObject2, "user");
					nick = jsonObject3.optString("nick");
					prov_id = jsonObject3.optString("prov_id");
					subject = jsonObject3.optString("subject");
					sex = jsonObject3.optString("sex");
					img = jsonObject3.optString("img");
					integral = jsonObject3.optString("integral");
					status = jsonObject3.optString("status");
					type = jsonObject3.optString("type");
					prov_name = jsonObject3.optString("prov_name");
					Circle_UserBean UserBean = new Circle_UserBean(nick,
							prov_id, subject, sex, img, integral, status, type,
							prov_name);
					// Here the thumbnail list comes before the full image list in the constructor,
					// the reverse of the Circle_LookListBean call.
					bean = new Com_AskBean(id, title, create_time, ImgSmllList, ImgList, content, user_id, very, top, reply, assess, UserBean);
					askList.add(bean);
				}

				return askList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return askList;
	}
	
	/**
	 * Parses a question's answers: counts and the is_laud and is_collect flags come from the row,
	 * and a Circle_UserBean is built from the nested "user" block.
	 */
	public static List<AskDetailsListBean> getAnswerList(String result) {
		List<AskDetailsListBean> AnswerList = new ArrayList<AskDetailsListBean>();
		String id;
		String title; 
		String create_time;
		String content;
		String user_id;
		String reply;
		String assess; 
		String collect;
		String laud;
		String is_laud;
		String is_collect;
		AskDetailsListBean bean;
		
		String nick;
		String prov_id;
		String subject;
		String sex;
		String img;
		String integral;
		String status;
		String type;
		String prov_name;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					create_time = jsonObject2.optString("create_time");
					content = jsonObject2.optString("content");
					user_id = jsonObject2.optString("user_id");
					reply = jsonObject2.optString("reply");
					assess = jsonObject2.optString("assess");
					collect = jsonObject2.optString("collect");
					laud = jsonObject2.optString("laud");
					is_laud = jsonObject2.optString("is_laud");
					is_collect = jsonObject2.optString("is_collect");
					JSONObject jsonObject3 = optObject(jsonObject2, "user");
					nick = jsonObject3.optString("nick");
					prov_id = jsonObject3.optString("prov_id");
					subject = jsonObject3.optString("subject");
					sex = jsonObject3.optString("sex");
					img = jsonObject3.optString("img");
					integral = jsonObject3.optString("integral");
					status = jsonObject3.optString("status");
					type = jsonObject3.optString("type");
					prov_name = jsonObject3.optString("prov_name");
					Circle_UserBean UserBean = new Circle_UserBean(nick,
							prov_id, subject, sex, img, integral, status, type,
							prov_name);
					bean = new AskDetailsListBean(id, create_time, content, user_id, reply, assess, collect, laud, is_laud, is_collect, UserBean);
					AnswerList.add(bean);
				}

				return AnswerList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return AnswerList;
	}
	
	/**
	 * Parses collected answers into My_Collection_AnswerBean with id, title, create_time, content,
	 * user_id, reply, assess and a Circle_UserBean built from "user".
	 */
	public static List<My_Collection_AnswerBean> getCollection_AnswerList(String result) {
		List<My_Collection_AnswerBean> AnswerList = new ArrayList<My_Collection_AnswerBean>();
		String id;
		String create_time;
		String content;
		String user_id;
		String reply;
		String assess; 
		String collect;
		String laud;
		String is_laud;
		String is_collect;
		String title;
		My_Collection_AnswerBean bean;
		
		String nick;
		String prov_id;
		String subject;
		String sex;
		String img;
		String integral;
		String status;
		String type;
		String prov_name;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					create_time = jsonObject2.optString("create_time");
					content = jsonObject2.optString("content");
					user_id = jsonObject2.optString("user_id");
					reply = jsonObject2.optString("reply");
					assess = jsonObject2.optString("assess");
					collect = jsonObject2.optString("collect");
					laud = jsonObject2.optString("laud");
					title = jsonObject2.optString("title");
					is_laud = jsonObject2.optString("is_laud");
					is_collect = jsonObject2.optString("is_collect");
					JSONObject jsonObject3 = optObject(jsonObject2, "user");
					nick = jsonObject3.optString("nick");
					prov_id = jsonObject3.optString("prov_id");
					subject = jsonObject3.optString("subject");
					sex = jsonObject3.optString("sex");
					img = jsonObject3.optString("img");
					integral = jsonObject3.optString("integral");
					status = jsonObject3.optString("status");
					type = jsonObject3.optString("type");
					prov_name = jsonObject3.optString("prov_name");
					Circle_UserBean UserBean = new Circle_UserBean(nick,
							prov_id, subject, sex, img, integral, status, type,
							prov_name);
					bean = new My_Collection_AnswerBean(id, title, create_time, content, user_id, reply, assess, UserBean);
					AnswerList.add(bean);
				}

				return AnswerList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return AnswerList;
	}
	
	/**
	 * Parses questions the user sent, with the same key mapping and argument order as
	 * getCom_AskList, into My_Send_QuestionBean.
	 */
	public static List<My_Send_QuestionBean> getSend_QuestionList(String result) {
		List<My_Send_QuestionBean> queList = new ArrayList<My_Send_QuestionBean>();
		String id;
		String title;  
		String create_time;
		List<String> ImgList;
		List<String> ImgSmllList;
		String content;
		String user_id;
		String very;
		String top;
		String reply;
		String assess; 
		My_Send_QuestionBean bean;
		
		String nick;
		String prov_id;
		String subject;
		String sex;
		String img;
		String integral;
		String status;
		String type;
		String prov_name;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					title = jsonObject2.optString("title");
					create_time = jsonObject2.optString("create_time");
					JSONArray jsonArray4 = jsonObject2.optJSONArray("thumbnail_img");
					ImgSmllList = new ArrayList<String>();
					if (jsonArray4 != null && jsonArray4.length() > 0) {
						for (int i = 0; i < jsonArray4.length(); i++) {
							String imgs = jsonArray4.optString(i);
							ImgSmllList.add(imgs);
						}
					}
					JSONArray jsonArray3 = jsonObject2.optJSONArray("img");
					ImgList = new ArrayList<String>();
					if (jsonArray3 != null && jsonArray3.length() > 0) {
						for (int i = 0; i < jsonArray3.length(); i++) {
							String imgs = jsonArray3.optString(i);
							ImgList.add(imgs);
						}
					}
					content = jsonObject2.optString("content");
					user_id = jsonObject2.optString("user_id");
					very = jsonObject2.optString("very");
					top = jsonObject2.optString("top");
					reply = jsonObject2.optString("reply");
					assess = jsonObject2.optString("assess");
					JSONObject jsonObject3 = optObject(jsonObject2, "user");
					nick = jsonObject3.optString("nick");
					prov_id = jsonObject3.optString("prov_id");
					subject = jsonObject3.optString("subject");
					sex = jsonObject3.optString("sex");
					img = jsonObject3.optString("img");
					integral = jsonObject3.optString("integral");
					status = jsonObject3.optString("status");
					type = jsonObject3.optString("type");
					prov_name = jsonObject3.optString("prov_name");
					Circle_UserBean UserBean = new Circle_UserBean(nick,
							prov_id, subject, sex, img, integral, status, type,
							prov_name);
					bean = new My_Send_QuestionBean(id, title, create_time, ImgSmllList, ImgList, content, user_id, very, top, reply, assess, UserBean);
					queList.add(bean);
				}

				return queList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return queList;
	}
	
	/**
	 * Parses answers the user sent, with the same key mapping and argument order as
	 * getCollection_AnswerList, into My_Send_AnswerBean.
	 */
	public static List<My_Send_AnswerBean> getSend_AnswerList(String result) {
		List<My_Send_AnswerBean> AnswerList = new ArrayList<My_Send_AnswerBean>();
		String id;
		String create_time;
		String content;
		String user_id;
		String reply;
		String assess; 
		String collect;
		String laud;
		String is_laud;
		String is_collect;
		String title;
		My_Send_AnswerBean bean;
		
		String nick;
		String prov_id;
		String subject;
		String sex;
		String img;
		String integral;
		String status;
		String type;
		String prov_name;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					id = jsonObject2.optString("id");
					create_time = jsonObject2.optString("create_time");
					content = jsonObject2.optString("content");
					user_id = jsonObject2.optString("user_id");
					reply = jsonObject2.optString("reply");
					assess = jsonObject2.optString("assess");
					collect = jsonObject2.optString("collect");
					laud = jsonObject2.optString("laud");
					title = jsonObject2.optString("title");
					is_laud = jsonObject2.optString("is_laud");
					is_collect = jsonObject2.optString("is_collect");
					JSONObject jsonObject3 = optObject(jsonObject2, "user");
					nick = jsonObject3.optString("nick");
					prov_id = jsonObject3.optString("prov_id");
					subject = jsonObject3.optString("subject");
					sex = jsonObject3.optString("sex");
					img = jsonObject3.optString("img");
					integral = jsonObject3.optString("integral");
					status = jsonObject3.optString("status");
					type = jsonObject3.optString("type");
					prov_name = jsonObject3.optString("prov_name");
					Circle_UserBean UserBean = new Circle_UserBean(nick,
							prov_id, subject, sex, img, integral, status, type,
							prov_name);
					bean = new My_Send_AnswerBean(id, title, create_time, content, user_id, reply, assess, UserBean);
					AnswerList.add(bean);
				}

				return AnswerList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return AnswerList;
	}
	
	
	/**
	 * Parses question comments with the same three nested blocks as getReplyList. Here the user
	 * bean also carries "status", and the reply block supplies no id.
	 */
	public static List<Self_Home_Question_CommentsBean> getComments_QuesList(String result) {
		List<Self_Home_Question_CommentsBean> replyList = new ArrayList<Self_Home_Question_CommentsBean>();
		String user_id;
		String user_nick;
		String user_prov_id;
		String user_subject;
		String user_sex;
		String user_img;
		String user_integral;
		String user_status;
		String user_type;
		String user_prov_name;
		String article_id;
		String article_title;
		String article_content;
		String article_create_time;
		String article_user_nick;
		String reply_content;
		String reply_create_time;
		String type;
		Question_Comments_UserBean userBean;
		Question_Comments_ArticleBean articleBean;
		Question_Comments_ReplyBean replyBean;
		Self_Home_Question_CommentsBean bean;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObject1 = jsonObject.optJSONArray("data");
			if (jsonObject1 != null && jsonObject1.length() > 0) {
				for (int j = 0; j < jsonObject1.length(); j++) {
					JSONObject jsonObject2 = jsonObject1.getJSONObject(j);
					JSONObject jsonObjectUser = optObject(jsonObject2,
							"user");
					user_id = jsonObjectUser.optString("id");
					user_nick = jsonObjectUser.optString("nick");
					user_prov_id = jsonObjectUser.optString("prov_id");
					user_subject = jsonObjectUser.optString("subject");
					user_sex = jsonObjectUser.optString("sex");
					user_img = jsonObjectUser.optString("img");
					user_integral = jsonObjectUser.optString("integral");
					user_status = jsonObjectUser.optString("status");
					user_type = jsonObjectUser.optString("type");
					user_prov_name = jsonObjectUser.optString("prov_name");
					userBean = new Question_Comments_UserBean(user_id, user_nick,
							user_prov_id, user_subject, user_sex, user_img,
							user_integral, user_status, user_type, user_prov_name);
					JSONObject jsonObjectArticle = optObject(jsonObject2, "article");
					article_id = jsonObjectArticle.optString("id");
					// The article's time is read from "add_time", while the reply's time below
					// comes from "create_time".
					article_create_time = jsonObjectArticle.optString("add_time");
					article_title = jsonObjectArticle.optString("title");
					article_content = jsonObjectArticle.optString("content");
					article_user_nick = jsonObjectArticle.optString("nick");
					// The constructor takes the time before the title and content.
					articleBean = new Question_Comments_ArticleBean(article_id, article_create_time, article_title,
							article_content, article_user_nick);
					JSONObject jsonObjectReply = optObject(jsonObject2, "reply");
					reply_content = jsonObjectReply.optString("content");
					reply_create_time = jsonObjectReply.optString("create_time");
					replyBean = new Question_Comments_ReplyBean(reply_content,
							reply_create_time);
					// As in getReplyList, the row's own "type" is read here, separate from the
					// user's "type".
					type = jsonObject2.optString("type");
					bean = new Self_Home_Question_CommentsBean(userBean, articleBean,
							replyBean, type);
					replyList.add(bean);
				}
				return replyList;
			}
		} catch (JSONException e) {
			// An exception midway leaves the rows parsed so far in the returned list.
			e.printStackTrace();
		}

		return replyList;
	}
}
