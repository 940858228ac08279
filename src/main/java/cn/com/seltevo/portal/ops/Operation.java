/*
 * Lets a request report which PortalOperation it performs.
 */
package cn.com.seltevo.portal.ops;

public interface Operation {
	
      PortalOperation getOperation();

}
