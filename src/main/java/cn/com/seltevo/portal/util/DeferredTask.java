package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.PortalException;

/**
 * 延迟操作抽象
 *
 */
@Deprecated
public interface DeferredTask<T> {

    /**
     * 取消执行,是否中断任务
     */
    boolean cancel(boolean mayInterruptIfRunning);


    /**
     * 获取任务结果
     */
    T get() throws PortalException;


    /**
     * 任务是否取消
     */
    boolean isCancelled();


    /**
     * 任务是否完成
     */
    boolean isDone();


    /**
     * 任务完成
     */
    DeferredTask<T> whenComplete(Runnable runnable);


    /**
     * 任务超时
     */
    DeferredTask<T> whenTimeout(Runnable runnable);


    /**
     * 任务取消
     */
    DeferredTask<T> whenCancelled(Runnable runnable);


}
