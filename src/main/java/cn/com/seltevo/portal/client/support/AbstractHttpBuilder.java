/*
 * Collects the parts of an HTTP request body for subclasses, whose build turns them into a T:
 * text, raw bytes, a parameter map, a content type and an encoding. Each setter returns this so
 * calls can be chained.
 */
package cn.com.seltevo.portal.client.support;

import java.util.Map;

public abstract class AbstractHttpBuilder<T> {

    protected String text;

    protected byte[] binary;

    /**
     * Each name maps to an array, so one parameter can carry several values.
     */
    protected Map<String, String[]> parameters;

    private String contentType;

    private String contentEncoding;

    /**
     * Protected, so instances exist only as subclasses.
     */
    protected AbstractHttpBuilder() {

    }

    public String getText() {
        return text;
    }

    public AbstractHttpBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public byte[] getBinary() {
        return binary;
    }

    public AbstractHttpBuilder setBinary(byte[] binary) {
        this.binary = binary;
        return this;
    }

    public Map<String, String[]> getParameters() {
        return parameters;
    }

    public AbstractHttpBuilder setParameters(Map<String, String[]> parameters) {
        this.parameters = parameters;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public AbstractHttpBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public AbstractHttpBuilder setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
        return this;
    }

    /**
     * Nothing here checks which of text, binary and parameters is set, or whether more than one
     * is; that choice is left to each subclass.
     */
    public abstract T build();

}
