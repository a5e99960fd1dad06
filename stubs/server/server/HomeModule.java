/*
 * Part of the replacement of the app's backend (see Server): the home module (../shared/notes/api-B.md
 * §1, §2): banners, function icons, headlines, hot questions, hot search terms, the published
 * version, and feedback (kept in Store.feedback).
 * Seed: data/home.json; its image and page addresses go through Store.seedUrl.
 */
package server;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeModule {

	private final Store store;
	private final JSONArray banners;
	private final JSONArray icons;
	private final JSONArray headlines;
	private final JSONArray hotQuestions;
	private final JSONArray hotSearches;
	private final JSONObject version;

	HomeModule(Server server) {
		store = server.store;
		JSONObject seed = store.seed("home");
		banners = urls(seed.optJSONArray("banners"));
		icons = urls(seed.optJSONArray("icons"));
		headlines = seed.optJSONArray("headlines");
		hotQuestions = seed.optJSONArray("hot_questions");
		hotSearches = seed.optJSONArray("hot_searches");
		version = seed.optJSONObject("version");
		server.route("/Alone/getHomePageBanner", req -> Server.ok(banners));
		server.route("/Icon/index.html", req -> Server.ok(icons));
		server.route("/Headlines/getList", req -> Server.ok(headlines));
		server.route("/HomeQuestionLocation/index.html", req -> Server.ok(hotQuestions));
		server.route("/SearchRecommendation/index.html", req -> Server.ok(hotSearches));
		// The app compares the version with its own versionCode.
		server.route("/Alone/VersionUpdate", req -> Server.ok(version));
		server.route("/Alone/Feedback.html", this::feedback);
	}

	private JSONObject feedback(Request req) throws JSONException {
		if (req.param("content").isEmpty()) {
			return Server.fail("您还没填写反馈信息哦");
		}
		JSONObject f = new JSONObject();
		f.put("user_id", req.param("user_id", "0"));
		f.put("content", req.param("content"));
		f.put("mobile", req.param("mobile"));
		f.put("add_time", LocalDate.now().toString());
		store.feedback.add(f);
		System.out.println("feedback from user " + f.optString("user_id") + ": " + f.optString("content"));
		return Server.ok("");
	}

	/** Rows whose img, and param where it names a served file, are made absolute. */
	private JSONArray urls(JSONArray rows) {
		try {
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				row.put("img", store.seedUrl(row.optString("img")));
				row.put("param", store.seedUrl(row.optString("param")));
			}
		} catch (JSONException e) {
			throw new IllegalStateException("seed file home.json: " + e, e);
		}
		return rows;
	}
}
