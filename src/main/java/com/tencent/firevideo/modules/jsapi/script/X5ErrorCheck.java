/*
 * Records when a page load starts on each instance, and sets a process-wide flag once a check
 * finds more than 10000 ms have passed since then. Callers mark the start and later call
 * checkX5LoadTimeout; resetLoadStart turns the check off. Nothing in this class clears the flag
 * again.
 */
package com.tencent.firevideo.modules.jsapi.script;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 主要用进行X5错误检查
 */
 public class X5ErrorCheck {

    private static final String TAG = "X5ErrorCheck";
    private long loadStartTime;
    /**
     * Static, so one timeout on any instance marks X5 as broken for all of them.
     */
    private static boolean x5Broken;        // 记录X5是否有坏

    /**
     * 是否X5内核错误（曾检测到X5加载超时）
     */
    public static boolean isX5CoreError() {
        if(x5Broken){
           LogUtils.logDebug(TAG, "X5内核异常");
        }
        return x5Broken;
    }

    /**
     * 记录X5开始加载页面的时间
     */
     public void markLoadStart() {
        loadStartTime = System.currentTimeMillis();
    }

     public void resetLoadStart() {
        loadStartTime = 0;
    }

    /**
     * X5是否加载超时（超过10秒）
     * X5加载超时，就会把x5Broken设置为true了……
     */
     public void checkX5LoadTimeout() {
        // A start time of 0 means not started or reset, so there is no check. Marking at t and
        // checking at t+10001 ms sets the flag.
        if (loadStartTime != 0 && System.currentTimeMillis() - loadStartTime > 10000L) {
            LogUtils.logWarn(TAG, "检测到X5加载超时，以后的WebView都走系统WebView");
            x5Broken = true;
        }
    }
}
