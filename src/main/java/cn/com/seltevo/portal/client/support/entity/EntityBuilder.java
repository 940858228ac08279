/*
 * Collects the content of a portal entity through chained setters and turns it into one concrete
 * entity in build. Instances come only from create, because the constructor is private. Each
 * setter stores its argument as given and returns the same builder.
 */
package cn.com.seltevo.portal.client.support.entity;

import cn.com.seltevo.portal.PortalEntity;

import java.util.Map;

/**
 * A builder class for create {@link PortalEntity} instance.
 */
public class EntityBuilder {

    private String text;

    private byte[] binary;
    
    private Map<String, String[]> parameters;

    private String contentType;

    private String contentEncoding;

    private EntityBuilder() {
        super();
    }

    /**
     * Every call returns a new builder with all fields null, so build would throw until some
     * content is set.
     */
    public static EntityBuilder create() {
        return new EntityBuilder();
    }

    public String getText() {
        return text;
    }

    public EntityBuilder setText(final String text) {
        this.text = text;
        return this;
    }

    public byte[] getBinary() {
        return binary;
    }

    public EntityBuilder setBinary(final byte[] binary) {
        this.binary = binary;
        return this;
    }

    public Map<String, String[]> getParameters() {
        return parameters;
    }

    public EntityBuilder setParameters(final Map<String, String[]> parameters) {
        this.parameters = parameters;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public EntityBuilder setContentType(final String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public EntityBuilder setContentEncoding(final String contentEncoding) {
        this.contentEncoding = contentEncoding;
        return this;
    }

    /**
     * The first non-null content wins, in the order text, binary, parameters. For example, a
     * builder given both text and binary yields a TextEntity.
     */
    public PortalEntity build() {
        final AbstractPortalEntity entity;
        if (text != null) {
        	entity = new TextEntity(text);
        } else if (binary != null) {
        	entity = new BufferEntity(binary);
        } else if (parameters != null) {
            entity = new MapBasedEntity(parameters);
        } else {
            // Reached only when text, binary and parameters are all null.
            throw new IllegalStateException("Entity content not set yet.");
        }
        return entity;
    }

}
