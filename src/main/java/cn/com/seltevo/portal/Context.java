/*
 * Named attribute store holding arbitrary objects, which can be set, read and removed by name.
 */
package cn.com.seltevo.portal;

public interface Context {

    void setAttribute(String name, Object value);

    Object getAttribute(String name);

    void removeAttribute(String name);
}
