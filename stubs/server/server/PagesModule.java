/*
 * Part of the replacement of the app's backend (see Server): the paths the bundled pages
 * (src/main/assets/communit/*.html) call, which the app's Java code doesn't name: a school's and
 * a major's details, the batch lines, the score-rank table (一分一档), the campus activities, and
 * the details of a news item, a post and an answer, with replying to them and collecting them
 * (and collecting majors). Seed: data/pages.json (the batch lines' model and the activities).
 *
 * Rows of the other modules are read through Store by kind: "school", "school_line", "major"
 * (majorid, majorname), "inform" (id, title, content, add_time, img, tag, assess), "article"
 * (id, circle_id, user_id, title, content, img, add_time, assess, laud), "circle" (id, name),
 * "answer" (id, question_id, user_id, content, create_time, laud), "question" (id, title).
 * Replies go to Store.table("reply"): id, type ("1" news item, "2" post, "4" answer), article_id
 * (the item replied to), reply_id (the reply answered, "" for none), user_id (the writer),
 * to_user_id (the author of the item or of the reply answered, "0" for none), content, add_time.
 * Collections: Store.collection(kind, user_id) with kind "inform", "article", "answer" or "major".
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagesModule {

	/** What the pages reply to or collect: its Store kind, reply type and id parameter. */
	enum Kind {
		INFORM("inform", "1", "inform_id"), ARTICLE("article", "2", "article_id"),
		ANSWER("answer", "4", "answer_id"), MAJOR("major", "", "major_id");

		final String table, type, idParam;

		Kind(String table, String type, String idParam) {
			this.table = table;
			this.type = type;
			this.idParam = idParam;
		}
	}

	private final Store store;
	private final JSONObject college;
	private final JSONObject offers;
	private final JSONArray batches;
	private final JSONArray activities;

	PagesModule(Server server) {
		store = server.store;
		JSONObject seed = store.seed("pages");
		batches = seed.optJSONArray("batches");
		activities = seed.optJSONArray("activities");
		for (int i = 0; i < activities.length(); i++) {
			if (activities.optJSONObject(i).optString("type").equals("toUrl")) {
				store.seedUrl(activities.optJSONObject(i).optString("param"));
			}
		}
		college = store.seed("college");
		offers = store.seed("major").optJSONObject("offers");
		server.route("/College/CollegeInfo.html", this::collegeInfo);
		server.route("/Major/MajorInfo.html", this::majorInfo);
		server.route("/Major/MajorCollect.html", req -> collect(req, Kind.MAJOR, true));
		server.route("/Major/MajorCollectCancel.html", req -> collect(req, Kind.MAJOR, false));
		server.route("/Alone/BatchLine.html", this::batchLine);
		server.route("/Alone/UnidbOneMinute.html", this::scoreRank);
		server.route("/Alone/ActivityList.html", req -> Server.ok(activities));
		server.route("/Inform/InformInfo.html", req -> detail(req, Kind.INFORM));
		server.route("/Inform/InformReply.html", req -> reply(req, Kind.INFORM));
		server.route("/Inform/InformCollect.html", req -> collect(req, Kind.INFORM, true));
		server.route("/Inform/InformCollectCancel.html", req -> collect(req, Kind.INFORM, false));
		server.route("/CommArticle/ArticleInfo.html", req -> detail(req, Kind.ARTICLE));
		server.route("/CommArticle/ArticleReply.html", req -> reply(req, Kind.ARTICLE));
		server.route("/CommArticle/ArticleCollect.html", req -> collect(req, Kind.ARTICLE, true));
		server.route("/CommArticle/ArticleCollectCancel.html", req -> collect(req, Kind.ARTICLE, false));
		server.route("/answer/getDetail.html", req -> detail(req, Kind.ANSWER));
		server.route("/answer/createReply.html", req -> reply(req, Kind.ANSWER));
		server.route("/AnswerCollect/createOne.html", req -> collect(req, Kind.ANSWER, true));
		server.route("/AnswerCollect/deleteOne.html", req -> collect(req, Kind.ANSWER, false));
	}

	/**
	 * A school, its score lines by year in the user's exam province and subject (the school's
	 * own province and 理科 while the user has none) and the majors it offers.
	 */
	private JSONObject collegeInfo(Request req) throws JSONException {
		String id = req.param("school_id");
		JSONObject s = store.table("school").get(id);
		if (s == null) {
			return Server.fail("院校不存在");
		}
		JSONObject d = CollegeModule.schoolRow(store, s);
		d.put("type_name", store.name("school_types", s.optString("type_id")));
		d.put("level_name", store.name("school_natures", s.optString("level")));
		JSONObject u = store.user(req.param("user_id"));
		String prov = u != null && store.name("provinces", u.optString("prov_id")) != null ? u.optString("prov_id") : s.optString("prov_id");
		String wl = u != null && store.name("subjects", u.optString("subject")) != null ? u.optString("subject") : "2";
		d.put("line_prov", store.name("provinces", prov));
		d.put("line_subject", store.name("subjects", wl));
		JSONArray years = store.common.optJSONArray("years"), lines = new JSONArray();
		for (int i = 0; i < years.length(); i++) {
			JSONObject line = store.table("school_line").get(CollegeModule.lineKey(id, prov, years.optString(i), wl));
			if (line != null) {
				lines.put(line);
			}
		}
		d.put("lines", lines);
		JSONArray offered = offers.optJSONArray(id), majors = new JSONArray();
		for (int i = 0; offered != null && i < offered.length(); i++) {
			JSONObject m = store.table("major").get(offered.optString(i));
			if (m != null) {
				majors.put(new JSONObject().put("majorid", m.optString("majorid")).put("majorname", m.optString("majorname")));
			}
		}
		d.put("majors", majors);
		return Server.ok(d);
	}

	/** A major, whether the user collected it, and the schools that offer it. */
	private JSONObject majorInfo(Request req) throws JSONException {
		String id = req.param("major_id");
		JSONObject m = store.table("major").get(id);
		if (m == null) {
			return Server.fail("专业不存在");
		}
		JSONObject d = new JSONObject().put("majorid", id).put("majorname", m.optString("majorname"));
		d.put("is_collect", store.collection("major", req.param("user_id")).contains(id) ? "1" : "0");
		JSONArray schools = new JSONArray();
		for (JSONObject s : store.table("school").values()) {
			JSONArray offered = offers.optJSONArray(s.optString("id"));
			if (offered != null && offered.toString().contains("\"" + id + "\"")) {
				schools.put(CollegeModule.schoolRow(store, s));
			}
		}
		d.put("schools", schools);
		return Server.ok(d);
	}

	/** The batch lines of an exam province and subject by year, by college.json's model. */
	private JSONObject batchLine(Request req) throws JSONException {
		String prov = req.param("prov_id", "1"), wl = req.param("wl", "2");
		if (store.name("provinces", prov) == null || store.name("subjects", wl) == null) {
			return Server.fail("请选择省份和文理科");
		}
		JSONArray years = store.common.optJSONArray("years"), out = new JSONArray();
		for (int y = 0; y < years.length(); y++) {
			JSONArray lines = new JSONArray();
			for (int i = 0; i < batches.length(); i++) {
				JSONObject b = batches.optJSONObject(i);
				long score = CollegeModule.score(college, b.optJSONArray("score").optDouble(wl.equals("1") ? 0 : 1), prov, years.optString(y));
				lines.put(new JSONObject().put("name", b.optString("name")).put("score", String.valueOf(score)));
			}
			out.put(new JSONObject().put("syear", years.optString(y)).put("lines", lines));
		}
		return Server.ok(new JSONObject().put("prov_name", store.name("provinces", prov))
				.put("subject", store.name("subjects", wl)).put("years", out));
	}

	/**
	 * The score-rank table of an exam province and subject: for each score from the lowest one
	 * ranked first down to the lowest batch line of the latest year, its 位次 (candidates at or
	 * above it) and the candidates at it.
	 */
	private JSONObject scoreRank(Request req) throws JSONException {
		String prov = req.param("prov_id", "1"), wl = req.param("wl", "2");
		if (store.name("provinces", prov) == null || store.name("subjects", wl) == null) {
			return Server.fail("请选择省份和文理科");
		}
		JSONObject full = college.optJSONObject("full_mark");
		long top = full.optLong(prov, full.optLong("default")) - 1;
		JSONArray last = batches.optJSONObject(batches.length() - 1).optJSONArray("score");
		long bottom = CollegeModule.score(college, last.optDouble(wl.equals("1") ? 0 : 1), prov,
				store.common.optJSONArray("years").optString(0));
		JSONArray rows = new JSONArray();
		long above = 0;
		for (long score = top; score >= bottom; score--) {
			long rank = CollegeModule.precedence(college, prov, wl, score);
			if (rank == 1 && CollegeModule.precedence(college, prov, wl, score - 1) == 1) {
				continue;
			}
			rows.put(new JSONObject().put("score", String.valueOf(score)).put("precedence", String.valueOf(rank))
					.put("count", String.valueOf(rank - above)));
			above = rank;
		}
		return Server.ok(new JSONObject().put("prov_name", store.name("provinces", prov))
				.put("subject", store.name("subjects", wl)).put("rows", rows));
	}

	/**
	 * A news item, post or answer as its page shows it: the row, its author (user), its circle's
	 * or question's title, whether the user collected it, and its replies, newest first. Each
	 * read counts in assess.
	 */
	private JSONObject detail(Request req, Kind kind) throws JSONException {
		String id = req.param(kind.idParam);
		JSONObject o = store.table(kind.table).get(id);
		if (o == null) {
			return Server.fail("内容不存在或已删除");
		}
		o.put("assess", String.valueOf(o.optInt("assess") + 1));
		JSONObject d = new JSONObject(o.toString());
		d.put("is_collect", store.collection(kind.table, req.param("user_id")).contains(id) ? "1" : "0");
		d.put("user", CircleModule.author(store, o.optString("user_id", "0")));
		if (kind == Kind.ARTICLE) {
			JSONObject c = store.table("circle").get(o.optString("circle_id"));
			d.put("circle_name", c == null ? "" : c.optString("name"));
		} else if (kind == Kind.ANSWER) {
			d.put("title", title(kind, o));
		}
		List<JSONObject> replies = new ArrayList<JSONObject>(store.table("reply").values());
		JSONArray out = new JSONArray();
		for (int i = replies.size() - 1; i >= 0; i--) {
			JSONObject r = replies.get(i);
			if (r.optString("type").equals(kind.type) && r.optString("article_id").equals(id)) {
				JSONObject row = new JSONObject(r.toString());
				row.put("user", CircleModule.author(store, r.optString("user_id")));
				row.put("to_user", CircleModule.author(store, r.optString("to_user_id")));
				out.put(row);
			}
		}
		d.put("replies", out);
		return Server.ok(d);
	}

	/**
	 * A reply by user_id to a news item, post or answer (content), or to one of its replies
	 * (reply_id); it answers the item's author or the reply's writer, who gets a message in
	 * Store.table("message") (id, user_id: the recipient, type, inform_article_id, title and
	 * content of the item, reply_user_id, reply_content, create_time, read "0").
	 */
	private JSONObject reply(Request req, Kind kind) throws JSONException {
		String user = req.param("user_id"), id = req.param(kind.idParam);
		JSONObject o = store.table(kind.table).get(id);
		if (store.user(user) == null) {
			return Server.fail("请先登录");
		}
		if (o == null) {
			return Server.fail("内容不存在或已删除");
		}
		if (req.param("content").isEmpty()) {
			return Server.fail("请输入回复内容");
		}
		Map<String, JSONObject> replies = store.table("reply");
		JSONObject parent = replies.get(req.param("reply_id"));
		if (parent != null && !(parent.optString("type").equals(kind.type) && parent.optString("article_id").equals(id))) {
			parent = null;
		}
		JSONObject r = new JSONObject();
		r.put("id", Store.nextId(replies));
		r.put("type", kind.type);
		r.put("article_id", id);
		r.put("user_id", user);
		r.put("reply_id", parent != null ? parent.optString("id") : "");
		r.put("to_user_id", parent != null ? parent.optString("user_id") : o.optString("user_id", "0"));
		r.put("content", req.param("content"));
		r.put("add_time", CircleModule.now());
		replies.put(r.optString("id"), r);
		String to = r.optString("to_user_id");
		if (store.user(to) != null && !to.equals(user)) {
			Map<String, JSONObject> messages = store.table("message");
			JSONObject m = new JSONObject();
			m.put("id", Store.nextId(messages));
			m.put("user_id", to);
			m.put("type", kind.type);
			m.put("inform_article_id", id);
			m.put("title", title(kind, o));
			m.put("content", o.optString("content"));
			m.put("reply_user_id", user);
			m.put("reply_content", r.optString("content"));
			m.put("create_time", r.optString("add_time"));
			m.put("read", "0");
			messages.put(m.optString("id"), m);
		}
		return Server.ok(r);
	}

	/** Collects (on) or uncollects a news item, post, answer or major for user_id; both idempotent. */
	private JSONObject collect(Request req, Kind kind, boolean on) {
		String user = req.param("user_id"), id = req.param(kind.idParam);
		if (store.user(user) == null) {
			return Server.fail("请先登录");
		}
		if (!store.table(kind.table).containsKey(id)) {
			return Server.fail("内容不存在或已删除");
		}
		Set<String> c = store.collection(kind.table, user);
		if (on) {
			c.add(id);
		} else {
			c.remove(id);
		}
		return Server.ok("");
	}

	/** The title of a news item or post, or of the question an answer answers. */
	private String title(Kind kind, JSONObject o) {
		if (kind != Kind.ANSWER) {
			return o.optString("title");
		}
		JSONObject q = store.table("question").get(o.optString("question_id"));
		return q == null ? "" : q.optString("title");
	}
}
