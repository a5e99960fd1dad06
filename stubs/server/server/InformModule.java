/*
 * Part of the replacement of the app's backend (see Server): the information module, /Inform/*
 * (../shared/notes/api-B.md §3). Seed: data/inform.json: the information types in tab order, the
 * articles (rows I of api-B.md §0.1; listed newest first), which go to Store.table("inform"), the
 * topics, and the articles' replies (type "1" rows of Store.table("reply"), see PagesModule).
 * Which articles a user collected is Store.collection("inform", user_id), which
 * /Alone/InformCollect.html (AloneModule) lists.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformModule {

	static final int PAGE = 10;

	private final Store store;
	private final JSONArray types;
	private final Map<String, JSONObject> topics;

	InformModule(Server server) {
		store = server.store;
		JSONObject seed = store.seed("inform");
		types = seed.optJSONArray("types");
		topics = Store.byId(seed.optJSONArray("topics"), "id");
		try {
			for (JSONObject a : Store.byId(seed.optJSONArray("articles"), "id").values()) {
				a.put("img", CircleModule.images(store, a.optJSONArray("img")));
				store.table("inform").put(a.optString("id"), a);
			}
			for (JSONObject t : topics.values()) {
				t.put("img", store.seedUrl(t.optString("img")));
			}
			JSONArray replies = seed.optJSONArray("replies");
			for (int i = 0; i < replies.length(); i++) {
				JSONObject r = replies.getJSONObject(i);
				r.put("id", Store.nextId(store.table("reply"))).put("type", "1").put("reply_id", "").put("to_user_id", "0");
				store.table("reply").put(r.optString("id"), r);
			}
		} catch (JSONException e) {
			throw new IllegalStateException("seed file inform.json: " + e, e);
		}
		server.route("/Inform/InformTypeList.html", req -> Server.ok(types));
		server.route("/Inform/InformList.html", req -> list(req, "type_id", req.param("type_id")));
		server.route("/Inform/InfromTopicList.html", req -> list(req, "topic_id", topicId(req)));
		server.route("/Inform/InfromTopicInfo.html", this::topicInfo);
		server.route("/Inform/SearchInformList.html", this::search);
	}

	/** The articles whose field key is value, as rows I, a page of them. */
	private JSONObject list(Request req, String key, String value) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : newest()) {
			if (a.optString(key).equals(value)) {
				rows.add(row(a, req.param("user_id")));
			}
		}
		return Server.ok(Store.page(rows, req.page(), PAGE));
	}

	private JSONObject topicInfo(Request req) throws JSONException {
		JSONObject t = topics.get(topicId(req));
		if (t == null) {
			return Server.fail("专题不存在");
		}
		int num = 0;
		for (JSONObject a : newest()) {
			if (a.optString("topic_id").equals(t.optString("id"))) {
				num++;
			}
		}
		JSONObject info = new JSONObject();
		info.put("topic_num", String.valueOf(num));
		info.put("introduce", t.optString("introduce"));
		info.put("img", t.optString("img"));
		return Server.ok(info);
	}

	/** The topic_id asked for; for none (the information tab's 专题 button sends ""), the newest topic's (largest id). */
	private String topicId(Request req) {
		return req.param("topic_id", Collections.max(topics.keySet(), Comparator.comparingLong(Long::parseLong)));
	}

	/** The articles whose title or content holds every word of the search, a page of them. */
	private JSONObject search(Request req) throws JSONException {
		String[] words = req.param("search").toLowerCase(Locale.ROOT).split("\\s+");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : newest()) {
			String text = (a.optString("title") + "\n" + a.optString("content")).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String w : words) {
				all &= text.contains(w);
			}
			if (all) {
				rows.add(brief(a));
			}
		}
		return Server.ok(Store.page(rows, req.page(), PAGE));
	}

	/**
	 * Row I: the article with reply (its stored replies), collect (users who collected it),
	 * is_collect and is_laud for userId.
	 */
	private JSONObject row(JSONObject a, String userId) throws JSONException {
		String id = a.optString("id");
		int collect = 0;
		for (String user : store.users.keySet()) {
			if (store.collection("inform", user).contains(id)) {
				collect++;
			}
		}
		int reply = 0;
		for (JSONObject r : store.table("reply").values()) {
			reply += r.optString("type").equals("1") && r.optString("article_id").equals(id) ? 1 : 0;
		}
		JSONObject row = new JSONObject(a.toString());
		row.put("reply", String.valueOf(reply));
		row.put("collect", String.valueOf(collect));
		row.put("is_collect", store.collection("inform", userId).contains(id) ? "1" : "0");
		row.put("is_laud", "0");
		return row;
	}

	/** The fields of a search row. */
	private static JSONObject brief(JSONObject a) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"id", "title", "content", "add_time"}) {
			row.put(key, a.optString(key));
		}
		return row;
	}

	/** The articles of Store.table("inform"), newest first. */
	private List<JSONObject> newest() {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.table("inform").values());
		Collections.sort(rows, (a, b) -> b.optString("add_time").compareTo(a.optString("add_time")));
		return rows;
	}
}
