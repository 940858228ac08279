/*
 * Marks a portal task as cancelled by raising a PortalException that carries the TASK_CANCELLED
 * error code.
 */
package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

@Deprecated
public class TaskCancelledException extends PortalException {

    public TaskCancelledException() {
        super(PortalError.TASK_CANCELLED);
    }

}
