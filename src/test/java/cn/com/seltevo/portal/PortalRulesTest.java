/*
 * JUnit tests for the portal client. Three detection tests feed WebRedirectionDetector an
 * in-memory site that maps absolute URLs to page text. They check that JavaScript, meta refresh
 * and relative 302 redirects are followed to a page whose X-PWS-Scheme meta line becomes the
 * Scheme. The remaining tests check that an interceptor's PortalException reaches the caller of
 * the request chain, that empty responses share no authentication, and that error codes map back
 * to PortalError values.
 */
package cn.com.seltevo.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.com.seltevo.portal.client.PortalContext;
import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.client.WebRedirection;
import cn.com.seltevo.portal.client.support.RequestChainExecutor;
import cn.com.seltevo.portal.client.support.ResponseSupport;
import cn.com.seltevo.portal.ops.Find;
import cn.com.seltevo.portal.pojo.AuthenticationSupport;
import cn.com.seltevo.portal.util.RedirectTransport;
import cn.com.seltevo.portal.util.WebRedirectionDetector;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.junit.Test;

public class PortalRulesTest {

    @Test
    public void portalPageMetaLineBecomesTheScheme() throws Exception {
        // a JavaScript redirect, then a portal page whose meta line names the API
        Map<String, String> pages = new HashMap<>();
        // The probe page redirects only by script, so the detector must read location.href to
        // reach the portal.
        pages.put("http://probe.test/",
                "<html>\n<script type=\"text/javascript\">location.href=\"http://portal.test/portal?nas=1\"</script>\n</html>");
        // Meta content is semicolon-separated key=value pairs; the asserts below map scheme, host,
        // port, server and apiuri onto Scheme fields.
        pages.put("http://portal.test/portal?nas=1", "<html><head>\n    <meta name=\"X-PWS-Scheme\" content=\"version=1.0;"
                + "scheme=http;host=api.test;port=8081;server=srv.test;apiuri=/portal/api\">\n</head></html>");
        // Detection starts at the probe URL and stops at the page carrying the scheme line.
        WebRedirection wr = WebRedirectionDetector.create(site(pages), "UTF-8").detect("http://probe.test/");
        Scheme scheme = wr.getScheme();
        // The reported redirect URL is the final portal page, not the probe.
        assertEquals("http://portal.test/portal?nas=1", wr.getWebRedirectUrl());
        assertEquals("http", scheme.getScheme());
        assertEquals("api.test", scheme.getHost());
        // The port arrives as text "8081" and must be parsed to an int.
        assertEquals(8081, scheme.getPort());
        assertEquals("srv.test", scheme.getServer());
        assertEquals("/portal/api", scheme.getUri());
    }

    /**
     * Shared portal page with the same scheme line, reused by the later redirect tests.
     */
    private static final String PORTAL_PAGE = "<html><head>\n<meta name=\"X-PWS-Scheme\" content=\"version=1.0;"
            + "scheme=http;host=api.test;port=8081;server=srv.test;apiuri=/portal/api\">\n</head></html>";

    /**
     * Pages by absolute URL; "302 target" is a redirect to that Location. Like OkHttp, a URL that
     * is not absolute cannot be fetched.
     */
    private static RedirectTransport site(final Map<String, String> pages) {
        return new RedirectTransport() {
            @Override
            public Object fetch(String url) {
                return pages.get(HttpUrl.get(url).toString());
            }

            @Override
            public String getHttpRedirectIfPresent(Object response) {
                String page = (String) response;
                // Text starting with "302 " is reported as a redirect; substring(4) drops that
                // four-character prefix, e.g. "302 /login?from=probe" gives "/login?from=probe".
                return page.startsWith("302 ") ? page.substring(4) : null;
            }

            @Override
            public String getResponseText(Object response, String charset) {
                // Pages are already text, so the charset argument has no effect.
                return (String) response;
            }

            @Override
            public void closeResponse(Object response) {
            }
        };
    }

    @Test
    public void metaRefreshIsFollowedToItsUrl() throws Exception {
        Map<String, String> pages = new HashMap<>();
        // A delay of 0 followed by url=... must be parsed out to the portal address.
        pages.put("http://probe.test/",
                "<html><head>\n<meta http-equiv=\"Refresh\" content=\"0; url=http://portal.test/portal?nas=1\">\n</head></html>");
        pages.put("http://portal.test/portal?nas=1", PORTAL_PAGE);
        WebRedirection wr = WebRedirectionDetector.create(site(pages), "UTF-8").detect("http://probe.test/");
        assertEquals("http://portal.test/portal?nas=1", wr.getWebRedirectUrl());
        assertEquals("api.test", wr.getScheme().getHost());
    }

    @Test
    public void relativeRedirectsResolveAgainstTheirPage() throws Exception {
        Map<String, String> pages = new HashMap<>();
        pages.put("http://probe.test/", "302 /login?from=probe");
        pages.put("http://probe.test/login?from=probe",
                "<html>\n<script type=\"text/javascript\">location.href=\"portal?nas=1\"</script>\n</html>");
        pages.put("http://probe.test/portal?nas=1", PORTAL_PAGE);
        WebRedirection wr = WebRedirectionDetector.create(site(pages), "UTF-8").detect("http://probe.test/");
        // Passing shows both hops were resolved, since site() can only fetch absolute URLs.
        assertEquals("http://probe.test/portal?nas=1", wr.getWebRedirectUrl());
        assertEquals("api.test", wr.getScheme().getHost());
    }

    @Test
    public void interceptorFailureReachesTheCaller() {
        // A single interceptor that fails before calling next, so no later link runs.
        RequestChainExecutor chain = new RequestChainExecutor().addLast(new RequestChainExecutor.ChainInterceptor() {
            @Override
            public EntityEnclosingResponse intercept(Request request, Context context,
                                                     RequestChainExecutor.VirtualChainExecutor next) throws PortalException {
                // The error carried here must come out of execute unchanged.
                throw new GenericException(PortalError.INTERNAL_ERROR, "interceptor failed");
            }

            // The filter is empty, so only the chain's own handling decides what reaches the
            // caller.
            @Override
            public void filter(Context context, Request request, EntityEnclosingResponse response, PortalException ex) {
            }
        });
        try {
            chain.execute(new Find(), PortalContext.create());
            // Reached only if execute returns normally.
            fail("no exception");
        } catch (PortalException e) {
            assertEquals(PortalError.INTERNAL_ERROR, e.getPortalError());
        }
    }

    @Test
    public void emptyResponsesShareNoCredentials() {
        // Sets credentials on one empty() result and then checks a second call; a shared instance
        // would carry them over.
        ResponseSupport.empty().setAuthentication(new AuthenticationSupport());
        assertNull(ResponseSupport.empty().getAuthentication());
    }

    @Test
    public void errorCodesMapBackToTheirError() {
        // An unlisted code such as -42 maps to UNKNOWN_PORTAL_ERROR rather than null or an
        // exception.
        assertEquals(PortalError.UNKNOWN_PORTAL_ERROR, PortalError.of(-42));
        // Round trip: getValue followed by of returns the same constant.
        assertEquals(PortalError.SESSION_EXPIRED, PortalError.of(PortalError.SESSION_EXPIRED.getValue()));
        // Code 0 maps to OK.
        assertEquals(PortalError.OK, PortalError.of(0));
    }
}
