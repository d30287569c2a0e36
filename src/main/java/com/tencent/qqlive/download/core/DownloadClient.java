/*
 * Bundles a DownloadDispatcher and an HttpStack that tasks reach through their client. getDefault
 * returns one shared, lazily built instance, while create builds independent ones with their own
 * thread pools. Configuration and shutdown calls simply forward to the stack or the dispatcher.
 */
package com.tencent.qqlive.download.core;

import java.util.concurrent.TimeUnit;

/**
 * 下载客户端，持有下载调度器和网络模块
 */
public class DownloadClient {

    private static volatile DownloadClient singleton;

    /**
     * 创建默认的下载客户端，核心工作线程数为60，同时使用OkHttp做网络层框架
     */
    public static DownloadClient getDefault() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second check inside the lock stops two first callers from each
        // creating one.
        if (singleton == null) {
            synchronized (DownloadClient.class) {
                if (singleton == null) {
                    singleton = new DownloadClient(60);
                }
            }
        }
        return singleton;
    }

    public static DownloadClient create(int maxWorkingThreadCount) {
        return new DownloadClient(maxWorkingThreadCount);
    }

    //下载模块所有的网络请求通过统一的 httpStack 来执行
    private HttpStack httpStack;

    private DownloadDispatcher downloadDispatcher;

    private DownloadClient(int maxWorkingThreadCount) {
        downloadDispatcher = new DownloadDispatcher(maxWorkingThreadCount);
        // Every new client starts with an OkHttpStack; setHttpStack swaps it, and setTimeout then
        // applies to whichever stack is current.
        httpStack = new OkHttpStack();
    }

    protected DownloadDispatcher getDownloadDispatcher() {
        return downloadDispatcher;
    }

    protected HttpStack getHttpStack() {
        return httpStack;
    }

    public void setHttpStack(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    /**
     * Shutdown is not final: the dispatcher recreates its executors when they are next needed.
     */
    public void shutdown() {
        downloadDispatcher.shutdown();
    }

    public void setTimeout(long timeoutMillis) {
        httpStack.setTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public long getTimeout() {
        return httpStack.getTimeoutMillis();
    }

    public void setMaxWorkingThreadCount(int maxWorkingThreadCount) {
        downloadDispatcher.setMaxWorkingThreadCount(maxWorkingThreadCount);
    }

    public void cancelAll() {
        downloadDispatcher.cancelAll();
    }

    /**
     * 从下载队列中获取url对应的下载任务
     */
    public BaseDownloadTask getDownloadingTask(String url) {
        return downloadDispatcher.getDownloadingTask(url);
    }


}
