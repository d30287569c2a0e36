/*
 * Tracks the user's navigation path for reports in static state: the current page, the previous
 * page, a step count, the call type, the source, the push id and the cold start time. setPageId
 * moves the current page into the reference slot and counts a step. resetCriticalPathLog clears
 * the entry context but leaves both page ids. A separate concurrent map holds creation times per
 * key, and reading one removes it and returns the elapsed seconds.
 */
package com.tencent.firevideo.logreport;

import android.text.TextUtils;

import com.tencent.firevideo.utils.LogSyncUtils;

import java.util.concurrent.ConcurrentHashMap;

public class CriticalPathLog {
    private static final String TAG = "CriticalPathLog";

    public static final String PAGE_ID = "page_id";

    /**
     * Values for the call type: the app itself, a push, or an outside caller.
     */
    public static final String CALL_TYPE_SELF = "1"; //自身
    public static final String CALL_TYPE_PUSH = "2"; //push
    public static final String CALL_TYPE_OUT = "3"; //外部

    public static final String PAGE_TIMELINE = "HomeTab_TimelineFeeds";// 首页-微视
    public static final String PAGE_ATTENTION = "HomeTab_AttentionFeeds";// 首页-关注
    public static final String PAGE_DISCOVERY = "HomeTab_Explore";// 首页-发现
    public static final String PAGE_USER = "HomeTab_MyFeeds"; // 首页-用户
    public static final String PAGE_VIDEO_DETAIL = "VideoDetail"; // 视频详情页
    public static final String PAGE_FEED_DETAIL = "FeedDetail"; // 微视详情页
    public static final String PAGE_GUEST = "GuestActivity"; // 访客页
    public static final String PAGE_TAG_DETAIL = "TagDetailActivity";
    public static final String PAGE_MATERIAL_RECENT = "MaterialRecent"; //最近发布
    public static final String PAGE_MATERIAL_LOCAL = "MaterialLocal"; //本地
    public static final String PAGE_MATERIAL_SEARCH = "MaterialSearch"; //搜索
    public static final String PAGE_MATERIAL_SEARCH_RESULT = "MaterialSearchResult"; //搜索结果
    public static final String PAGE_MATERIAL_TOPIC = "MaterialTopic";// 话题
    public static final String PAGE_MATERIAL_TOPIC_DETAIL = "MaterialTopicDetail";//话题详情
    public static final String PAGE_VIDEO_DETAIL_FLOAT = "VideoDetailFloat"; // 视频浮窗
    public static final String PAGE_FEED_DETAIL_FLOAT = "VideoDetailFloat"; // 视频浮窗

    public static final String PAGE_TASK_CENTER = "QHOGiftTaskListViewController"; // 任务中心


    private static String mPageId = "";
    private static String mRefPageId = "";
    /**
     * Counts accepted setPageId calls since the last reset.
     */
    private static int mPageStep = 0;
    private static String mCallType = CALL_TYPE_SELF;
    private static String mFrom = "";

    private static long mAppStartTime = 0;//冷启动起始时间

    private static String mPushId = "";    // 消息id

    /**
     * The page and reference ids survive a reset, so the first page after a reset still reports
     * the page before it.
     */
    public static void resetCriticalPathLog() {
        setCallType(CALL_TYPE_SELF);
        setFrom("");
        setPushId("");
        resetPageStep();
    }

    public static String getPageId() {
        return mPageId != null ? mPageId : "";
    }

    public static String getRefPageId() {
        return mRefPageId != null ? mRefPageId : "";
    }

    public static int getPageStep() {
        return mPageStep;
    }

    public static String getCallType() {
        return mCallType;
    }

    public static String getFrom() {
        return !TextUtils.isEmpty(mFrom) ? mFrom : "";
    }

    public static String getPushId() {
        return mPushId;
    }

    /**
     * 设置当前页面的PageId，如果传进来的pageId为空。那么不会有什么改变。所有key-value都保持原先的值。
     * 要修改所有key-value都必须调用一次setPageId
     */
    public static void setPageId(String pageId) {
        LogSyncUtils.log(TAG, "setPageId=", pageId);
        // Example: after a reset, setPageId("A") then setPageId("B") leaves page B, reference A
        // and step 2. A null or empty id changes nothing and adds no step.
        if (!TextUtils.isEmpty(pageId)) {
            mRefPageId = mPageId;
            mPageId = pageId;
            mPageStep++;
        }
    }

    public static void resetPageStep() {
        mPageStep = 0;
    }

    public static void setCallType(String callType) {
        mCallType = callType;
    }

    public static void setPushId(String pushId) {
        mPushId = pushId;
    }

    public static void setFrom(String from) {
        mFrom = from;
    }

    public static long getAppStartTime() {
        // Any value below 1 counts as unset, so the first read without a setter fixes the start
        // time to that moment.
        if (mAppStartTime < 1) {
            mAppStartTime = System.currentTimeMillis();
        }
        return mAppStartTime;
    }

    public static void setAppStartTime(long AppStartTime) {
        CriticalPathLog.mAppStartTime = AppStartTime;
    }


    private static ConcurrentHashMap<String, Long> sResidenceTimeMap = new ConcurrentHashMap<>();

    /**
     * Each stored time can be read once: a key set 1500 ms ago gives "1.5" and is removed, and a
     * missing key gives an empty string.
     */
    static String getResidenceTime(String spKey) {
        String resTime = "";
        if (sResidenceTimeMap.containsKey(spKey)) {
            long createTime = sResidenceTimeMap.get(spKey);
            sResidenceTimeMap.remove(spKey);
            resTime = String.valueOf(1.0f * (System.currentTimeMillis() - createTime) / 1000);
        }
        return resTime;
    }

    static void setResidenceTime(String spKey, long createTime) {
        sResidenceTimeMap.put(spKey, createTime);
    }
}
