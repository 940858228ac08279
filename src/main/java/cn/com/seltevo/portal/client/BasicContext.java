package cn.com.seltevo.portal.client;

import cn.com.seltevo.portal.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Context backed by a map; a null value may be stored and reads back as null.
 */
public class BasicContext implements Context {

    /**
     * HashMap is not synchronized, so a context shared between threads needs outside locking. A
     * null name is accepted as a key.
     */
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    @Override
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    @Override
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public void removeAttribute(String name) {
        attributes.remove(name);
    }
}
