/*
 * Base for requests that carry a PortalEntity in addition to the credentials and path parameter
 * inherited from AbstractRequest.
 */
package cn.com.seltevo.portal.ops;

import cn.com.seltevo.portal.EntityEnclosingRequest;
import cn.com.seltevo.portal.PortalEntity;

public abstract class AbstractEntityEnclosingRequest extends AbstractRequest implements EntityEnclosingRequest {

    /**
     * Null until setEntity is called; RestTransport reads it through getEntity when encoding.
     */
    private PortalEntity entity;

    @Override
    public PortalEntity getEntity() {
	return entity;
    }

    public void setEntity(PortalEntity entity) {
	this.entity = entity;
    }

    @Override
    public String toString() {
	return "EntityEnclosingRequest{" + "operation=" + getOperation() + ", credentials=" + getCredentials()
		+ ", entity=" + entity + "}";
    }

}
