/*
 * Callbacks for an update task: it started, it finished, or it failed with an exception.
 */
package cn.com.seltevo.portal.client;

public interface UpdateTaskHandler {

    void onTaskStarted();

    void onTaskDone();

    void onTaskException(Exception e);
}
