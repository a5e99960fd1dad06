/*
 * Part of the replacement of the app's backend (see Server): the question module, the
 * community's questions, answers and the message centre: /Question/*, /answer/*,
 * /AnswerCollect/getList.html, /Alone/getUserAnswerReplyList.html and /MessageCenter/*
 * (../shared/notes/api-B.md §1, §4, §5). Seed: data/question.json (questions, answers,
 * comments on answers, collected answers per user, messages).
 *
 * Questions, answers, comments on answers and messages are kept in the Store tables the pages
 * share (see PagesModule): "question", "answer", "reply" (type "4", article_id the answer) and
 * "message", oldest first; collected answers in Store.collection("answer", user_id). An answer
 * counts in its question's reply and makes a message (type 3) for the asker. A message keeps its
 * recipient (user_id), type (1 information, 2 post, 3 question, 4 answer), inform_article_id,
 * title and content of its target, the replier (reply_user_id), reply_content, create_time and read.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionModule {

	private final Store store;

	QuestionModule(Server server) {
		store = server.store;
		JSONObject seed = store.seed("question");
		try {
			JSONArray questions = seed.optJSONArray("questions");
			for (int i = 0; i < questions.length(); i++) {
				questions.getJSONObject(i).put("img", CircleModule.images(store, questions.getJSONObject(i).optJSONArray("img")));
			}
			load("question", seed.optJSONArray("questions"));
			load("answer", seed.optJSONArray("answers"));
			load("reply", seed.optJSONArray("comments"));
			load("message", seed.optJSONArray("messages"));
		} catch (JSONException e) {
			throw new IllegalStateException("seed file question.json: " + e, e);
		}
		for (Map.Entry<String, Set<String>> e : CircleModule.sets(seed.optJSONObject("answer_collects")).entrySet()) {
			store.collection("answer", e.getKey()).addAll(e.getValue());
		}

		server.route("/Question/getList.html", req -> questionList(req, newest("question")));
		server.route("/Question/getDetail.html", this::detail);
		server.route("/Question/getUserQuestionList.html", req -> questionList(req, where(newest("question"), "user_id", req.param("user_id"))));
		server.route("/Question/searchQuestion.html", this::search);
		server.route("/Question/createOne.html", this::ask);
		server.route("/answer/getList.html", req -> answerList(req, where(newest("answer"), "question_id", req.param("question_id"))));
		server.route("/answer/getUserAnswerList.html", req -> answerList(req, where(newest("answer"), "user_id", req.param("user_id"))));
		server.route("/answer/createOne.html", this::answer);
		server.route("/AnswerCollect/getList.html", this::collectList);
		server.route("/Alone/getUserAnswerReplyList.html", this::replyList);
		server.route("/MessageCenter/index.html", req -> messageList(req, "1", "2"));
		server.route("/MessageCenter/getQAList.html", req -> messageList(req, "3", "4"));
		server.route("/MessageCenter/updateReadableState.html", this::markRead);
		server.route("/MessageCenter/getRedDot.html", this::redDot);
	}

	private JSONObject detail(Request req) throws JSONException {
		JSONObject q = store.table("question").get(req.param("question_id"));
		if (q == null) {
			return Server.fail("问题不存在");
		}
		q.put("assess", q.optInt("assess") + 1);
		return Server.ok(questionRow(q));
	}

	private JSONObject search(Request req) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : newest("question")) {
			if (CircleModule.matches(req.param("search"), q.optString("title") + " " + q.optString("content"))) {
				rows.add(q);
			}
		}
		return questionList(req, rows);
	}

	/** A new question: user_id, title, content, and image files (see CircleModule.uploads). */
	private JSONObject ask(Request req) throws JSONException {
		String user = req.param("user_id");
		if (store.user(user) == null) {
			return Server.fail("请先登录");
		}
		if (req.param("title").isEmpty()) {
			return Server.fail("标题不能为空");
		}
		JSONObject q = new JSONObject();
		q.put("id", Store.nextId(store.table("question")));
		q.put("user_id", user);
		q.put("title", req.param("title"));
		q.put("content", req.param("content"));
		q.put("img", CircleModule.uploads(store, req));
		q.put("create_time", CircleModule.now());
		store.table("question").put(q.optString("id"), q);
		return Server.ok(new JSONObject().put("id", q.optString("id")));
	}

	/** A new answer: user_id, question_id, content; a message for the asker. */
	private JSONObject answer(Request req) throws JSONException {
		String user = req.param("user_id");
		JSONObject q = store.table("question").get(req.param("question_id"));
		if (store.user(user) == null) {
			return Server.fail("请先登录");
		}
		if (q == null) {
			return Server.fail("问题不存在");
		}
		if (req.param("content").isEmpty()) {
			return Server.fail("回答内容不能为空");
		}
		JSONObject a = new JSONObject();
		a.put("id", Store.nextId(store.table("answer")));
		a.put("question_id", q.optString("id"));
		a.put("user_id", user);
		a.put("content", req.param("content"));
		a.put("create_time", CircleModule.now());
		store.table("answer").put(a.optString("id"), a);
		if (!user.equals(q.optString("user_id"))) {
			JSONObject m = new JSONObject();
			m.put("id", Store.nextId(store.table("message")));
			m.put("user_id", q.optString("user_id"));
			m.put("type", "3");
			m.put("inform_article_id", q.optString("id"));
			m.put("title", q.optString("title"));
			m.put("content", q.optString("content"));
			m.put("reply_user_id", user);
			m.put("reply_content", a.optString("content"));
			m.put("create_time", a.optString("create_time"));
			m.put("read", "0");
			store.table("message").put(m.optString("id"), m);
		}
		return Server.ok(new JSONObject().put("id", a.optString("id")));
	}

	/** The answers user_id collected, in the order collected. */
	private JSONObject collectList(Request req) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : store.collection("answer", req.param("user_id"))) {
			JSONObject a = store.table("answer").get(id);
			if (a != null) {
				rows.add(a);
			}
		}
		return answerList(req, rows);
	}

	/**
	 * What user_id wrote in the Q&A (R2 rows), newest first: answers (type 3, on a question)
	 * and comments on answers (type 4).
	 */
	private JSONObject replyList(Request req) throws JSONException {
		String user = req.param("user_id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : where(newest("answer"), "user_id", user)) {
			JSONObject q = store.table("question").get(a.optString("question_id"));
			if (q != null) {
				rows.add(replyRow("3", user, q.optString("id"), q.optString("create_time"), q.optString("title"),
						q.optString("content"), q.optString("user_id"), a.optString("content"), a.optString("create_time")));
			}
		}
		for (JSONObject c : where(comments(), "user_id", user)) {
			JSONObject a = store.table("answer").get(c.optString("article_id"));
			JSONObject q = a == null ? null : store.table("question").get(a.optString("question_id"));
			if (q != null) {
				rows.add(replyRow("4", user, a.optString("id"), a.optString("create_time"), q.optString("title"),
						a.optString("content"), a.optString("user_id"), c.optString("content"), c.optString("add_time")));
			}
		}
		Collections.sort(rows, (x, y) -> y.optJSONObject("reply").optString("create_time")
				.compareTo(x.optJSONObject("reply").optString("create_time")));
		return Server.ok(Store.page(rows, req.page(), CircleModule.PAGE_SIZE));
	}

	private JSONObject replyRow(String type, String user, String id, String time, String title, String content,
			String author, String reply, String replyTime) throws JSONException {
		JSONObject article = new JSONObject();
		article.put("id", id);
		article.put("add_time", time);
		article.put("title", title);
		article.put("content", content);
		article.put("nick", CircleModule.author(store, author).optString("nick"));
		JSONObject row = new JSONObject();
		row.put("type", type);
		row.put("user", CircleModule.author(store, user));
		row.put("article", article);
		row.put("reply", new JSONObject().put("content", reply).put("create_time", replyTime));
		return row;
	}

	/** The user_id's messages of the two types (M rows), newest first. */
	private JSONObject messageList(Request req, String type1, String type2) throws JSONException {
		String user = req.param("user_id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> messages = where(newest("message"), "user_id", user);
		Collections.sort(messages, (x, y) -> y.optString("create_time").compareTo(x.optString("create_time")));
		for (JSONObject m : messages) {
			if (!m.optString("type").equals(type1) && !m.optString("type").equals(type2)) {
				continue;
			}
			JSONObject replier = CircleModule.author(store, m.optString("reply_user_id"));
			JSONObject row = new JSONObject();
			for (String key : new String[] {"id", "title", "content", "reply_content", "create_time", "type",
					"inform_article_id"}) {
				row.put(key, m.optString(key));
			}
			row.put("reply_name", replier.optString("nick"));
			row.put("reply_img", replier.optString("img"));
			row.put("be_reply_name", CircleModule.author(store, user).optString("nick"));
			rows.add(row);
		}
		return Server.ok(Store.page(rows, req.page(), CircleModule.PAGE_SIZE));
	}

	/** Marks all of user_id's messages read. */
	private JSONObject markRead(Request req) throws JSONException {
		for (JSONObject m : where(newest("message"), "user_id", req.param("user_id"))) {
			m.put("read", "1");
		}
		return Server.ok("");
	}

	/** redDot "1" while user_id has an unread message. */
	private JSONObject redDot(Request req) throws JSONException {
		String dot = "0";
		for (JSONObject m : where(newest("message"), "user_id", req.param("user_id"))) {
			dot = m.optString("read").equals("1") ? dot : "1";
		}
		return Server.ok(new JSONObject().put("redDot", dot));
	}

	private JSONObject questionList(Request req, List<JSONObject> rows) throws JSONException {
		JSONArray page = Store.page(rows, req.page(), CircleModule.PAGE_SIZE);
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			out.put(questionRow(page.getJSONObject(i)));
		}
		return Server.ok(out);
	}

	/** A question row (Q), its reply being its answer count. */
	private JSONObject questionRow(JSONObject q) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"id", "title", "content", "create_time", "user_id"}) {
			row.put(key, q.optString(key));
		}
		for (String key : new String[] {"very", "top", "assess"}) {
			row.put(key, q.optString(key, "0"));
		}
		row.put("img", q.getJSONArray("img"));
		row.put("thumbnail_img", q.getJSONArray("img"));
		row.put("reply", String.valueOf(where(newest("answer"), "question_id", q.optString("id")).size()));
		row.put("user", CircleModule.author(store, q.optString("user_id")));
		return row;
	}

	/** A page of answer rows (A) as seen by the request's user_id; title is the question's. */
	private JSONObject answerList(Request req, List<JSONObject> rows) throws JSONException {
		JSONArray page = Store.page(rows, req.page(), CircleModule.PAGE_SIZE);
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject a = page.getJSONObject(i);
			JSONObject q = store.table("question").get(a.optString("question_id"));
			JSONObject row = new JSONObject();
			for (String key : new String[] {"id", "content", "create_time", "user_id"}) {
				row.put(key, a.optString(key));
			}
			for (String key : new String[] {"assess", "laud", "collect"}) {
				row.put(key, a.optString(key, "0"));
			}
			row.put("title", q == null ? "" : q.optString("title"));
			row.put("reply", String.valueOf(where(comments(), "article_id", a.optString("id")).size()));
			row.put("is_laud", "0");
			row.put("is_collect", store.collection("answer", req.param("user_id")).contains(a.optString("id")) ? "1" : "0");
			row.put("user", CircleModule.author(store, a.optString("user_id")));
			out.put(row);
		}
		return Server.ok(out);
	}

	/** The rows of a Store table, newest first. */
	private List<JSONObject> newest(String kind) {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.table(kind).values());
		Collections.reverse(rows);
		return rows;
	}

	/** The comments on answers (replies of type "4"), newest first. */
	private List<JSONObject> comments() {
		return where(newest("reply"), "type", "4");
	}

	/**
	 * Puts seed rows (newest first) into a Store table, oldest first; "reply" and "message" rows
	 * get the table's next ids, as other modules keep theirs there too.
	 */
	private void load(String kind, JSONArray rows) throws JSONException {
		Map<String, JSONObject> table = store.table(kind);
		for (int i = rows.length() - 1; i >= 0; i--) {
			JSONObject o = rows.getJSONObject(i);
			if (!o.has("id")) {
				o.put("id", Store.nextId(table));
			}
			table.put(o.optString("id"), o);
		}
	}

	private static List<JSONObject> where(List<JSONObject> rows, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (o.optString(key).equals(value)) {
				out.add(o);
			}
		}
		return out;
	}
}
