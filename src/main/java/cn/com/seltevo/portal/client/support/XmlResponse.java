/*
 * Wraps a parsed XML document as a Response. It carries no authentication or authorization, so
 * both getters return null.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Authentication;
import cn.com.seltevo.portal.Authorization;
import cn.com.seltevo.portal.Response;

import org.w3c.dom.Document;

public class XmlResponse implements Response {

    public static final String CONTENT_TYPE = "XML";

    private Document document;

    public XmlResponse(Document document) {
        this.document = document;
    }

    @Override
    public Authentication getAuthentication() {
        return null;
    }

    @Override
    public Authorization getAuthorization() {
        return null;
    }
}
