/*
 * Part of the replacement of the app's backend (see Server): the major module, /Major/*
 * (../shared/notes/api-A.md §5). Seed: data/major.json, the majors (to Store.table("major")) and
 * the majors each school offers; a major's score line is worked out on request from its school's
 * base line plus the major's shift, by college.json's model (CollegeModule.score/precedence).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorModule {

	private static final int LINE_PAGE = 15;

	private final Store store;
	private final JSONObject college;
	private final JSONObject offers;

	MajorModule(Server server) {
		store = server.store;
		JSONObject seed = store.seed("major");
		store.table("major").putAll(Store.byId(seed.optJSONArray("majors"), "majorid"));
		offers = seed.optJSONObject("offers");
		college = store.seed("college");
		server.route("/Major/MajorList.html", this::majorList);
		server.route("/Major/SearchMajorList.html", this::searchMajorList);
	}

	/**
	 * Major score lines of one exam province, year and subject, of one major or all ("0"),
	 * within [min_score, max_score] ("0" = unbounded), best first, 15 a page.
	 */
	private JSONObject majorList(Request req) throws JSONException {
		String prov = req.param("prov_id", "1"), syear = req.param("syear", "2016"), wl = req.param("wl", "2");
		String majorId = req.param("major_id", "0");
		int min = CollegeModule.number(req.param("min_score")), max = CollegeModule.number(req.param("max_score"));
		if (store.name("provinces", prov) == null || store.name("subjects", wl) == null) {
			return Server.fail("请选择省份和文理科");
		}
		Map<String, JSONObject> majors = store.table("major");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int rowId = 0;
		for (JSONObject school : store.table("school").values()) {
			JSONArray offered = offers.optJSONArray(school.optString("id"));
			for (int i = 0; offered != null && i < offered.length(); i++) {
				rowId++;
				JSONObject major = majors.get(offered.optString(i));
				if (major == null || !(majorId.equals("0") || majorId.equals(major.optString("majorid")))) {
					continue;
				}
				double base = school.optJSONArray("score").optDouble(wl.equals("1") ? 0 : 1) + major.optDouble("shift");
				long score = CollegeModule.score(college, base, prov, syear);
				if ((min == 0 || score >= min) && (max == 0 || score <= max)) {
					JSONObject row = new JSONObject();
					row.put("id", String.valueOf(rowId));
					row.put("majorid", major.optString("majorid"));
					row.put("majorname", major.optString("majorname"));
					row.put("name", school.optString("name"));
					row.put("score_avg", String.valueOf(score));
					row.put("precedence", String.valueOf(CollegeModule.precedence(college, prov, wl, score)));
					rows.add(row);
				}
			}
		}
		CollegeModule.sortByScore(rows);
		JSONArray page = Store.page(rows, req.page(), LINE_PAGE);
		for (int i = 0; i < page.length(); i++) {
			page.optJSONObject(i).put("rank", String.valueOf((req.page() - 1) * LINE_PAGE + i + 1));
		}
		return Server.ok(page);
	}

	private JSONObject searchMajorList(Request req) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : store.table("major").values()) {
			if (m.optString("majorname").contains(req.param("search"))) {
				rows.add(new JSONObject().put("majorid", m.optString("majorid")).put("majorname", m.optString("majorname")));
			}
		}
		return Server.ok(Store.page(rows, req.page(), CollegeModule.PAGE));
	}
}
