/*
 * Holds process-wide static state for critical-path logging: the current and previous page id, a
 * step counter, how the app was launched, a source tag, a push id, an app start time, and per-page
 * entry timestamps. Page changes arrive through setPageId, which shifts the current id into the
 * referring slot and counts steps. resetCriticalPathLog restores the launch-related fields without
 * touching the page ids. Residence time is a paired protocol: setResidenceTime stores an entry
 * timestamp and getResidenceTime consumes it once, turning the elapsed time into seconds.
 */
package com.tencent.firevideo.common.base.logreport;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 关键路径日志
 */
public class CriticalPathLog {

    public static final String PAGE_FEED_DETAIL = "FeedDetail";

    public static final String PAGE_FEED_DETAIL_FLOAT = "VideoDetailFloat";

    public static final String PAGE_ATTENTION = "HomeTab_AttentionFeeds";

    public static final String PAGE_DISCOVERY = "HomeTab_Explore";

    public static final String PAGE_TIMELINE = "HomeTab_TimelineFeeds";

    public static final String PAGE_USER = "HomeTab_MyFeeds";

    public static final String PAGE_VIDEO_DETAIL = "VideoDetail";

    public static final String PAGE_VIDEO_DETAIL_FLOAT = "VideoDetailFloat";

    public static final String PAGE_GUEST = "GuestActivity";

    public static final String PAGE_MATERIAL_LOCAL = "MaterialLocal";

    public static final String PAGE_MATERIAL_RECENT = "MaterialRecent";

    public static final String PAGE_MATERIAL_SEARCH = "MaterialSearch";

    public static final String PAGE_MATERIAL_SEARCH_RESULT = "MaterialSearchResult";

    public static final String PAGE_MATERIAL_TOPIC = "MaterialTopic";

    public static final String PAGE_MATERIAL_TOPIC_DETAIL = "MaterialTopicDetail";

    public static final String PAGE_TAG_DETAIL = "TagDetailActivity";

    public static final String PAGE_TASK_CENTER = "QHOGiftTaskListViewController";

    public static final String PAGE_ID = "page_id";

    private static final String TAG = "CriticalPathLog";

    /**
     * Only setPageId writes the two page ids; the getters turn null into an empty string.
     */
    private static String mPageId = "";
    private static String mRefPageId = "";
    /**
     * Counts the setPageId calls it accepted since the last resetPageStep.
     */
    private static int mPageStep = 0;
    private static String mCallType = "1"; // 默认端内"1"。push唤起"2"。外部唤起"3"。
    private static String mFrom = "";
    /**
     * Zero or negative means unset; getAppStartTime then fills it lazily with the current time.
     */
    private static long mAppStartTime = 0;
    private static String mPushId = "";

    /**
     * Concurrent map of page id to entry time in milliseconds; each entry is removed when its
     * residence time is read.
     */
    private static ConcurrentHashMap<String, Long> sResidenceTimeMap = new ConcurrentHashMap<>();

    public static final String CALL_TYPE_SELF = "1";
    public static final String CALL_TYPE_PUSH = "2";
    public static final String CALL_TYPE_OUT = "3";


    /**
     * Returns the launch context to in-app defaults and restarts step counting; current and
     * referring page ids are kept, so the next setPageId still records a referrer.
     */
    public static void resetCriticalPathLog() {
        setCallType(CALL_TYPE_SELF);
        setFrom("");
        setPushId("");
        resetPageStep();
    }

    public static String getPageId() {
        return mPageId == null ? "" : mPageId;
    }

    public static String getRefPageId() {
        return mRefPageId == null ? "" : mRefPageId;
    }

    public static int getPageStep() {
        return mPageStep;
    }

    public static String getCallType() {
        return mCallType;
    }

    public static String getFrom() {
        // Null and empty both read as an empty string.
        return TextUtils.isEmpty(mFrom) ? "" : mFrom;
    }

    public static String getPushId() {
        return mPushId;
    }

    //------------------------上报信息动态参数的时序设置----------------------//
    public static void setPageId(final String pageId) {
        Logger.d(TAG, new Object[]{"setPageId=", pageId});
        // Null or empty ids are ignored, leaving page, referrer and step unchanged.
        if(!TextUtils.isEmpty(pageId)) {
            mRefPageId = mPageId;
            mPageId = pageId;
            // For example, opening page A and then page B from a fresh start leaves referrer A,
            // page B and step 2.
            mPageStep++;
        }
    }

    public static void resetPageStep() {
        mPageStep = 0;
    }

    public static void setCallType(final String callType) {
        mCallType = callType;
    }

    public static void setPushId(final String pushId) {
        mPushId = pushId;
    }

    public static void setFrom(final String from) {
        mFrom = from;

    }
    //---------------------------------end-----------------------------------//

    public static long getAppStartTime() {
        // Any value below 1, including the initial 0, counts as unset, so the first call with
        // nothing set pins the start time to now.
        if(mAppStartTime < 1) {
            mAppStartTime = System.currentTimeMillis();
        }
        return mAppStartTime;
    }

    public static void setAppStartTime(long appStartTime) {
        mAppStartTime = appStartTime;
    }

    //--------------------------停留时长日志信息----------------------------//
    static String getResidenceTime(String pageId) {
        String time = "";
        // A page with no recorded start yields an empty string rather than zero.
        if(sResidenceTimeMap.containsKey(pageId)) {
            long sTime = sResidenceTimeMap.get(pageId);
            // Removing the entry makes the measurement one-shot: a second read without a new
            // setResidenceTime returns empty.
            sResidenceTimeMap.remove(pageId);
            float dTime = (float) (System.currentTimeMillis() - sTime);
            // Milliseconds become seconds as a float string, e.g. an entry made 1500 ms ago gives
            // "1.5".
            time = String.valueOf(dTime * 1.0f / 1000);
        }
        return time;
    }

    static void setResidenceTime(String pageId, long startTime) {
        // Overwrites any earlier start for the same page, so re-entering restarts the timer.
        sResidenceTimeMap.put(pageId, startTime);
    }

    //---------------------------------end-----------------------------------//
}
