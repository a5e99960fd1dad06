/*
 * Part of the replacement of the app's backend (see Server): the "my collections" lists of
 * schools, majors and news items (/Alone/CollegeCollect.html, /Alone/MajorCollect.html,
 * /Alone/InformCollect.html) and the days until the exam (/alone/Distance.html),
 * ../shared/notes/api-A.md §2. Seed: data/alone.json (the exam day and some collections).
 */
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
			for (Map.Entry<String, Set<String>> e : CircleModule.sets(collections.optJSONObject(kind)).entrySet()) {
				store.collection(kind, e.getKey()).addAll(e.getValue());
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
