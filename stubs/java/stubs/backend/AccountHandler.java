package stubs.backend;

import com.google.gson.JsonObject;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Map;

/**
 * Backend stand-in, account family: /public_key, /login_validate, /get_sms_code,
 * /validate_sms_code, /register, /setPass. Passwords come RSA-encrypted with the key of
 * /public_key; login and register set the sid cookie.
 */
public class AccountHandler {

	private final Store store;

	public AccountHandler(Store store) {
		this.store = store;
	}

	public void register(Map<String, BackendServer.Route> m) {
		m.put("/public_key", this::publicKey);
		m.put("/login_validate", this::login);
		m.put("/get_sms_code", this::smsCode);
		m.put("/validate_sms_code", this::validateSms);
		m.put("/register", this::registerMember);
		m.put("/setPass", this::setPass);
	}

	/** Modulus and exponent as Base64 of their two's-complement bytes (the app does new BigInteger(bytes)). */
	private Object publicKey(Req r) {
		RSAPublicKey key = (RSAPublicKey) store.keys.getPublic();
		JsonObject o = Req.ok("");
		o.addProperty("modulus", Base64.getEncoder().encodeToString(key.getModulus().toByteArray()));
		o.addProperty("exponent", Base64.getEncoder().encodeToString(key.getPublicExponent().toByteArray()));
		return o;
	}

	private Object login(Req r) {
		JsonObject m = store.memberByLogin(r.get("username"));
		String pass = r.get("password") == null ? null : store.decrypt(r.get("password"));
		if (m == null || pass == null || !pass.equals(Req.str(m, "password"))) {
			return Req.error("用户名或密码错误");
		}
		return signedIn(r, m);
	}

	/** The member's fields flat beside "type", and the session cookie. */
	private Object signedIn(Req r, JsonObject m) {
		r.setCookie = "sid=" + store.sessionToken(m.get("id").getAsLong()) + "; Path=/";
		JsonObject o = store.publicMember(m);
		o.addProperty("type", "success");
		o.addProperty("content", "");
		return o;
	}

	private Object smsCode(Req r) {
		String phone = r.get("phone");
		String type = r.get("type");
		boolean known = store.memberByLogin(phone) != null;
		if (phone == null || phone.isEmpty()) {
			return Req.error("请输入手机号码");
		} else if ("register".equals(type) && known) {
			return Req.error("该手机号已注册");
		} else if ("findPass".equals(type) && !known) {
			return Req.error("该手机号未注册");
		}
		store.newSmsCode(phone, type);
		return Req.ok("验证码已发送");
	}

	private Object validateSms(Req r) {
		String token = store.validateSms(r.get("phone"), r.get("type"), r.get("code"));
		return token == null ? Req.error("验证码错误") : Req.ok(token);
	}

	private Object registerMember(Req r) {
		String phone = r.get("phone");
		String pass = r.get("pass") == null ? null : store.decrypt(r.get("pass"));
		if (store.memberByLogin(phone) != null) {
			return Req.error("该手机号已注册");
		} else if (pass == null || pass.isEmpty()) {
			return Req.error("密码无效");
		} else if (store.find("university", r.getLong("universityId")) == null) {
			return Req.error("请选择学校");
		} else if (!store.useToken(r.get("uuid"), phone, "register")) {
			return Req.error("验证已失效，请重新获取验证码");
		}
		JsonObject m = new JsonObject();
		m.addProperty("username", phone);
		m.addProperty("mobile", phone);
		m.addProperty("email", "");
		m.addProperty("nickname", phone);
		m.addProperty("logo", "");
		m.addProperty("gender", r.getLong("sex"));
		m.addProperty("universityId", r.getLong("universityId"));
		m.addProperty("canSee", true);
		m.addProperty("password", pass);
		return signedIn(r, store.insert("member", m));
	}

	private Object setPass(Req r) {
		JsonObject m = store.memberByLogin(r.get("phone"));
		String pass = r.get("pass") == null ? null : store.decrypt(r.get("pass"));
		if (pass == null || pass.isEmpty()) {
			return Req.error("密码无效");
		} else if (m == null || !store.useToken(r.get("uuid"), r.get("phone"), "findPass")) {
			return Req.error("验证已失效，请重新获取验证码");
		}
		m.addProperty("password", pass);
		return Req.ok("密码重置成功");
	}
}
