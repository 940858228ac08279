/*
 * Wraps a fixed string as a portal entity that can be read back as text, or through get only as a
 * String.
 */
package cn.com.seltevo.portal.client.support.entity;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.entity.StringEntity;

/**
 * Plain text-based portal entity.
 */
public class TextEntity extends AbstractPortalEntity implements StringEntity {

    private final String text;

    /**
     * Create a plain-text-based portal entity.
     * @param text plain-text string
     */
    public TextEntity(final String text) {
        super();
        this.text = text;
    }

    @Override
    public <T> T get(final Class<T> type) {
        // A null type or any type other than String fails these checks before the cast, so
        // get(String.class) returns the stored text unchanged.
        Asserts.notNull(type);
        Asserts.isType(String.class, type);
        return type.cast(text);
    }

    @Override
    public String getText() {
        return text;
    }
}
