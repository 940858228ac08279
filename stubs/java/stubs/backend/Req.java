package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend stand-in: its query and form fields (UTF-8), the multipart file of an
 * upload, the session member of its cookie and the base URL the client used; plus the small JSON
 * helpers the handlers share.
 */
public class Req {

	public final String method;
	public final String path;
	/** The path part after a "/x/y/*" route, e.g. the id of "/article/viewHtml/7". */
	public String tail = "";
	public final String base;
	public final Map<String, String> params = new HashMap<>();
	public String fileName;
	public byte[] file;
	public final JsonObject member;
	/** A Set-Cookie value for the reply, set by login and register. */
	public String setCookie;

	Req(HttpExchange ex, Store store) throws IOException {
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getRawPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
		member = store.sessionMember(String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of())));
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void parseForm(String text) {
		if (text == null) {
			return;
		}
		// "?r=0.1?r=0.2" (a second ?r= some callers append) ends up as one odd pair; it is ignored.
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (filename != null) {
				fileName = filename;
				file = value;
			} else if (name != null) {
				params.put(name, new String(value, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public String get(String name) {
		return params.get(name);
	}

	/** A parameter as the app sends an unset value ("null" or absent) mapped to null. */
	public String opt(String name) {
		String v = params.get(name);
		return v == null || v.equals("null") ? null : v;
	}

	public long getLong(String name) {
		return toLong(params.get(name));
	}

	public long memberId() {
		return member == null ? 0 : member.get("id").getAsLong();
	}

	/** True when the row's value equals each of the named parameters that the request carries. */
	public boolean matches(JsonObject row, String... keys) {
		for (String k : keys) {
			String v = opt(k);
			if (v != null && !v.equals(str(row, k))) {
				return false;
			}
		}
		return true;
	}

	// ---- shared helpers ----

	public static long toLong(String s) {
		try {
			return s == null ? 0 : (long) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int toInt(String s) {
		return (int) toLong(s);
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	public static long num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsLong();
	}

	/** {"type":"success","content":content}. */
	public static JsonObject ok(String content) {
		JsonObject o = new JsonObject();
		o.addProperty("type", "success");
		o.addProperty("content", content);
		return o;
	}

	public static JsonObject error(String content) {
		JsonObject o = new JsonObject();
		o.addProperty("type", "error");
		o.addProperty("content", content);
		return o;
	}

	/** The list envelope {"type":"success","content":"","list":[...]}. */
	public static JsonObject list(List<JsonObject> rows) {
		JsonObject o = ok("");
		o.add("list", Store.array(rows));
		return o;
	}

	/** A row built from the named request fields, numbers where the app's class holds a number. */
	public JsonObject row(String[] texts, String[] numbers) {
		JsonObject o = new JsonObject();
		for (String k : texts) {
			o.addProperty(k, opt(k));
		}
		for (String k : numbers) {
			o.addProperty(k, getLong(k));
		}
		return o;
	}

}
