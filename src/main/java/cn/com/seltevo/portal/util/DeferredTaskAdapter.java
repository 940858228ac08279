/*
 * Wraps a Callable in a FutureTask so it can run on an executor with completion, timeout and
 * cancellation callbacks. InternalCallable holds a state that moves CREATED, CALLING, COMPLETING,
 * DONE, or switches to TIMEOUT, and runs the complete callbacks only after a successful call that
 * no timeout interrupted. TimeoutTask, scheduled by DeferredTaskExecutor, marks TIMEOUT, runs the
 * timeout callbacks and cancels the FutureTask. get() turns FutureTask outcomes into
 * PortalException subtypes and uses the state to tell a timeout from a plain cancel.
 */
package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.GenericException;
import cn.com.seltevo.portal.PortalError;
import cn.com.seltevo.portal.PortalException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class DeferredTaskAdapter<T> implements
        DeferredTask<T> {

    private final Logger logger = LoggerFactory.getLogger(DeferredTaskAdapter.class);
    InternalCallable internalCallable;
    FutureTask<T> futureTask;
    TimeoutTask timeoutTask;
    /**
     * Callbacks run by cancel() and also when the wrapped callable throws; filled through
     * whenCancelled.
     */
    final List<Runnable> cancels;

    T result;

    /**
     * Set by DeferredTaskExecutor to the RejectedExecutionException when submission is rejected.
     */
    Exception ex;


    /**
     * Only wires the objects together; nothing runs until futureTask is submitted and timeoutTask
     * is scheduled.
     */
    DeferredTaskAdapter(Callable<T> callable) {
        internalCallable = new InternalCallable(callable);
        futureTask = new FutureTask<>(internalCallable);
        timeoutTask = new TimeoutTask();
        cancels = new ArrayList<>();
    }




    @Override
    public T get() throws PortalException {
        try {
            return futureTask.get();
        } catch (CancellationException e) {

            if (logger.isTraceEnabled()) {
                logger.trace("internal callable state: {}", internalCallable.state.get().name());
            }

            // A timeout also reaches here as CancellationException, because TimeoutTask cancels
            // the FutureTask. TimeoutTask sets TIMEOUT before it cancels, which is what lets this
            // check tell the two cases apart.
            if (internalCallable.state.get() == CallableState.TIMEOUT) {
                throw new TimeoutException("timeout");
            }

            throw new TaskCancelledException();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // A PortalException thrown by the callable is rethrown unchanged; any other cause,
            // such as an IOException, becomes a GenericException with IO_EXCEPTION that keeps the
            // message and cause.
            if (cause instanceof PortalException) {
                throw (PortalException) cause;
            }
            if (logger.isTraceEnabled()) {
                logger.trace("Generic exception", cause);
            }

            throw new GenericException(PortalError.IO_EXCEPTION, cause.getMessage(), cause);
        } catch (InterruptedException e) {
            throw new GenericException(PortalError.IO_EXCEPTION, e.getMessage(), e);
        }

    }

    private boolean finished() {
        boolean flag = false;
        if (futureTask.isDone() || futureTask.isCancelled()) {
            flag = true;
            if (logger.isDebugEnabled()) {
                logger.debug("task already done or canceled.");
            }
        }

        return flag;
    }


    @Override
    public boolean isDone() {
        return futureTask.isDone();
    }


    @Override
    public boolean isCancelled() {
        return futureTask.isCancelled();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean result = false;
        // The result is true only if this call actually cancelled the FutureTask. The callbacks in
        // cancels run every time, including when the task had already finished.
        if (!finished() && futureTask.cancel(mayInterruptIfRunning)) {
            result = true;
        }

        for (Runnable runnable : cancels) {
            runnable.run();
        }


        return result;
    }


    @Override
    public DeferredTaskAdapter<T> whenComplete(Runnable runnable) {
        // After cancellation the callback is dropped with a warning. Otherwise InternalCallable
        // either queues it or, if the call has already completed, runs it at once on the caller's
        // thread.
        if (futureTask.isCancelled()) {
            logger.warn("Task already cancelled.");
        } else {
            internalCallable.addComplete(runnable);
        }

        return this;
    }


    @Override
    public DeferredTaskAdapter<T> whenTimeout(Runnable runnable) {

        // A done or cancelled task can no longer time out, so the callback is not queued.
        if (finished()) {
            logger.warn("task already done or cancelled, timeout ignored.");
        } else {
            internalCallable.addTimeout(runnable);
        }

        return this;
    }


    @Override
    public DeferredTaskAdapter<T> whenCancelled(Runnable runnable) {
        // A callback registered after cancellation runs immediately on the calling thread instead
        // of being queued.
        if (futureTask.isCancelled()) {
            runnable.run();
        } else {
            cancels.add(runnable);
        }

        return this;
    }


    /**
     * The lock guards both callback lists; state is atomic so that call() and timeout() can race
     * on it.
     */
    class InternalCallable implements Callable<T> {
        final Callable<T> callable;
        final Object lock;
        final List<Runnable> timeouts;
        final List<Runnable> completeRunnable;

        AtomicReference<CallableState> state;

        InternalCallable(Callable<T> callable) {
            this.lock = new Object();
            this.callable = callable;

            this.timeouts = new ArrayList<>();
            this.completeRunnable = new ArrayList<>();
            this.state = new AtomicReference<>(CallableState.CREATED);
        }


        /**
         * Before or during the call, the callback is queued under the lock; once COMPLETING or
         * DONE it runs immediately. In TIMEOUT nothing matches, so the callback is neither run nor
         * stored and false is returned.
         */
        boolean addComplete(Runnable runnable) {
            boolean flag = false;
            switch (state.get()) {
                case CREATED:
                case CALLING:
                    synchronized (lock) {
                        flag = completeRunnable.add(runnable);
                        break;
                    }
                case COMPLETING:
                case DONE:
                    runnable.run();
                    flag = true;
                    break;
            }

            return flag;
        }

        /**
         * Queued while CREATED or CALLING and run at once in TIMEOUT; in COMPLETING or DONE it is
         * dropped and false is returned.
         */
        boolean addTimeout(Runnable runnable) {
            boolean flag = false;

            switch (state.get()) {

                case CREATED:
                case CALLING:
                    synchronized (lock) {
                        flag = timeouts.add(runnable);
                        break;
                    }

                case TIMEOUT:
                    runnable.run();
                    flag = true;
                    break;
            }

            return flag;
        }

        void timeout() {
            if (logger.isTraceEnabled()) {
                logger.trace("timeout triggered.");
            }

            // TIMEOUT is set before the callbacks run, so a later call() fails its
            // CALLING-to-COMPLETING switch and skips the complete callbacks. A later addTimeout
            // also runs its callback directly.
            state.set(CallableState.TIMEOUT);
            synchronized (lock) {
                for (Runnable runnable : timeouts) {
                    runnable.run();
                }
                // Clearing makes each timeout callback run once.
                timeouts.clear();
            }

        }


        @Override
        public T call() throws Exception {
            // Only moves CREATED to CALLING; if a timeout already set TIMEOUT, the state stays
            // TIMEOUT.
            state.compareAndSet(CallableState.CREATED, CallableState.CALLING);


            try {
                result = callable.call();

            } catch (Throwable t) {
                // On failure the cancel callbacks run (the executor uses them to cancel the
                // pending timeout), then the throwable is rethrown so the FutureTask stores it as
                // the ExecutionException cause.
                for (Runnable runnable : cancels) {
                    runnable.run();
                }

                throw t;
            }

            // Complete callbacks run only if the state is still CALLING, so a timeout during the
            // call suppresses them. They are cleared under the lock, so each runs once, before
            // DONE is set.
            if (state.compareAndSet(CallableState.CALLING, CallableState.COMPLETING)) {
                synchronized (lock) {
                    for (Runnable runnable : completeRunnable) {
                        runnable.run();
                    }
                    completeRunnable.clear();
                }
                state.set(CallableState.DONE);
            }

            return result;
        }
    }

    /**
     * Run by the scheduler once the deadline passes; the no-argument constructor interrupts a call
     * that is still running.
     */
    class TimeoutTask implements Runnable {
        boolean mayInterruptIfRunning;

        TimeoutTask() {
            this(true);
        }

        TimeoutTask(boolean mayInterruptIfRunning) {
            this.mayInterruptIfRunning = mayInterruptIfRunning;
        }


        @Override
        public void run() {
            // Marks the timeout before cancelling so that get(), woken by the cancel, already sees
            // TIMEOUT.
            if (!finished()) {
                internalCallable.timeout();
                boolean result = futureTask.cancel(mayInterruptIfRunning);
                if (logger.isTraceEnabled()) {
                    logger.trace("Deferred task timeout, cancel: {}.", result);
                }
            }
        }
    }

    enum CallableState {
        CREATED,
        CALLING,
        COMPLETING,
        DONE,
        TIMEOUT
    }
}
