package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.client.Constants;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * Signs data with the shared secret. The algorithm is given by its wire name ("HMAC-SHA1"); the
 * signature is the lower-case hex of the MAC.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String sign(byte[] data, String key, String algorithm) {
        // The name is compared ignoring case; any other algorithm throws before a Mac is looked
        // up.
        if (!"HMAC-SHA1".equalsIgnoreCase(algorithm)) {
            throw new IllegalArgumentException("unsupported signature method: " + algorithm);
        }
        try {
            Mac mac = Mac.getInstance(Constants.HMAC_SHA1);
            // The key is the shared secret encoded with the default encoding.
            mac.init(new SecretKeySpec(key.getBytes(Constants.DEFAULT_CHAR_ENCODING), Constants.DEFAULT_KEY_SPEC));
            // HMAC-SHA1 yields 20 bytes, so the signature is always 40 hex characters.
            return ByteString.of(mac.doFinal(data)).hex();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // Checked exceptions are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException("failed to sign with " + algorithm, e);
        }
    }
}
