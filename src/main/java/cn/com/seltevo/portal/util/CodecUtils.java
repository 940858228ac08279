/*
 * URL-encodes and decodes with UTF-8 through the JDK codec, turning null or empty input into an
 * empty string instead of passing it on; for example urlEncode("a b") gives "a+b" and
 * urlDecode("a+b") gives "a b".
 */
package cn.com.seltevo.portal.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class CodecUtils {

    public static String urlEncode(String value) throws UnsupportedEncodingException {
        return StringUtils.isEmpty(value) ? "" : URLEncoder.encode(value, "UTF-8");
    }

    public static String urlDecode(String value) throws UnsupportedEncodingException {
        return StringUtils.isEmpty(value) ? "" : URLDecoder.decode(value, "UTF-8");
    }
}
