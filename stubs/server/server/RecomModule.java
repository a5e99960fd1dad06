/*
 * Part of the replacement of the app's backend (see Server): the rank-based recommendation
 * lists, /CollegeRecom/* (../shared/notes/api-A.md §4). No seed of its own: it reads the schools
 * and score lines CollegeModule keeps, and the user's rank (loca), province and subject.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecomModule {

	private final Store store;

	RecomModule(Server server) {
		store = server.store;
		server.route("/CollegeRecom/EnsureLocaCollege.html", req -> recommend(req, CollegeModule.Kind.ENSURE));
		server.route("/CollegeRecom/SafeLocaCollege.html", req -> recommend(req, CollegeModule.Kind.SAFE));
		server.route("/CollegeRecom/SprintLocaCollege.html", req -> recommend(req, CollegeModule.Kind.SPRINT));
	}

	/**
	 * Schools whose admission 位次 needs a better rank than the user's, by up to 30% (sprint),
	 * about the user's rank, up to 30% behind it (safe), or further behind (ensure).
	 */
	private JSONObject recommend(Request req, CollegeModule.Kind kind) throws JSONException {
		JSONObject u = store.user(req.param("user_id"));
		if (u == null) {
			return Server.fail("请先登录");
		}
		int loca = CollegeModule.number(u.optString("loca"));
		if (loca == 0 || store.name("provinces", u.optString("prov_id")) == null) {
			return Server.fail("请先设置位次");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject line : CollegeModule.latestLines(store, u, req)) {
			double ratio = line.optDouble("precedence") / loca;
			int chance;
			if (kind == CollegeModule.Kind.SPRINT && ratio >= 0.7 && ratio < 1) {
				chance = (int) (10 + (ratio - 0.7) / 0.3 * 40);
			} else if (kind == CollegeModule.Kind.SAFE && ratio >= 1 && ratio < 1.3) {
				chance = (int) (60 + (ratio - 1) / 0.3 * 29);
			} else if (kind == CollegeModule.Kind.ENSURE && ratio >= 1.3) {
				chance = (int) Math.min(99, 90 + (ratio - 1.3) * 10);
			} else {
				continue;
			}
			rows.add(CollegeModule.recommendRow(store, line, chance));
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("rank") - b.optInt("rank");
			}
		});
		return Server.ok(Store.page(rows, req.page(), CollegeModule.PAGE));
	}
}
