/*
 * Part of the replacement of the app's backend (see Server): the in-memory state the modules
 * share (users, rows by kind, collections, uploaded files, verification codes, the fixed id tables),
 * and access to the seed files in the data directory (one per module: data/<module>.json, seed()).
 * Requests are served one at a time, so nothing here is locked.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	/** The server's own address, e.g. http://127.0.0.1:8099. */
	public final String baseUrl;
	/** Users by user_id (see UserModule for their fields). */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** Verification codes by purpose + ":" + mobile, e.g. "register:13800000000". */
	public final Map<String, String> codes = new LinkedHashMap<String, String>();
	/** Rows shared between modules, by kind ("school", "major", "inform", ...) and id. */
	private final Map<String, Map<String, JSONObject>> tables = new LinkedHashMap<String, Map<String, JSONObject>>();
	/** What each user collected, by kind + ":" + user_id: the ids, oldest first. */
	private final Map<String, Set<String>> collections = new LinkedHashMap<String, Set<String>>();
	/** Uploaded files by name, served under Server.FILES. */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	private final File dataDir;
	/** data/common.json: provinces and the app's fixed id tables. */
	public final JSONObject common;

	Store(File dataDir, String baseUrl) {
		this.dataDir = dataDir;
		this.baseUrl = baseUrl;
		this.common = seed("common");
	}

	/** The parsed data/<name>.json. */
	public JSONObject seed(String name) {
		File f = new File(dataDir, name + ".json");
		try {
			return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("seed file " + f.getAbsolutePath() + ": " + e, e);
		}
	}

	/**
	 * The name for an id in one of common.json's tables ("provinces", "subjects", "identities",
	 * "sexes", ...), or null when the id is not in it.
	 */
	public String name(String table, String id) {
		JSONObject t = common.optJSONObject(table);
		return t == null || id == null || !t.has(id) ? null : t.optString(id);
	}

	/** The user with this id, or null ("", "0" and unknown ids are nobody). */
	public JSONObject user(String id) {
		return id == null ? null : users.get(id);
	}

	/** The shared rows of one kind by id (made empty on first use). */
	public Map<String, JSONObject> table(String kind) {
		Map<String, JSONObject> t = tables.get(kind);
		if (t == null) {
			t = new LinkedHashMap<String, JSONObject>();
			tables.put(kind, t);
		}
		return t;
	}

	/** The ids of the rows of one kind a user collected, oldest first (made empty on first use). */
	public Set<String> collection(String kind, String userId) {
		String key = kind + ":" + userId;
		Set<String> c = collections.get(key);
		if (c == null) {
			c = new LinkedHashSet<String>();
			collections.put(key, c);
		}
		return c;
	}

	/** One more than the largest numeric key of the map (1 for an empty map): ids never 0. */
	public static String nextId(Map<String, ?> byId) {
		long max = 0;
		for (String k : byId.keySet()) {
			try {
				max = Math.max(max, Long.parseLong(k));
			} catch (NumberFormatException e) {
				// not a numeric id
			}
		}
		return String.valueOf(max + 1);
	}

	/**
	 * Keeps an uploaded image in memory and answers the absolute URL the server serves it at.
	 * The content, not the name it was sent with, tells PNG from JPEG (the app names a PNG circle.jpg).
	 */
	public String putFile(byte[] bytes) {
		boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		String name = (files.size() + 1) + (png ? ".png" : ".jpg");
		files.put(name, bytes);
		return baseUrl + Server.FILES + name;
	}

	/** The objects of a JSON array of a seed file, keyed by their field key. */
	public static Map<String, JSONObject> byId(JSONArray rows, String key) {
		Map<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject o = rows.optJSONObject(i);
			map.put(o.optString(key), o);
		}
		return map;
	}

	/** The page-th slice (from 1) of size rows, as the app's list parsers want: an array of objects. */
	public static JSONArray page(Iterable<JSONObject> rows, int page, int size) {
		JSONArray out = new JSONArray();
		int from = (page - 1) * size, i = 0;
		for (Iterator<JSONObject> it = rows.iterator(); it.hasNext(); i++) {
			JSONObject o = it.next();
			if (i >= from && i < from + size) {
				out.put(o);
			}
		}
		return out;
	}

	/** Feedback sent through /Alone/Feedback.html, oldest first: user_id, content, mobile, add_time. */
	public final java.util.List<JSONObject> feedback = new java.util.ArrayList<JSONObject>();

	/**
	 * A seed file's image or page address made absolute: "/files/<name>" names the file
	 * data/files/<name>, which is then served under Server.FILES at this server's address;
	 * any other value ("" too) stays as it is.
	 */
	public String seedUrl(String value) {
		if (!value.startsWith(Server.FILES)) {
			return value;
		}
		String name = value.substring(Server.FILES.length());
		if (!files.containsKey(name)) {
			File f = new File(dataDir, "files/" + name);
			try {
				files.put(name, Files.readAllBytes(f.toPath()));
			} catch (IOException e) {
				throw new IllegalStateException("seed file " + f.getAbsolutePath() + ": " + e, e);
			}
		}
		return baseUrl + value;
	}
}
