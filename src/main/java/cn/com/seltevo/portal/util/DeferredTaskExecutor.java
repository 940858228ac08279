/*
 * Runs callables on one ScheduledExecutorService with a deadline. submit wraps the callable in a
 * DeferredTaskAdapter, schedules its TimeoutTask for the given delay, then submits the FutureTask
 * to the same executor. The scheduled timeout is cancelled when the task completes or is
 * cancelled, so a finished task leaves no timeout pending. If either step is rejected, the task is
 * returned already cancelled instead of throwing.
 */
package cn.com.seltevo.portal.util;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 延迟操作 执行
 *
 */
@Deprecated
public class DeferredTaskExecutor {

    private final Logger logger = LoggerFactory.getLogger(DeferredTaskExecutor.class);

    private final ScheduledExecutorService executor;

    public DeferredTaskExecutor(ScheduledExecutorService executor) {
        this.executor = executor;
    }


    public <T> DeferredTaskAdapter<T> submit(Callable<T> callable, long timeout, TimeUnit timeUnit) {
        DeferredTaskAdapter<T> task = new DeferredTaskAdapter<>(callable);

        try {
            try {
                // The timeout is scheduled before the task is submitted, so even a task that
                // starts at once is covered by the deadline.
                final ScheduledFuture<?> scheduledFuture = executor.schedule(task.timeoutTask, timeout, timeUnit);
                Runnable cancelTimeout = new Runnable() {
                    @Override
                    public void run() {
                        boolean cancelled = scheduledFuture.cancel(true);
                        if (logger.isTraceEnabled()) {
                            logger.trace("task completed/cancelled, cancelling timeout, {}.", cancelled);
                        }
                    }
                };
                // The same cancelling Runnable is registered for success and for cancellation or
                // failure, so the timeout is cancelled however the task ends.
                task.whenComplete(cancelTimeout)
                        .whenCancelled(cancelTimeout);
            } catch (RejectedExecutionException e) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Timeout Task rejected {}", e.getMessage());
                }
                // Rethrown so that the outer catch treats both kinds of rejection the same way.
                throw e;
            }

            executor.submit(task.futureTask);

        } catch (RejectedExecutionException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("Task rejected {}", e.getMessage());
            }

            // The state is still CREATED, so get() on a rejected task throws
            // TaskCancelledException rather than TimeoutException. A timeout scheduled before the
            // rejection later finds the task finished and does nothing.
            task.futureTask.cancel(true);
            task.result = null;
            task.ex = e;
        }

        return task;

    }


    /**
     * Waits at most one second for running tasks before forcing shutdownNow; an interrupt during
     * that wait is only logged.
     */
    public void shutdown() {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("{} interrupted, {}", getClass().getName(), e.getMessage());
            }
        }


    }

}
