/*
 * Gives the whole process access to a native local proxy through a lazily created singleton that
 * owns and initialises one TVKProxyManagerNative. Callers start a task to get a task ID, use that
 * ID to fetch the proxy URL, and stop the task when done, optionally reading its error code first.
 */
package com.tencent.qqlive.multimedia.tvkplayer.proxy;

import com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative.TVKProxyManagerNative;
import com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative.TVKProxyTaskParams;

/**
 * 管理本地代理的类
 *
 */
public class TVKProxyMgr {
    private static final String TAG = "MediaPlayerMgr[TVKProxyMgr.java]";

    public static TVKProxyMgr mProxyMgr;

    /** native层的接口类  */
    public TVKProxyManagerNative mProxyMgrNative = null;

    private TVKProxyMgr() {
        mProxyMgrNative = new TVKProxyManagerNative();
        mProxyMgrNative.init();
    }

    /**
     * 获取代理单实例
     * @return 返回代理单实例
     */
    public static synchronized TVKProxyMgr getProxyInstance() {
        // Synchronized, so first calls that race still create one instance and run one native
        // init.
        if (mProxyMgr == null) {
            mProxyMgr = new TVKProxyMgr();
        }

        return mProxyMgr;
    }

    /**
     * 启动代理
     * @param params 启动代理的参数对象
     * @return 返回启动代理的taskId
     */
    public int startTask(TVKProxyTaskParams params) {
        // If native init failed earlier, each start retries it, and the start is still attempted
        // if the retry also fails.
        if (!mProxyMgrNative.isInit()) {
            mProxyMgrNative.init();
        }

        return mProxyMgrNative.startProxyTask(params);
    }

    /**
     * 获取代理url
     * @param taskId 分配的taskId
     * @return 返回代理url
     */
    public String getProxyUrl(int taskId) {
        return mProxyMgrNative.getProxyUrl(taskId);
    }

    /**
     * 停止一个Proxy任务
     * @param taskId 启动代理任务时返回的任务ID
     */
    public void stopProxyTask(int taskId) {
        mProxyMgrNative.stopProxyTask(taskId);
    }

    /**
     * 获取错误码并停止代理任务
     * @param taskId 启动代理任务时返回的任务ID
     * @return 返回代理停止的错误码
     */
    public int stopProxyTaskAndGetErrCode(int taskId) {
        int proxyErrCode = mProxyMgrNative.getProxyTaskErrorCode(taskId);
        mProxyMgrNative.stopProxyTask(taskId);
        return proxyErrCode;
    }

}
