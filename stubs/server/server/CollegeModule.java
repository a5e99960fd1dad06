/*
 * Part of the replacement of the app's backend (see Server): the school module, /College/*
 * (../shared/notes/api-A.md §3). Seed: data/college.json, the schools and the model their score
 * lines are worked out from (see its _comment). Schools go to Store.table("school"), score lines
 * to Store.table("school_line") keyed by lineKey(); school collections are
 * Store.collection("school", user_id).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollegeModule {

	static final int PAGE = 10;

	private final Store store;

	CollegeModule(Server server) throws JSONException {
		store = server.store;
		JSONObject seed = store.seed("college");
		Map<String, JSONObject> schools = store.table("school");
		schools.putAll(Store.byId(seed.optJSONArray("schools"), "id"));
		JSONArray years = store.common.optJSONArray("years");
		Map<String, JSONObject> lines = store.table("school_line");
		for (JSONObject school : schools.values()) {
			for (int prov = 1; prov <= 32; prov++) {
				String p = String.valueOf(prov);
				for (int y = 0; y < years.length(); y++) {
					for (int wl = 1; wl <= 2; wl++) {
						long score = score(seed, school.optJSONArray("score").optDouble(wl - 1), p, years.optString(y));
						long precedence = precedence(seed, p, String.valueOf(wl), score);
						JSONObject line = new JSONObject();
						line.put("school_id", school.optString("id"));
						line.put("prov_id", p);
						line.put("syear", years.optString(y));
						line.put("wl", String.valueOf(wl));
						line.put("score_avg", String.valueOf(score));
						line.put("precedence", String.valueOf(precedence));
						lines.put(lineKey(school.optString("id"), p, years.optString(y), String.valueOf(wl)), line);
					}
				}
			}
		}
		server.route("/College/CollegeList.html", this::collegeList);
		server.route("/College/InformCollect.html", req -> collect(req, true));
		server.route("/College/InformCollectCancel.html", req -> collect(req, false));
		server.route("/College/SearchCollectList.html", this::searchList);
		server.route("/College/SearchCollectScore.html", this::searchScore);
		server.route("/College/EnsureCollege.html", req -> recommend(req, Kind.ENSURE));
		server.route("/College/SafeCollege.html", req -> recommend(req, Kind.SAFE));
		server.route("/College/SprintCollege.html", req -> recommend(req, Kind.SPRINT));
	}

	/** Key of a score line in Store.table("school_line"). */
	public static String lineKey(String schoolId, String provId, String syear, String wl) {
		return schoolId + "|" + provId + "|" + syear + "|" + wl;
	}

	/**
	 * The line in an exam province and year of a line of base points on a 750-point paper,
	 * by college.json's model: shifted by province and year, scaled to the province's full mark.
	 */
	static long score(JSONObject seed, double base, String provId, String syear) {
		double full = number(seed, "full_mark", provId);
		double shifted = base + number(seed, "province_shift", provId) + number(seed, "year_shift", syear);
		return Math.min(Math.round(shifted * full / 750), (long) full - 1);
	}

	/** The 位次 of a score in an exam province and subject (wl), by college.json's model. */
	static long precedence(JSONObject seed, String provId, String wl, long score) {
		double full = number(seed, "full_mark", provId);
		return Math.max(1, Math.round(number(seed, "candidates", provId) * number(seed, "subject_share", wl) * seed.optDouble("rank_factor")
				* Math.pow((full - score) / full, seed.optDouble("rank_power"))));
	}

	/** A number of a seed table keyed by province or year, or its "default", or 0. */
	private static double number(JSONObject seed, String table, String key) {
		JSONObject t = seed.optJSONObject(table);
		return t.has(key) ? t.optDouble(key) : t.optDouble("default", 0);
	}

	/** The three recommendation lists: above the user's score or rank, about at it, well below. */
	enum Kind { SPRINT, SAFE, ENSURE }

	private JSONObject collegeList(Request req) throws JSONException {
		String userId = req.param("user_id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : store.table("school").values()) {
			String prov = req.param("prov_id", "0");
			if ((prov.equals("0") || prov.equals(s.optString("prov_id"))) && matches(s, req.param("type_id"), req.param("pro"))) {
				JSONObject row = schoolRow(store, s);
				row.put("is_collect", store.collection("school", userId).contains(s.optString("id")) ? "1" : "0");
				rows.add(row);
			}
		}
		return Server.ok(Store.page(rows, req.page(), PAGE));
	}

	private JSONObject collect(Request req, boolean add) {
		if (store.user(req.param("user_id")) == null) {
			return Server.fail("请先登录");
		}
		String id = req.param("id");
		if (!store.table("school").containsKey(id)) {
			return Server.fail("院校不存在");
		}
		if (add) {
			store.collection("school", req.param("user_id")).add(id);
		} else {
			store.collection("school", req.param("user_id")).remove(id);
		}
		return Server.ok("");
	}

	private JSONObject searchList(Request req) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : store.table("school").values()) {
			if (s.optString("name").contains(req.param("search"))) {
				rows.add(schoolRow(store, s));
			}
		}
		return Server.ok(Store.page(rows, req.page(), PAGE));
	}

	/** Score lines of one exam province, year and subject within [min_score, max_score], best first. */
	private JSONObject searchScore(Request req) throws JSONException {
		int min = number(req.param("min_score")), max = number(req.param("max_score"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : store.table("school").values()) {
			JSONObject line = store.table("school_line").get(lineKey(s.optString("id"), req.param("prov_id", "1"),
					req.param("syear", "2016"), req.param("wl", "2")));
			if (line == null) {
				continue;
			}
			int score = line.optInt("score_avg");
			if ((min == 0 || score >= min) && (max == 0 || score <= max)) {
				JSONObject row = schoolRow(store, s);
				row.put("score_avg", line.optString("score_avg"));
				row.put("precedence", line.optString("precedence"));
				rows.add(row);
			}
		}
		sortByScore(rows);
		JSONArray page = Store.page(rows, req.page(), PAGE);
		for (int i = 0; i < page.length(); i++) {
			page.optJSONObject(i).put("rank", String.valueOf((req.page() - 1) * PAGE + i + 1));
		}
		return Server.ok(page);
	}

	/**
	 * A recommendation list by the user's score: the latest score lines for the user's province
	 * and subject, above the score (sprint), within 20 below it (safe) or further below (ensure),
	 * leaving out lines under the user's batch line when one is set.
	 */
	private JSONObject recommend(Request req, Kind kind) throws JSONException {
		JSONObject u = store.user(req.param("user_id"));
		if (u == null) {
			return Server.fail("请先登录");
		}
		int mark = number(u.optString("mark")), batch = number(u.optString("batch"));
		if (mark == 0 || store.name("provinces", u.optString("prov_id")) == null) {
			return Server.fail("请先设置分数");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject line : latestLines(store, u, req)) {
			int score = line.optInt("score_avg"), diff = score - mark;
			int chance;
			if (kind == Kind.SPRINT && diff > 0 && diff <= 20) {
				chance = 50 - diff * 2;
			} else if (kind == Kind.SAFE && diff <= 0 && diff > -20) {
				chance = 70 - diff;
			} else if (kind == Kind.ENSURE && diff <= -20 && score >= batch) {
				chance = Math.min(99, 90 + (-diff - 20) / 5);
			} else {
				continue;
			}
			rows.add(recommendRow(store, line, chance));
		}
		sortByScore(rows);
		return Server.ok(Store.page(rows, req.page(), PAGE));
	}

	/**
	 * The latest year's score lines for the user's province and subject, of the schools that
	 * pass the request's provid ("" = all), type and nature filters.
	 */
	static List<JSONObject> latestLines(Store store, JSONObject u, Request req) {
		String year = store.common.optJSONArray("years").optString(0);
		List<JSONObject> lines = new ArrayList<JSONObject>();
		for (JSONObject s : store.table("school").values()) {
			String provid = req.param("provid");
			if ((provid.isEmpty() || provid.equals("0") || provid.equals(s.optString("prov_id")))
					&& matches(s, req.param("type"), req.param("nature"))) {
				JSONObject line = store.table("school_line").get(lineKey(s.optString("id"), u.optString("prov_id"),
						year, u.optString("subject", "2")));
				if (line != null) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	/** A recommendation row: the school, its line's score_avg, its 位次 as rank, and the chance. */
	static JSONObject recommendRow(Store store, JSONObject line, int chance) throws JSONException {
		JSONObject row = schoolRow(store, store.table("school").get(line.optString("school_id")));
		row.put("score_avg", line.optString("score_avg"));
		row.put("rank", line.optString("precedence"));
		row.put("precedence", line.optString("precedence"));
		row.put("chance", String.valueOf(chance));
		return row;
	}

	/** The school fields every school list reads. */
	static JSONObject schoolRow(Store store, JSONObject s) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"id", "name", "is211", "is985", "is_zhishu"}) {
			row.put(key, s.optString(key));
		}
		row.put("provname", store.name("provinces", s.optString("prov_id")));
		return row;
	}

	/**
	 * The school type (0 = all) and attribute filters (0 = all; 1/2 level 本科/专科, 3 211,
	 * 4 985, 6 教育部直属, 5/7/8/9 the school's flags).
	 */
	static boolean matches(JSONObject s, String type, String nature) {
		if (!type.isEmpty() && !type.equals("0") && !type.equals(s.optString("type_id"))) {
			return false;
		}
		switch (nature.isEmpty() ? "0" : nature) {
		case "0":
			return true;
		case "1":
		case "2":
			return nature.equals(s.optString("level"));
		case "3":
			return "是".equals(s.optString("is211"));
		case "4":
			return "是".equals(s.optString("is985"));
		case "6":
			return "1".equals(s.optString("is_zhishu"));
		default:
			return s.optJSONArray("flags").toString().contains("\"" + nature + "\"");
		}
	}

	static void sortByScore(List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("score_avg") - a.optInt("score_avg");
			}
		});
	}

	/** A number a form field holds, or 0. */
	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
