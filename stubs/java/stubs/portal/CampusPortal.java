package stubs.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the campus Wi-Fi portal the app's NetFragment and NetLoginOrOutActivity talk to, served by
 * {@link PortalServer}:
 * <ul>
 * <li>{@code /wf.do}: code 1 gives a login key (text) to a client IP of the campus Wi-Fi (100.64.*), else
 * "nat01"; code 8 logs an account in ({@code auth00#...}, else {@code auth01#<reason>}); code 6 logs out
 * ("byebye"), ending the client IP's sessions of the portal SDK ({@link PortalApi}) too.</li>
 * <li>{@code /consent} (checkAuto, acquireUserInfo) and the QR check service {@code /cms_jdh/servlet/CheckService}
 * (checkUser): JSON {@code success, checkMessage[, entryptData]} for a telecom SIM's phone; its broadband account
 * is the phone number, with a password made at the first ask.</li>
 * </ul>
 * Ciphers as the app's util/AES and AESByKey: AES/ECB/PKCS5Padding, Base64 under KeyId 1, hex for wf.do.
 */
public final class CampusPortal implements HttpHandler {

    static final String[] PATHS = {"/wf.do", "/consent", "/cms_jdh/servlet/CheckService"};

    /** The keys the app uses: KeyId 1 of the consent service, and the key and password keys of wf.do code 8. */
    private static final String KEY_ID_1 = "1234567890123456", KEY1 = "KEY1_PLACEHOLDER", KEY2 = "KEY2_PLACEHOLDER";

    /** China Telecom SIM cards (ICCID issuer numbers). */
    private static final String[] TELECOM = {"898603", "898611"};

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> accounts;
    /** Login key of each client IP, from code 1 to its code 8. */
    private final Map<String, String> keys = new HashMap<>();
    /** The account online at each client (an IP, or the session id a scanned QR code names). */
    private final Map<String, String> online = new HashMap<>();

    /** The portal's REST API, whose sessions of a client IP end with that IP's log-out. */
    private final PortalApi api;

    CampusPortal(Map<String, String> users, PortalApi api) {
        accounts = new HashMap<>(users);
        this.api = api;
    }

    /** The account online at a client, or null. */
    public synchronized String online(String client) {
        return online.get(client);
    }

    /** The broadband password of an account, or null. */
    public synchronized String password(String account) {
        return accounts.get(account);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = PortalServer.params(ex);
        if (ex.getRequestURI().getPath().equals(PATHS[0])) {
            String text = wf(p);
            PortalServer.reply(ex, text == null ? 404 : 200, "text/plain;charset=UTF-8", text == null ? "" : text);
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        boolean scan = ex.getRequestURI().getPath().equals(PATHS[2]);
        String type = String.valueOf(p.get("type")), account = p.get("userName");
        String refused = (scan ? type.equals("checkUser") : type.equals("checkAuto") || type.equals("acquireUserInfo"))
                ? check(p) : "unknown type " + type;
        if (refused == null && scan) {
            online.put(p.get("sessionid"), account);
        } else if (refused == null) {
            reply.put("entryptData", Base64.getEncoder().encodeToString(
                    aes(Cipher.ENCRYPT_MODE, KEY_ID_1, (account + "$" + accounts.get(account)).getBytes(StandardCharsets.UTF_8))));
        }
        reply.put("success", refused == null ? "1" : "0");
        reply.put("checkMessage", refused != null ? refused : scan ? "认证成功" : "通过");
        PortalServer.json(ex, 200, reply);
    }

    /**
     * Checks a consent or scan request: its entryptData must be userName$sim$sessionid under the KeyId's key,
     * from a telecom SIM. Null when it passes (the phone then has its account), else the reason.
     */
    private String check(Map<String, String> p) {
        byte[] data;
        try {
            data = aes(Cipher.DECRYPT_MODE, KEY_ID_1, Base64.getMimeDecoder().decode(String.valueOf(p.get("entryptData"))));
        } catch (IllegalArgumentException | IllegalStateException e) {
            return "Verify failed:数据校验失败";
        }
        String sim = String.valueOf(p.get("sim"));
        if (!"1".equals(p.get("KeyId"))
                || !new String(data, StandardCharsets.UTF_8).equals(p.get("userName") + "$" + sim + "$" + p.get("sessionid"))) {
            return "Verify failed:数据校验失败";
        }
        if (!sim.startsWith(TELECOM[0]) && !sim.startsWith(TELECOM[1])) {
            return "Verify failed:不是电信手机用户";
        }
        accounts.computeIfAbsent(p.get("userName"), a -> String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** wf.do: the text answer to a request code, null for an unknown code. */
    private String wf(Map<String, String> p) {
        String ip = p.get("clientip");
        switch (String.valueOf(p.get("code"))) {
            case "1":
                if (ip == null || !ip.startsWith("100.64.")) {
                    return "nat01";
                }
                byte[] key = new byte[8];
                random.nextBytes(key);
                keys.put(ip, HexFormat.of().formatHex(key));
                return keys.get(ip);
            case "8":
                String user = p.get("username"), sent, password;
                try {
                    sent = new String(aes(Cipher.DECRYPT_MODE, KEY1, HexFormat.of().parseHex(p.get("key"))), StandardCharsets.UTF_8);
                    password = new String(aes(Cipher.DECRYPT_MODE, KEY2, HexFormat.of().parseHex(p.get("password"))), StandardCharsets.UTF_8);
                } catch (RuntimeException e) {
                    return "auth02#Invalid request";
                }
                if (!sent.equals(keys.get(ip))) {
                    return "auth02#Invalid key";
                } else if (!accounts.containsKey(user)) {
                    return "auth01#用户未注册";
                } else if (!accounts.get(user).equals(password)) {
                    return "auth01#Wrong Password";
                }
                keys.remove(ip);
                online.put(ip, user);
                return "auth00#" + user;
            case "6":
                online.remove(ip, p.get("username"));
                api.disconnect(ip);
                return "byebye";
            default:
                return null;
        }
    }

    private static byte[] aes(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
