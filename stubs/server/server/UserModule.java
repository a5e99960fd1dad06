/*
 * Part of the replacement of the app's backend (see Server): the user module, /User/*
 * (../shared/notes/api-A.md §1, §8). Seed: data/user.json (users, selectable exam years).
 *
 * A user is kept in Store.users as a JSONObject with the fields user_id, mobile, password,
 * third_party, third_party_id, sign, user_nick, img, prov_id, subject, identity, sex (ids),
 * year, mark, loca, batch, source, complete_info, integral, status.
 * Verification codes are made at random, kept per purpose and mobile in Store.codes and
 * written to the log (there is no SMS gateway here).
 */
package server;

import java.security.SecureRandom;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserModule {

	private static final String REGISTER = "register";
	private static final String RESET = "reset";

	private final Store store;
	private final JSONArray years;
	private final SecureRandom random = new SecureRandom();

	UserModule(Server server) {
		store = server.store;
		JSONObject seed = store.seed("user");
		years = seed.optJSONArray("nmet_years");
		store.users.putAll(Store.byId(seed.optJSONArray("users"), "user_id"));
		server.route("/User/getVerifyForRegister", this::getVerifyForRegister);
		server.route("/User/register", this::register);
		server.route("/User/login", this::login);
		server.route("/User/unionLogin", this::unionLogin);
		server.route("/User/getVerifyResetPassword", this::getVerifyResetPassword);
		server.route("/User/resetCheckVerify", this::resetCheckVerify);
		server.route("/User/resetPassword", this::resetPassword);
		server.route("/User/getNMETYear", req -> Server.ok(years));
		server.route("/User/completeRegister", req -> saveProfile(req, true));
		server.route("/User/editUserInfo", req -> saveProfile(req, false));
		server.route("/User/uploadImg", this::uploadImg);
		server.route("/User/getUserInfo", this::getUserInfo);
		server.route("/User/updateLocaInfo.html", this::updateLocaInfo);
		server.route("/User/updateBatchInfo.html", this::updateBatchInfo);
	}

	private JSONObject getVerifyForRegister(Request req) {
		String mobile = req.param("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return Server.fail("请输入正确的手机号");
		}
		if (byMobile(mobile) != null) {
			return Server.fail("该手机号已注册");
		}
		sendCode(REGISTER, mobile);
		return Server.ok("");
	}

	private JSONObject register(Request req) throws JSONException {
		String mobile = req.param("mobile");
		String password = req.param("password");
		if (byMobile(mobile) != null) {
			return Server.fail("该手机号已注册");
		}
		if (!checkCode(REGISTER, mobile, req.param("verify"))) {
			return Server.fail("验证码错误");
		}
		if (password.isEmpty()) {
			return Server.fail("密码不能为空");
		}
		store.codes.remove(REGISTER + ":" + mobile);
		JSONObject u = newUser();
		u.put("mobile", mobile);
		u.put("password", password);
		return Server.ok("");
	}

	private JSONObject login(Request req) throws JSONException {
		JSONObject u = byMobile(req.param("mobile"));
		if (u == null) {
			return Server.fail("该手机号未注册");
		}
		if (!u.optString("password").equals(req.param("password"))) {
			return Server.fail("密码错误");
		}
		u.put("sign", req.param("sign"));
		return Server.ok(profile(u));
	}

	private JSONObject unionLogin(Request req) throws JSONException {
		String party = req.param("third_party");
		String partyId = req.param("third_party_id");
		if (!party.matches("[123]") || partyId.isEmpty()) {
			return Server.fail("第三方登录失败");
		}
		JSONObject u = null;
		for (JSONObject o : store.users.values()) {
			if (party.equals(o.optString("third_party")) && partyId.equals(o.optString("third_party_id"))) {
				u = o;
			}
		}
		if (u == null) {
			u = newUser();
			u.put("third_party", party);
			u.put("third_party_id", partyId);
			u.put("user_nick", req.param("user_nick"));
			u.put("img", req.param("img"));
		}
		u.put("sign", req.param("sign"));
		return Server.ok(profile(u));
	}

	private JSONObject getVerifyResetPassword(Request req) {
		String mobile = req.param("mobile");
		if (byMobile(mobile) == null) {
			return Server.fail("该手机号未注册");
		}
		sendCode(RESET, mobile);
		return Server.ok("");
	}

	/** Checks the code and leaves it in place: resetPassword is sent it again. */
	private JSONObject resetCheckVerify(Request req) {
		if (!checkCode(RESET, req.param("mobile"), req.param("verify"))) {
			return Server.fail("验证码错误");
		}
		return Server.ok("");
	}

	private JSONObject resetPassword(Request req) throws JSONException {
		String mobile = req.param("mobile");
		JSONObject u = byMobile(mobile);
		if (u == null || !checkCode(RESET, mobile, req.param("verify"))) {
			// The app closes the screen on "54": the flow starts again with a new code.
			return Server.envelope("54", "验证码已失效，请重新获取", "");
		}
		String password = req.param("new_password");
		if (password.isEmpty()) {
			return Server.fail("密码不能为空");
		}
		if (!password.equals(req.param("sure_password"))) {
			return Server.fail("两次输入的密码不一致");
		}
		store.codes.remove(RESET + ":" + mobile);
		u.put("password", password);
		return Server.ok("");
	}

	/** completeRegister (first) and editUserInfo: the same fields, source only on the first. */
	private JSONObject saveProfile(Request req, boolean first) throws JSONException {
		JSONObject u = store.user(req.param("user_id"));
		if (u == null) {
			return Server.fail("用户不存在");
		}
		String error = checkPlace(req);
		if (error != null) {
			return Server.fail(error);
		}
		if (req.param("user_nick").isEmpty()) {
			return Server.fail("请填写昵称");
		}
		if (store.name("identities", req.param("identity")) == null) {
			return Server.fail("请选择身份");
		}
		if (store.name("sexes", req.param("sex")) == null) {
			return Server.fail("请选择性别");
		}
		if (!req.param("mark").matches("\\d*") || !req.param("loca").matches("\\d+")) {
			return Server.fail("请填写正确的分数和位次");
		}
		for (String key : new String[] {"user_nick", "prov_id", "subject", "identity", "sex", "loca"}) {
			u.put(key, req.param(key));
		}
		u.put("year", req.param("year", "2017"));
		u.put("mark", req.param("mark", "0"));
		if (first) {
			u.put("source", req.param("source"));
		}
		u.put("complete_info", "1");
		return Server.ok(new JSONObject().put("complete_info", "1"));
	}

	private JSONObject uploadImg(Request req) throws JSONException {
		JSONObject u = store.user(req.param("user_id"));
		if (u == null) {
			return Server.fail("用户不存在");
		}
		byte[] img = req.file("img");
		if (img == null || img.length == 0) {
			return Server.fail("请选择图片");
		}
		String url = store.putFile(img);
		u.put("img", url);
		return Server.ok(new JSONObject().put("img", url));
	}

	private JSONObject getUserInfo(Request req) throws JSONException {
		JSONObject u = store.user(req.param("user_id"));
		if (u == null) {
			return Server.fail("用户不存在");
		}
		return Server.ok(profile(u));
	}

	private JSONObject updateLocaInfo(Request req) throws JSONException {
		JSONObject u = store.user(req.param("user_id"));
		if (u == null) {
			return Server.fail("用户不存在");
		}
		String error = checkPlace(req);
		if (error != null) {
			return Server.fail(error);
		}
		if (!req.param("loca").matches("\\d+")) {
			return Server.fail("请填写正确的位次");
		}
		u.put("prov_id", req.param("prov_id"));
		u.put("subject", req.param("subject"));
		u.put("loca", req.param("loca"));
		return Server.ok("");
	}

	private JSONObject updateBatchInfo(Request req) throws JSONException {
		JSONObject u = store.user(req.param("user_id"));
		if (u == null) {
			return Server.fail("用户不存在");
		}
		String error = checkPlace(req);
		if (error != null) {
			return Server.fail(error);
		}
		if (!req.param("batch").matches("\\d+") || !req.param("mark").matches("\\d+")) {
			return Server.fail("请填写正确的分数和批次线");
		}
		u.put("prov_id", req.param("prov_id"));
		u.put("subject", req.param("subject"));
		u.put("batch", req.param("batch"));
		u.put("mark", req.param("mark"));
		return Server.ok("");
	}

	/**
	 * The profile object login, unionLogin and getUserInfo answer: ids where the app keeps ids,
	 * names (subject, type, sex) where it shows them; prov_name/prov_id and subject are null
	 * while unset, which the app reads as its defaults.
	 */
	public static JSONObject profile(Store store, JSONObject u) throws JSONException {
		JSONObject p = new JSONObject();
		String prov = store.name("provinces", u.optString("prov_id"));
		String subject = store.name("subjects", u.optString("subject"));
		p.put("user_id", u.optString("user_id"));
		p.put("user_nick", u.optString("user_nick"));
		p.put("img", u.optString("img"));
		p.put("prov_name", prov == null ? JSONObject.NULL : prov);
		p.put("prov_id", prov == null ? JSONObject.NULL : u.optString("prov_id"));
		p.put("subject", subject == null ? JSONObject.NULL : subject);
		p.put("type", nameOrEmpty(store, "identities", u.optString("identity")));
		p.put("sex", nameOrEmpty(store, "sexes", u.optString("sex")));
		p.put("year", u.optString("year"));
		p.put("mark", u.optString("mark", "0"));
		p.put("loca", u.optString("loca", "0"));
		p.put("batch", u.optString("batch", "0"));
		p.put("complete_info", u.optString("complete_info", "0"));
		p.put("integral", u.optString("integral", "0"));
		p.put("status", u.optString("status", "0"));
		return p;
	}

	private JSONObject profile(JSONObject u) throws JSONException {
		return profile(store, u);
	}

	private static String nameOrEmpty(Store store, String table, String id) {
		String name = store.name(table, id);
		return name == null ? "" : name;
	}

	/** prov_id and subject as the profile and setting screens send them, or the error to show. */
	private String checkPlace(Request req) {
		if (store.name("provinces", req.param("prov_id")) == null) {
			return "请选择省份";
		}
		if (store.name("subjects", req.param("subject")) == null) {
			return "请选择文理科";
		}
		return null;
	}

	private JSONObject newUser() throws JSONException {
		JSONObject u = new JSONObject();
		u.put("user_id", Store.nextId(store.users));
		u.put("user_nick", "");
		u.put("img", "");
		u.put("mark", "0");
		u.put("loca", "0");
		u.put("batch", "0");
		u.put("complete_info", "0");
		u.put("integral", "0");
		u.put("status", "0");
		store.users.put(u.optString("user_id"), u);
		return u;
	}

	private JSONObject byMobile(String mobile) {
		for (Iterator<JSONObject> it = store.users.values().iterator(); it.hasNext();) {
			JSONObject u = it.next();
			if (!mobile.isEmpty() && mobile.equals(u.optString("mobile"))) {
				return u;
			}
		}
		return null;
	}

	private void sendCode(String purpose, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		store.codes.put(purpose + ":" + mobile, code);
		System.out.println("verification code (" + purpose + ") for " + mobile + ": " + code);
	}

	private boolean checkCode(String purpose, String mobile, String verify) {
		String code = store.codes.get(purpose + ":" + mobile);
		return code != null && code.equals(verify);
	}
}
