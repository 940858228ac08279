package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which cannot be had: the API server (URLs.URL_API_HOST,
 * 203.0.113.10:8020, and the same API on 203.0.113.20:8020) and the static pages host (:8030),
 * all served on one port of this machine. JDK HTTP server, data in an in-memory Store filled from
 * stubs/resources/backend-seed.json. Run: BackendServer &lt;port&gt;; in tests: start(0), getPort(), stop().
 */
public class BackendServer {

	/** One endpoint: returns a JsonElement (sent as JSON), a CharSequence (HTML), a byte[] or null (404). */
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	private final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer server;

	public BackendServer() throws IOException {
		store = new Store();
		new AccountHandler(store).register(routes);
		new MemberHandler(store).register(routes);
		new ContentHandler(store).register(routes);
		new FleaMarketHandler(store).register(routes);
		new AssociationHandler(store).register(routes);
		new TicketHandler(store).register(routes);
		new PageHandler(store).register(routes);
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port). */
	public static BackendServer start(int port) throws IOException {
		BackendServer b = new BackendServer();
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext("/", b::dispatch);
		b.server.start();
		System.out.println("[backend] listening on http://127.0.0.1:" + b.getPort());
		return b;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public Store getStore() {
		return store;
	}

	public void stop() {
		server.stop(0);
	}

	/** Exact path first, then "/a/b/*" for "/a/b/<tail>". */
	private void dispatch(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex, store);
			Route route = routes.get(r.path);
			int slash = r.path.lastIndexOf('/');
			if (route == null && slash > 0) {
				route = routes.get(r.path.substring(0, slash) + "/*");
				r.tail = r.path.substring(slash + 1);
			}
			Object out;
			synchronized (store) {
				out = route == null ? null : route.handle(r);
			}
			System.out.println("[backend] " + r.method + " " + r.path + " " + r.params.keySet());
			if (r.setCookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
			}
			if (out instanceof JsonElement) {
				String json = new Gson().toJson((JsonElement) out).replace("{base}", r.base);
				send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof CharSequence) {
				String html = out.toString().replace("{base}", r.base);
				send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof byte[]) {
				send(ex, 200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) out);
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", ("no such page: " + r.path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8020);
	}
}
