/*
 * Keeps every portal state in memory, in maps guarded by the one lock that handle and disconnect
 * share. Calls other than the entry-point list and authorize first pass authenticate: the signed
 * string is the method, the encoded path, the sorted digest without its signature and the sorted
 * encoded parameters, joined by "&". Only then are sessions found, opened, checked or dropped by
 * their user_ip and user_mac key. Because sessionTokens keeps each old token, session() answers a
 * token of another session with INVALID_SESSION_TOKEN and a replaced token of the same session
 * with SESSION_EXPIRED.
 */
package stubs.portal;

import cn.com.seltevo.portal.GenericException;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The portal REST API of the stand-in {@link PortalServer}: the provider's entry points, the
 * challenge handshake and the sessions of the devices, keyed by user_ip and user_mac. Requests
 * other than authorize carry the X-Seltevo-Auth digest, signed with the shared secret (HMAC-SHA1,
 * hex); the first one that answers a challenge gets a client token in "authorization". Every reply
 * is JSON; a failure is {"error": PortalError value, "description": text}.
 */
final class PortalApi implements HttpHandler {

    static final String API = "/portal/api";

    static final String APP_VERSION = "1.0";

    /** Action name, method and path under API of each entry point. */
    private static final String[][] ENTRY_POINTS = {
            {"authorize", "POST", "/authorize"}, {"find-session", "POST", "/sessions/find"},
            {"connect", "POST", "/sessions"}, {"token-connect", "POST", "/sessions/token"},
            {"get-session", "GET", "/sessions"}, {"update-session", "POST", "/sessions"},
            {"disconnect", "DELETE", "/sessions"}, {"app-check-for-update", "GET", "/app"}};

    /** Public fields are the session's JSON; user and key stay on the server. */
    static final class Session {
        public String id = uid();
        public String token;
        public String context;
        String user;
        String key;
    }

    private final String sharedSecret;
    private final Map<String, String> users;
    private final Map<String, String> challenges = new HashMap<>();
    private final Set<String> clientTokens = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Every session token ever issued, with its session; only the session's latest one is valid. */
    private final Map<String, Session> sessionTokens = new HashMap<>();

    PortalApi(String sharedSecret, Map<String, String> users) {
        this.sharedSecret = sharedSecret;
        this.users = users;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String op = ex.getRequestURI().getPath().substring(API.length());
        Map<String, String> params = PortalServer.params(ex);
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            if (op.isEmpty()) {
                Map<String, Object> entryPoints = new LinkedHashMap<>();
                for (String[] e : ENTRY_POINTS) {
                    entryPoints.put(e[0], Map.of("method", e[1], "url", API + e[2], "auth", !e[0].equals("authorize")));
                }
                reply.put("entry_points", entryPoints);
            } else if (op.equals("/authorize")) {
                String nonce = uid();
                challenges.put(nonce, uid());
                reply.put("authentication", Map.of("nonce", nonce, "challenge", challenges.get(nonce)));
            } else {
                Map<String, String> digest = authenticate(ex, method, params, reply);
                if (op.equals("/sessions/find")) {
                    Session s = sessions.get(params.get("user_ip") + " " + params.get("user_mac"));
                    reply.put("session", s == null ? null : issueToken(s));
                } else if (op.equals("/sessions")) {
                    String user = params.get("username");
                    if (user == null || !params.get("password").equals(users.get(user))) {
                        throw new GenericException(PortalError.BAD_USER_CREDENTIALS, "wrong user name or password");
                    }
                    reply.put("session", open(user, params));
                } else if (op.equals("/sessions/token")) {
                    Session old = sessionTokens.get(params.get("token"));
                    if (old == null) {
                        throw new GenericException(PortalError.BAD_USER_CREDENTIALS, "unknown token");
                    }
                    reply.put("session", open(old.user, params));
                } else if (op.startsWith("/sessions/")) {
                    Session s = session(op.substring("/sessions/".length()), digest.get("session_token"));
                    if (method.equals("DELETE")) {
                        sessions.remove(s.key);
                    }
                    // No idle timeout here, so an update (keep-alive) only checks the session.
                    reply.put("session", method.equals("DELETE") ? null : s);
                } else if (op.startsWith("/app/") && op.split("/").length == 4) {
                    String[] app = op.split("/");
                    reply.put("app", Map.of("version", APP_VERSION, "os", app[2], "up_to_date", app[3].equals(APP_VERSION)));
                } else {
                    throw new GenericException(PortalError.INVALID_REQUEST, "no such operation: " + method + " " + op);
                }
            }
            PortalServer.json(ex, 200, reply);
        } catch (PortalException e) {
            reply.put("error", e.getPortalError().getValue());
            reply.put("description", e.getMessage());
            PortalServer.json(ex, e.getPortalError().isAccessError() ? 401 : 400, reply);
        }
    }

    /**
     * Checks the digest's signature, then its client token or challenge answer; a right answer puts
     * a new client token into the reply.
     */
    private Map<String, String> authenticate(HttpExchange ex, String method, Map<String, String> params,
                                             Map<String, Object> reply) throws PortalException {
        Map<String, String> digest = new TreeMap<>();
        String header = ex.getRequestHeaders().getFirst("X-Seltevo-Auth");
        for (String pair : header == null ? new String[0] : header.split(", ")) {
            String[] kv = pair.split("=", 2);
            digest.put(kv[0], kv.length > 1 ? kv[1].replace("\"", "") : "");
        }
        String signature = digest.remove("signature");
        if (signature == null || digest.get("client_id") == null) {
            throw new GenericException(PortalError.BAD_CLIENT_CREDENTIALS, "no signed X-Seltevo-Auth digest");
        }
        Map<String, String> entity = new TreeMap<>();
        params.forEach((k, v) -> entity.put(encode(k), encode(v)));
        String signed = method + "&" + encode(ex.getRequestURI().getPath()) + "&" + join(digest) + "&" + join(entity);
        if (!signature.equals(hmac(signed))) {
            throw new GenericException(PortalError.REST_AUTHENTICATION_ERROR, "bad signature");
        }
        String clientToken = digest.get("client_token");
        String challenge = challenges.get(String.valueOf(digest.get("nonce")));
        if (clientToken != null ? !clientTokens.contains(clientToken) : challenge == null) {
            throw new GenericException(PortalError.ACCESS_EXPIRED, "unknown client token or challenge");
        }
        if (clientToken == null) {
            if (!hmac(challenge).equals(digest.get("response"))) {
                throw new GenericException(PortalError.REST_AUTHENTICATION_ERROR, "wrong challenge answer");
            }
            clientToken = uid();
            clientTokens.add(clientToken);
            reply.put("authorization", Map.of("token", clientToken, "token_type", "client", "scope", "portal-rest-api"));
        }
        return digest;
    }

    /** Ends the sessions of the devices at a client IP (the campus portal's log-out of that IP). */
    synchronized void disconnect(String ip) {
        sessions.keySet().removeIf(key -> key.startsWith(ip + " "));
    }

    /**
     * Opens the session of the request's device; a device holds one session at a time.
     */
    private Session open(String user, Map<String, String> params) throws PortalException {
        Session s = new Session();
        s.key = params.get("user_ip") + " " + params.get("user_mac");
        if (sessions.containsKey(s.key)) {
            throw new GenericException(PortalError.ALREADY_ONLINE, "device already online");
        }
        s.user = user;
        s.context = params.get("redirect_url");
        sessions.put(s.key, s);
        return issueToken(s);
    }

    /**
     * A new session token; the ones issued before it become obsolete.
     */
    private Session issueToken(Session s) {
        s.token = uid();
        sessionTokens.put(s.token, s);
        return s;
    }

    private Session session(String id, String token) throws PortalException {
        Session s = sessions.values().stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (s == null) {
            throw new GenericException(PortalError.SESSION_NOT_FOUND, "no session " + id);
        }
        if (sessionTokens.get(token) != s) {
            throw new GenericException(PortalError.INVALID_SESSION_TOKEN, "not a token of session " + id);
        }
        if (!s.token.equals(token)) {
            throw new GenericException(PortalError.SESSION_EXPIRED, "session token replaced");
        }
        return s;
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(sharedSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return java.util.HexFormat.of().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(Map<String, String> sorted) {
        return sorted.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String uid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
