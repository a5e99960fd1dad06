/*
 * Part of the replacement of the app's backend (see Server): the "my collections" lists of
 * schools, majors and news items (/Alone/CollegeCollect.html, /Alone/MajorCollect.html,
 * /Alone/InformCollect.html) and the days until the exam (/alone/Distance.html),
 * ../shared/notes/api-A.md §2. Seed: data/alone.json (the exam day, some collections, and the
 * news items they name, put in Store.table("inform") unless already there).
 */
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AloneModule {

	private final Store store;
	private final String examDay;

	AloneModule(Server server) {
		store = server.store;
		JSONObject seed = store.seed("alone");
		examDay = seed.optString("exam_day");
		JSONObject collections = seed.optJSONObject("collections");
		for (Iterator<String> kinds = collections.keys(); kinds.hasNext();) {
			String kind = kinds.next();
			JSONObject byUser = collections.optJSONObject(kind);
			for (Iterator<String> users = byUser.keys(); users.hasNext();) {
				String user = users.next();
				for (int i = 0; i < byUser.optJSONArray(user).length(); i++) {
					store.collection(kind, user).add(byUser.optJSONArray(user).optString(i));
				}
			}
		}
		Map<String, JSONObject> informs = store.table("inform");
		for (JSONObject row : Store.byId(seed.optJSONArray("informs"), "id").values()) {
			if (!informs.containsKey(row.optString("id"))) {
				informs.put(row.optString("id"), row);
			}
		}
		server.route("/Alone/CollegeCollect.html", req -> collected(req, "school"));
		server.route("/Alone/MajorCollect.html", req -> collected(req, "major"));
		server.route("/Alone/InformCollect.html", req -> collected(req, "inform"));
		server.route("/alone/Distance.html", this::distance);
	}

	/** The user's collected rows of one kind, latest first, 10 a page; nobody has none. */
	private JSONObject collected(Request req, String kind) throws JSONException {
		List<String> ids = new ArrayList<String>(store.collection(kind, req.param("user_id")));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = ids.size() - 1; i >= 0; i--) {
			JSONObject o = store.table(kind).get(ids.get(i));
			if (o == null) {
				continue;
			}
			if (kind.equals("school")) {
				rows.add(CollegeModule.schoolRow(store, o));
			} else if (kind.equals("major")) {
				rows.add(new JSONObject().put("majorid", o.optString("majorid")).put("majorname", o.optString("majorname")));
			} else {
				JSONObject row = new JSONObject();
				for (String key : new String[] {"id", "title", "content", "add_time"}) {
					row.put(key, o.optString(key));
				}
				rows.add(row);
			}
		}
		return Server.ok(Store.page(rows, req.page(), CollegeModule.PAGE));
	}

	/** Days from today to the next exam day (0 on the day itself). */
	private JSONObject distance(Request req) {
		LocalDate today = LocalDate.now();
		LocalDate exam = LocalDate.parse(today.getYear() + "-" + examDay);
		if (exam.isBefore(today)) {
			exam = exam.plusYears(1);
		}
		return Server.ok(String.valueOf(ChronoUnit.DAYS.between(today, exam)));
	}
}
