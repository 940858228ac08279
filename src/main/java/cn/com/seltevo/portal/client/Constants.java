/*
 * Shared names: HmacSHA1 is the default key algorithm, and UTF-8 is the default character
 * encoding.
 */
package cn.com.seltevo.portal.client;

public class Constants {

    public static final String HMAC_SHA1 = "HmacSHA1";

    public static final String DEFAULT_KEY_SPEC = HMAC_SHA1;

    public static final String DEFAULT_CHAR_ENCODING = "UTF-8";
}
