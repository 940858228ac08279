package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * In-memory data of the backend stand-in (see BackendServer): tables of JSON rows filled from
 * stubs/resources/backend-seed.json, plus the RSA key pair, the session cookies and the SMS codes.
 * Rows keep the app's JSON keys; dates are epoch milliseconds.
 */
public class Store {

	public static final String SEED = "backend-seed.json";
	public static final int PAGE_SIZE = 5;
	/** Seed keys written as "yyyy-MM-dd HH:mm" text that the store keeps as epoch ms. */
	static final Set<String> DATE_KEYS = Set.of("createDate", "modifyDate", "startDate", "create_time",
			"start_time", "end_time", "ent_time_bm");

	final Map<String, List<JsonObject>> tables = new HashMap<>();
	final JsonObject settings;
	final KeyPair keys;
	private final byte[] secret;
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> smsTokens = new HashMap<>();
	final Path uploads;

	public Store() throws IOException {
		String text = readSeed();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		text = text.replace("{year}", String.valueOf(year)).replace("{nextYear}", String.valueOf(year + 1));
		JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
		settings = seed.remove("settings").getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement el : e.getValue().getAsJsonArray()) {
				JsonObject row = el.getAsJsonObject();
				for (String k : DATE_KEYS) {
					if (row.has(k) && row.getAsJsonPrimitive(k).isString()) {
						row.addProperty(k, parseTime(row.get(k).getAsString()));
					}
				}
				rows.add(row);
			}
			tables.put(e.getKey(), rows);
		}
		secret = settings.get("cookieSecret").getAsString().getBytes(StandardCharsets.UTF_8);
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024, new SecureRandom());
			keys = gen.generateKeyPair();
		} catch (Exception e) {
			throw new IOException(e);
		}
		uploads = Files.createTempDirectory("backend-uploads");
	}

	/** The seed from the classpath (stubs/resources is a resource root) or, failing that, by path. */
	private static String readSeed() throws IOException {
		InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
		if (in == null) {
			return Files.readString(Paths.get("stubs", "resources", SEED));
		}
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[8192];
			for (int n; (n = r.read(buf)) > 0; ) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		}
	}

	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Rows of a table that pass the filter, in id order. */
	public List<JsonObject> where(String name, Predicate<JsonObject> filter) {
		return table(name).stream().filter(filter).collect(Collectors.toList());
	}

	/** Rows of a table that pass the filter, newest (highest id) first. */
	public List<JsonObject> newest(String name, Predicate<JsonObject> filter) {
		return table(name).stream().filter(filter)
				.sorted(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed())
				.collect(Collectors.toList());
	}

	public JsonObject find(String name, long id) {
		for (JsonObject row : table(name)) {
			if (row.get("id").getAsLong() == id) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row under the next free id and returns it. */
	public JsonObject insert(String name, JsonObject row) {
		long id = 0;
		for (JsonObject o : table(name)) {
			id = Math.max(id, o.get("id").getAsLong());
		}
		row.addProperty("id", id + 1);
		table(name).add(row);
		return row;
	}

	/** Page pageNum (1-based) of PAGE_SIZE rows; every row when pageNum is absent. */
	public static List<JsonObject> page(List<JsonObject> rows, String pageNum) {
		if (pageNum == null) {
			return rows;
		}
		int from = (Math.max(1, Req.toInt(pageNum)) - 1) * PAGE_SIZE;
		return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}

	/** "yyyy-M-d H:m[:s]" (also zero-padded) in local time, to epoch ms; 0 when unreadable. */
	public static long parseTime(String text) {
		for (String f : new String[] {"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"}) {
			try {
				return new SimpleDateFormat(f).parse(text.trim()).getTime();
			} catch (ParseException ignored) {
			}
		}
		return 0;
	}

	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(time);
	}

	/** An ISO-8601 UTC string, what a plain Gson reads into a java.util.Date. */
	public static String iso(long time) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(time);
	}

	// ---- members ----

	public JsonObject memberByLogin(String login) {
		for (JsonObject m : table("member")) {
			if (login != null && (login.equals(Req.str(m, "mobile")) || login.equals(Req.str(m, "username")))) {
				return m;
			}
		}
		return null;
	}

	/** A member as the app reads it: no password, with hometownArea and universityName. */
	public JsonObject publicMember(JsonObject m) {
		JsonObject out = m.deepCopy();
		out.remove("password");
		out.remove("hometownAreaId");
		JsonObject area = m.has("hometownAreaId") ? find("area", m.get("hometownAreaId").getAsLong()) : null;
		if (area != null) {
			out.add("hometownArea", area.deepCopy());
		}
		JsonObject uni = find("university", m.get("universityId").getAsLong());
		out.addProperty("universityName", uni == null ? "" : Req.str(uni, "name"));
		return out;
	}

	// ---- RSA password ----

	/** The Base64 RSA/ECB/PKCS1Padding ciphertext the app sends, decrypted; null if it is not one. */
	public String decrypt(String b64) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	// ---- session cookie: sid=<memberId>-<hmac>, valid across restarts since the key is in the seed ----

	public String sessionToken(long memberId) {
		return memberId + "-" + sign(String.valueOf(memberId));
	}

	/** The member of a valid sid cookie in a Cookie header, or null. */
	public JsonObject sessionMember(String cookieHeader) {
		if (cookieHeader == null) {
			return null;
		}
		for (String c : cookieHeader.split("[;,]")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals("sid")) {
				String[] t = kv[1].replace("\"", "").split("-", 2);
				if (t.length == 2 && sign(t[0]).equals(t[1])) {
					return find("member", Req.toLong(t[0]));
				}
			}
		}
		return null;
	}

	private String sign(String value) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret, "HmacSHA256"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(value.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.substring(0, 32);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- SMS codes ----

	public String newSmsCode(String phone, String type) {
		String code = String.format("%06d", new SecureRandom().nextInt(1000000));
		smsCodes.put(phone + "|" + type, code);
		System.out.println("[backend] SMS to " + phone + " (" + type + "): " + code);
		return code;
	}

	/** The last code sent to a phone for a type (for tests, which cannot read an SMS). */
	public String smsCode(String phone, String type) {
		return smsCodes.get(phone + "|" + type);
	}

	/** Checks and uses up a code; returns the one-time token for register/setPass, or null. */
	public String validateSms(String phone, String type, String code) {
		if (code == null || !code.equals(smsCodes.get(phone + "|" + type))) {
			return null;
		}
		smsCodes.remove(phone + "|" + type);
		String token = UUID.randomUUID().toString();
		smsTokens.put(token, phone + "|" + type);
		return token;
	}

	/** Uses up a token that validateSms gave for this phone and type. */
	public boolean useToken(String token, String phone, String type) {
		return token != null && (phone + "|" + type).equals(smsTokens.get(token)) && smsTokens.remove(token) != null;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}
}
