/*
 * Read-only view of an update: a version string, an operating system string and an up-to-date
 * flag.
 */
package cn.com.seltevo.portal;

public interface AppUpdate {

    String getVersion();

    String getOs();

    boolean isUpToDate();
}
