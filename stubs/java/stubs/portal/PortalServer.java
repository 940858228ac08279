package stubs.portal;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Wi-Fi portal server that the portal SDK (cn.com.seltevo.portal) talks to, on the
 * JDK's HTTP server, bound to 127.0.0.1. It serves the REST API (see {@link PortalApi}) under
 * /portal/api and the discovery pages: any other path answers 302 to /portal, a portal page
 * holding the X-PWS-Scheme meta line; and the campus portal's wf.do, consent and QR check services (see
 * {@link CampusPortal}). Further portal endpoints are added with {@link #handle}.
 * <p>
 * Run: {@code PortalServer <port> <sharedSecret> [user:password ...]} (port 0 picks a free one).
 */
public final class PortalServer {

    public static final String JSON = "application/json;charset=UTF-8";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;

    private final CampusPortal campus;

    public PortalServer(int port, String sharedSecret, Map<String, String> users) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PortalApi api = new PortalApi(sharedSecret, users);
        server.createContext(PortalApi.API, api);
        campus = new CampusPortal(users, api);
        for (String path : CampusPortal.PATHS) {
            server.createContext(path, campus);
        }
        server.createContext("/", PortalServer::discovery);
    }

    public PortalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public CampusPortal getCampus() {
        return campus;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Serves another path prefix with its own handler (the longest matching prefix wins).
     */
    public PortalServer handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> users = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] user = args[i].split(":", 2);
            users.put(user[0], user[1]);
        }
        PortalServer server = new PortalServer(Integer.parseInt(args[0]), args[1], users).start();
        System.out.println("portal stand-in on http://127.0.0.1:" + server.getPort() + "/, users " + users.keySet());
    }

    /**
     * The portal page names this server as the API's host; every other page redirects to it, as a
     * captive portal does with a device's first web request.
     */
    private static void discovery(HttpExchange ex) throws IOException {
        String host = ex.getLocalAddress().getAddress().getHostAddress();
        int port = ex.getLocalAddress().getPort();
        if (ex.getRequestURI().getPath().equals("/portal")) {
            reply(ex, 200, "text/html;charset=UTF-8", "<html><head>\n"
                    + "<meta name=\"X-PWS-Scheme\" content=\"version=1.0;scheme=http;host=" + host + ";port=" + port
                    + ";server=" + host + ";apiuri=" + PortalApi.API + "\">\n"
                    + "<title>Wi-Fi portal</title></head><body>Wi-Fi portal</body></html>\n");
        } else {
            ex.getResponseHeaders().set("Location", "http://" + host + ":" + port + "/portal?source-ip="
                    + ex.getRemoteAddress().getAddress().getHostAddress() + "&source-mac=&nas-ip=" + host);
            reply(ex, 302, "text/html;charset=UTF-8", "");
        }
    }

    /**
     * Query and form parameters of a request, decoded; a repeated name keeps its last value.
     */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    static void json(HttpExchange ex, int status, Object body) throws IOException {
        reply(ex, status, JSON, MAPPER.writeValueAsString(body));
    }

    static void reply(HttpExchange ex, int status, String contentType, String body) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
