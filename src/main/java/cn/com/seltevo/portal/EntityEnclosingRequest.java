package cn.com.seltevo.portal;

//request with entity.
public interface EntityEnclosingRequest extends Request {

    /**
     * Body of the request, sent along with its credentials.
     */
    PortalEntity getEntity();
}
