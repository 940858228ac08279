/*
 * Follows a chain of URLs through a pluggable transport to find a portal's WebRedirection.
 * doDetect fetches a URL, and findWebRedirection checks the response in order: first an HTTP
 * redirect location, then, in the body, an X-PWS-Scheme meta tag, then a meta-refresh or
 * JavaScript location.href redirect. Each redirect target is resolved against the current URL and
 * fed back into doDetect. The depth counter belongs to the instance and is never reset, so one
 * instance makes at most four fetches across all its detect calls. probeWebRedirect uses a fresh
 * instance for each probe and turns the outcome into portal exceptions.
 */
package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.client.PortalServerNotFoundException;
import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.client.TransportException;
import cn.com.seltevo.portal.client.WebRedirection;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebRedirectionDetector {
    private final Logger logger = LoggerFactory.getLogger(WebRedirectionDetector.class);

    /**
     * Method keys shared by redirectRegEx and getRedirectIfPresent; both switch on these exact
     * strings.
     */
    private static final String REDIRECT_META_REFRESH = "meta-refresh";

    private static final String REDIRECT_JAVASCRIPT = "javascript";
    /**
     * $META-NAME is replaced by the quoted SCHEME_NAME in findSchemeFromMeta; group 1 is the
     * content attribute, and the trimmed line must consist of exactly this tag.
     */
    private static final String MetaSchemeRegExpr = "^\\<meta name=\"$META-NAME\"\\ content=\"(.*)\"\\>$";
    /**
     * Group 1 is the target; lines are matched untrimmed, so an indented script tag does not
     * match.
     */
    private static final String JavascriptLocationRegExpr = "^<script type=\"text/javascript\">location\\.href=\"(.*)\"</script>$";
    /**
     * The quoted content value is the first group.
     */
    private static final String MetaRefreshRegExpr = "^<meta\\s+http-equiv=[\"']Refresh[\"'] content=[\"'](.*)[\"']>$";
    private static final String SCHEME_NAME = "X-PWS-Scheme";
    /**
     * Because doDetect tests incrementAndGet() >= 5, the fifth call returns null, leaving four
     * fetches per instance.
     */
    private static final int MAX_REDIRECT_DEPTH = 5;

    private final RedirectTransport transport;
    /**
     * Charset used to decode response bodies; it is set only through create.
     */
    private String charset;
    /**
     * Shared by every doDetect call on this instance, including recursive ones, and never reset.
     */
    private final AtomicInteger redirectDepth = new AtomicInteger(0);

    private WebRedirectionDetector(RedirectTransport transport) {
        this.transport = transport;
    }

    /**
     * Uses the OkHttp-based transport and decodes bodies as UTF-8.
     */
    public static WebRedirectionDetector createDefault() {
        return create(new OkHttpRedirectTransport(), "UTF-8");
    }

    public static WebRedirectionDetector create(RedirectTransport transport, String charset) {
        return new WebRedirectionDetector(transport).setCharset(charset);
    }

    private WebRedirectionDetector setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    /**
     * A null or empty url returns null without consuming depth; otherwise null means no
     * redirection was found or the depth budget ran out.
     */
    public WebRedirection detect(String url) throws IOException {
        return StringUtils.isEmpty(url) ? null : doDetect(url);
    }

    /**
     * Any key other than the two method constants throws IllegalArgumentException.
     */
    private static String redirectRegEx(String method) {
        switch (method) {
            case REDIRECT_META_REFRESH:
                return MetaRefreshRegExpr;
            case REDIRECT_JAVASCRIPT:
                return JavascriptLocationRegExpr;
            default:
                throw new IllegalArgumentException("Unsupported redirect method:" + method + ".");
        }
    }

    /**
     * An HTTP redirect takes precedence and the body is then never read; within the body, a scheme
     * meta wins over meta-refresh, which wins over JavaScript. A found scheme returns the current
     * url, not a redirect target.
     */
    private WebRedirection findWebRedirection(String url, Object response) throws IOException {
        if (response == null) {
            return null;
        }
        String location = transport.getHttpRedirectIfPresent(response);

        if (location == null) {
            try {
                String content = transport.getResponseText(response, this.charset);
                Scheme scheme = findSchemeFromMeta(content);
                if (scheme != null) {
                    return new WebRedirection(scheme, url);
                }

                location = this.getRedirectIfPresent(content, REDIRECT_META_REFRESH);
                if (location == null) {
                    location = this.getRedirectIfPresent(content, REDIRECT_JAVASCRIPT);
                }

                if (location == null) {
                    return null;
                }
            } finally {
                // Closed in finally so the response is released even when reading or parsing
                // throws, and before any recursive fetch.
                transport.closeResponse(response);
            }
            // Response is already closed before following the redirect, which may be relative to
            // this url.
            return doDetect(new URL(new URL(url), location).toString());
        }
        transport.closeResponse(response);
        return doDetect(new URL(new URL(url), location).toString());
    }

    /**
     * Splits on ";" and then "=", skipping pieces that do not split into exactly two parts (such
     * as "a=b=c" or "flag") and unknown keys. For example, "version=1;port=8080" sets version "1"
     * and port 8080. Keys are not trimmed, so " port=80" is ignored, and a non-numeric port throws
     * NumberFormatException. Any non-empty content yields a Scheme, even one with no fields set.
     */
    private Scheme parse(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        Scheme s = new Scheme();
        String[] ss = content.split(";");
        for (String e : ss) {
            String[] pair = e.split("=");
            if (pair.length != 2) {
                continue;
            }
            String key = pair[0];
            String value = pair[1];
            switch (key) {
                case "version":
                    s.setVersion(value);
                    break;
                case "scheme":
                    s.setScheme(value);
                    break;
                case "meta":
                    s.setMeta(value);
                    break;
                case "header":
                    s.setHeader(value);
                    break;
                case "host":
                    s.setHost(value);
                    break;
                case "port":
                    s.setPort(Integer.parseInt(value));
                    break;
                case "server":
                    s.setServer(value);
                    break;
                case "apiuri":
                    s.setUri(value);
                    break;
            }
        }
        return s;
    }

    private Scheme findSchemeFromMeta(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        // Quoting keeps the name's characters literal inside the pattern.
        Pattern pattern = Pattern.compile(MetaSchemeRegExpr.replace("$META-NAME", Pattern.quote(SCHEME_NAME)));
        // Splits on LF or CRLF; the first matching line wins.
        for (String line : content.split("\\r?\\n")) {
            Matcher m = pattern.matcher(line.trim());
            if (m.matches()) {
                String found = m.group(1);
                return this.parse(found);
            }
        }
        return null;
    }

    private String getRedirectIfPresent(String content, String method) {
        Pattern pattern = Pattern.compile(redirectRegEx(method));
        for (String line : content.split("\\r?\\n")) {
            Matcher m = pattern.matcher(line);
            if (!m.matches()) {
                continue;
            }
            String v = m.group(1);
            // Whether a line matches is decided by the method's pattern; this switch only extracts
            // the target.
            switch (method) {
                case REDIRECT_META_REFRESH:
                    logger.debug("> meta-refresh redirect found.");
                    // Returns the value of the first segment starting with "url", for example
                    // "/next" of " url=/next".
                    for (String e : v.split(";")) {
                        if (e.trim().startsWith("url")) {
                            // substringAfter splits at the first "=", so " url=/a?b=c" yields
                            // "/a?b=c".
                            return StringUtils.substringAfter(e, "=").trim();
                        }
                    }
                    // Leaves only the switch, so a meta-refresh without a url segment lets
                    // scanning continue with later lines.
                    break;
                case REDIRECT_JAVASCRIPT:
                    logger.debug("> javascript redirect found.");
                    return v;
            }
        }
        return null;
    }

    private WebRedirection doDetect(String url) throws IOException {
        // Short-circuiting means an empty URL does not consume depth.
        if (StringUtils.isEmpty(url) || redirectDepth.incrementAndGet() >= MAX_REDIRECT_DEPTH) {
            return null;
        }
        logger.debug("Trying url: {}", url);
        // The response is opaque to this class; it is handed back to the transport for reading and
        // closing.
        Object result = transport.fetch(url);

        return findWebRedirection(url, result);
    }

    /**
     * A null result becomes PortalServerNotFoundException, a SocketTimeoutException becomes
     * TimeoutException, and any other IOException is wrapped as a TransportException with
     * IO_EXCEPTION.
     */
    public static WebRedirection probeWebRedirect(String url) throws PortalException {
        WebRedirectionDetector wd = WebRedirectionDetector.createDefault();
        WebRedirection redir;
        try {
            redir = wd.detect(url);
            if (redir == null) {
                throw new PortalServerNotFoundException();
            }
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                throw new TimeoutException("portal probe web redirect timeout, url: " + url);
            }
            throw new TransportException(PortalError.IO_EXCEPTION, e.getMessage(), e);
        }
        return redir;
    }


}
