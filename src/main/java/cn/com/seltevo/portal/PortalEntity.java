/*
 * Payload whose get returns it as the requested type, and which reports its content type and
 * charset.
 */
package cn.com.seltevo.portal;

public interface PortalEntity {

    <T> T get(Class<T> type);

    String getContentType();

    String getContentCharset();
}
