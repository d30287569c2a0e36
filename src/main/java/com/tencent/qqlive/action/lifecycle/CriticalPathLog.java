/*
 * Holds process-wide state about how the user reached the current page: current and previous page
 * ids, a step counter, the launch call type, source, push id and tunnel, a one-shot deep-link
 * scheme, the app start time, and per-page start times used for residence time.
 * PageReporter.pageEnterInto feeds setPageId and setResidenceTime, and getResidenceTime consumes
 * the stored start.
 */
package com.tencent.qqlive.action.lifecycle;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.action.jump.JumpLog;

import java.util.concurrent.ConcurrentHashMap;

public class CriticalPathLog {

    private static final String TAG = "CriticalPathLog";

    /**
     * Values for mCallType; resetCriticalPathLog restores CALL_TYPE_SELF.
     */
    public static final String CALL_TYPE_SELF = "1";
    public static final String CALL_TYPE_PUSH = "2";
    public static final String CALL_TYPE_OUT = "3";

    // 当前页 id
    private static String mPageId = "";

    // 跳转前页 id
    private static String mRefPageId = "";

    // 本次页面跳转在 app 内的顺序 - 从 1 开始
    private static int mPageStep;

    // 打开 app 的方式
    private static String mCallType = CALL_TYPE_SELF;

    // 打开 app 的来源渠道
    private static String mFrom = "";

    // 本次启动应用的 Push 的 id
    private static String mPushId = "";

    // push 通道
    private static String sPushTunnel = "";

    //深度链接 url
    private static String sOpenScheme = "";

    /**
     * Uptime-based milliseconds; any value below 1 counts as unset in getAppStartTime.
     */
    private static long mAppStartTime;

    /**
     * Maps a page id to its wall-clock start in milliseconds; getResidenceTime removes the entry
     * it reads.
     */
    private static ConcurrentHashMap<String, Long> sResidenceTimeMap = new ConcurrentHashMap<>();

    /**
     * Clears the launch source fields and the step counter, but leaves the page ids, open scheme
     * and app start time as they are.
     */
    public static void resetCriticalPathLog() {
        setCallType(CriticalPathLog.CALL_TYPE_SELF);
        setFrom("");
        setPushId("");
        setPushTunnel("");
        resetPageStep();
    }

    public static String getPageId() {
        return mPageId == null ? "" : mPageId;
    }

    public static String getRefPageId() {
        return mRefPageId == null ? "" : mRefPageId;
    }

    public static void setPageId(String pageId) {
        JumpLog.debugFormat(TAG, "setPageId=", pageId);
        // Empty ids are ignored, so the previous id and the step only move on a real page change;
        // the first call after a reset makes the step 1.
        if (!TextUtils.isEmpty(pageId)) {
            mRefPageId = mPageId;
            mPageId = pageId;
            mPageStep++;
        }
    }

    public static int getPageStep() {
        return mPageStep;
    }

    public static void resetPageStep() {
        mPageStep = 0;
    }

    public static String getCallType() {
        return mCallType;
    }

    public static void setCallType(String callType) {
        mCallType = callType;
    }

    public static String getFrom() {
        return TextUtils.isEmpty(mFrom) ? "" : mFrom;
    }

    public static void setFrom(String from) {
        mFrom = from;
    }

    public static String getPushId() {
        return mPushId;
    }

    public static void setPushId(String pushId) {
        mPushId = pushId;
    }

    public static void setPushTunnel(String tunnel) {
        sPushTunnel = tunnel;
    }

    public static String getPushTunnel() {
        return sPushTunnel;
    }

    public static String getOpenScheme() {
        // Read-once: the value is cleared as it is read, so a second call returns an empty string
        // until it is set again.
        String openScheme = sOpenScheme;
        setOpenScheme("");
        return openScheme;
    }

    public static void setOpenScheme(String openScheme) {
        sOpenScheme = openScheme;
    }

    public static long getAppStartTime() {
        // Falls back lazily to the current uptime when no value of 1 or more was set.
        if (mAppStartTime < 1L) {
            mAppStartTime = SystemClock.uptimeMillis();
        }
        return mAppStartTime;
    }

    public static void setAppStartTime(long appStartTime) {
        mAppStartTime = appStartTime;
    }

    public static String getResidenceTime(String pageId) {
        if (sResidenceTimeMap.containsKey(pageId)) {
            long beginTime = sResidenceTimeMap.get(pageId);
            sResidenceTimeMap.remove(pageId);
            // Elapsed wall-clock seconds as a float string; e.g. a start 2500 ms ago gives 2.5.
            // Because the entry was removed, a second call for the same page returns an empty
            // string.
            return String.valueOf((System.currentTimeMillis() - beginTime) * 1.0F / 1000);
        }
        return "";
    }

    public static void setResidenceTime(String pageId, long beginTime) {
        sResidenceTimeMap.put(pageId, beginTime);
    }
}
