package cn.com.seltevo.portal;

import static org.junit.Assert.assertEquals;

import cn.com.seltevo.portal.client.Scheme;
import cn.com.seltevo.portal.client.WebRedirection;
import cn.com.seltevo.portal.util.RedirectTransport;
import cn.com.seltevo.portal.util.WebRedirectionDetector;

import org.junit.Test;

public class PortalRulesTest {

    /** Pages by URL: a JavaScript redirect, then a portal page whose meta line names the API. */
    private final RedirectTransport pages = new RedirectTransport() {
        @Override
        public Object fetch(String url) {
            return url.equals("http://probe.test/")
                    ? "<html>\n<script type=\"text/javascript\">location.href=\"http://portal.test/portal?nas=1\"</script>\n</html>"
                    : "<html><head>\n    <meta name=\"X-PWS-Scheme\" content=\"version=1.0;scheme=http;host=api.test;"
                    + "port=8081;server=srv.test;apiuri=/portal/api\">\n</head></html>";
        }

        @Override
        public String getHttpRedirectIfPresent(Object response) {
            return null;
        }

        @Override
        public String getResponseText(Object response, String charset) {
            return (String) response;
        }

        @Override
        public void closeResponse(Object response) {
        }
    };

    @Test
    public void portalPageMetaLineBecomesTheScheme() throws Exception {
        WebRedirection wr = WebRedirectionDetector.create(pages, "UTF-8").detect("http://probe.test/");
        Scheme scheme = wr.getScheme();
        assertEquals("http://portal.test/portal?nas=1", wr.getWebRedirectUrl());
        assertEquals("http", scheme.getScheme());
        assertEquals("api.test", scheme.getHost());
        assertEquals(8081, scheme.getPort());
        assertEquals("srv.test", scheme.getServer());
        assertEquals("/portal/api", scheme.getUri());
    }

    @Test
    public void errorCodesMapBackToTheirError() {
        assertEquals(PortalError.UNKNOWN_PORTAL_ERROR, PortalError.of(-42));
        assertEquals(PortalError.SESSION_EXPIRED, PortalError.of(PortalError.SESSION_EXPIRED.getValue()));
        assertEquals(PortalError.OK, PortalError.of(0));
    }
}
