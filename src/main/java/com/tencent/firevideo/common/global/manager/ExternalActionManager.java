/*
 * Runs actions that arrive from outside the app and drops repeats. handleUrl tags the URL with
 * outAppKey, rewrites VideoDetail targets through DetailUrlResolver (either directly or inside the
 * behindAction parameter) and passes the action to handleAction. handleAction looks for an earlier
 * record of the same action in a history of at most five, lets canDoAction decide, runs the action
 * and appends a record. Records start unmarked, and onSwitchBackground marks them all, which
 * relaxes the repeat check. The history is not synchronized and relies on main-thread calls.
 */
package com.tencent.firevideo.common.global.manager;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.utils.AppSwitchObserver;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 处理外部动作的管理器。
 */
public class ExternalActionManager implements AppSwitchObserver.IFrontBackgroundSwitchListener {

    /**
     * The holder class delays creating the singleton until the first getInstance call, and JVM
     * class initialization makes that creation happen exactly once.
     */
    private static class InstanceHolder {
        private static final ExternalActionManager instance = new ExternalActionManager();
    }

    public static ExternalActionManager getInstance() {
        return InstanceHolder.instance;
    }

    // action的key规则，当url命中key规则的时候，value的规则才会生效
    private Map<String, String[]> actionKeyRules;

    /**
     * The oldest record is first and the newest last; handleAction keeps the deque at five entries
     * or fewer.
     */
    private ArrayDeque<ActionRecord> actionHistory;

    /**
     * The instance registers itself with AppSwitchObserver when it is created, so it sees every
     * background switch from first use on.
     */
    private ExternalActionManager() {
        actionKeyRules = new HashMap<>();
        actionHistory = new ArrayDeque<>(5);
        AppSwitchObserver.register(this);
        initKeyRules();
    }

    private void initKeyRules() {
        actionKeyRules.put("HomeTab", new String[]{"channelId"});
        actionKeyRules.put("VideoDetail", new String[]{"dataKey"});
        actionKeyRules.put("SeriesDetail", new String[]{"dataKey"});
        actionKeyRules.put("TopicDetail", new String[]{"dataKey"});
        actionKeyRules.put("YooDetail", new String[]{"dataKey"});
        actionKeyRules.put("RaceRankList", new String[]{"dataKey"});
        actionKeyRules.put("YooTrackDetail", new String[]{"dataKey"});
        actionKeyRules.put("ReplyList", new String[]{"dataKey", "postDataKey"});
        actionKeyRules.put("H5Page", new String[]{"url"});
        actionKeyRules.put("H5Pop", new String[]{"url"});
        actionKeyRules.put("HomeUserProfile", new String[]{"userId"});
        actionKeyRules.put("Relationship", new String[]{"userId", "pageType", "type"});
        actionKeyRules.put("MessageList", new String[]{"sessionId"});
    }

    // mainthread only
    @MainThread
    public void handleAction(final Action action, Context context, int fromType) {
        if (action == null || action.url == null) {
            return;
        }

        // No record means the action is new, and it always runs.
        ActionRecord history = findHistory(action.url);
        if (history == null) {
            LogUtils.logDebug(TAG, "doExternalAction no history record");
        }

        if (history != null && !canDoAction(history, fromType)) {
            LogUtils.logError(TAG, "doExternalAction cancel do action");
            return;
        }

        ActionManager.doActionFull(action, context, true, Integer.MIN_VALUE, false);
        LogUtils.logError(TAG, "doExternalAction do Action url:" + action.url);
        // 最多保留最近的5个action记录
        while (actionHistory.size() >= 5) {
            ActionRecord removedRecord = actionHistory.pollFirst();
            logDebug("History Action is Full, remove " + (removedRecord == null ? "null" : removedRecord.url));
        }
        // The record is stamped after the action has started, and it stores the URL as passed in,
        // already rewritten by handleUrl.
        actionHistory.offerLast(new ActionRecord(action.url, fromType));
    }

    /**
     * Searches newest first, so when several records match, the most recent one decides.
     */
    private ActionRecord findHistory(String url) {
        Iterator<ActionRecord> iterator = actionHistory.descendingIterator();
        while (iterator.hasNext()) {
            ActionRecord record = iterator.next();
            if (isSameAction(record.url, url)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Two URLs match when their route paths are equal and every parameter named by that path's key
     * rule has the same value in both; a parameter missing from both counts as equal. Example:
     * VideoDetail?dataKey=a&x=1 and VideoDetail?dataKey=a&x=2 match, while ReplyList needs both
     * dataKey and postDataKey to agree.
     */
    private boolean isSameAction(String url1, String url2) {
        String path1 = ActionManager.getRoutePath(url2);
        String path2 = ActionManager.getRoutePath(url1);
        if (!TextUtils.equals(path1, path2)) {
            return false;
        }
        Map<String, String> param1 = ActionManager.parseQuery(url2);
        Map<String, String> param2 = ActionManager.parseQuery(url1);

        // 根据规则判断具体的action是否相同。
        String[] rules = actionKeyRules.get(path1);
        // A path with no key rule, or a URL whose parsed query is null, never matches, so such
        // actions are never blocked as repeats.
        if (rules == null && param1 == null && param2 == null) {
            return false;
        }

        if (rules != null && param1 != null && param2 != null) {
            for (String rule : rules) {
                String value1 = param1.get(rule);
                String value2 = param2.get(rule);
                if (!TextUtils.equals(value1, value2)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    @MainThread
    public void handleUrl(String url, Context context, int fromType) {
        // outAppKey is appended before parsing, so it also appears in the query maps and the
        // report key below.
        url = appendOutAppKey(url);
        final Action action = new Action();
        action.url = url;
        // A direct rewrite wins. Only when the URL itself is not rewritten is its behindAction
        // parameter tried, with hasArgs set to true.
        String moodUrl = DetailUrlResolver.resolveDetailUrl(url, false);

        if (moodUrl != null) {
            action.url = moodUrl;
        } else {
            HashMap<String, String> kvs = ActionManager.parseQuery(url);
            if (BaseUtils.isNotEmpty(kvs)) {
                String moodBehindUrl = DetailUrlResolver.resolveDetailUrl(kvs.get("behindAction"), true);

                if (moodBehindUrl != null) {
                    kvs.put("behindAction", moodBehindUrl);
                    // Rebuilds the outer URL from its route path and the updated map, so only
                    // behindAction changes.
                    action.url = ActionManager.buildUrlWithMap(ActionManager.getRoutePath(url), kvs);
                }
            }
        }

        // The report key comes from the tagged URL before any rewrite.
        action.reportKey = ActionManager.getReportKey(url);
        handleAction(action, context, fromType);
    }

    /**
     * fromType 0 always passes. For any other value, an unmarked record blocks the action. Once a
     * background switch has marked the record, fromType 2 is blocked for 120000 ms after the
     * record was made, and other values pass. Example: a record is made and the app goes to the
     * background; fromType 2 arriving 90 s later is dropped, and arriving 150 s later it runs.
     */
    private boolean canDoAction(@NonNull ActionRecord history, int fromType) {
        LogUtils.logDebug(TAG, "canDoAction recordTime:" + history.recordTime
                + " isLastLaunch:" + history.isLastLaunch + " fromType:" + fromType);
        boolean can = true;

        if (fromType == 0) {
            return true;
        }

        if (history.isLastLaunch) {
            if (fromType == 2) {
                // 两分钟内的重复动作不执行
                if (SystemClock.elapsedRealtime() - history.recordTime <= 120000L) {
                    can = false;
                }
            }

        } else {
            can = false;
        }
        return can;
    }


    @Override
    public void onSwitchFront() {

    }

    /**
     * Marking every record lets the same external action run again after the app has been in the
     * background, subject to the two-minute window for fromType 2.
     */
    @Override
    public void onSwitchBackground() {
        logDebug("onSwitchBackground");
        for (ActionRecord historyRecord : actionHistory) {
            if (historyRecord != null) {
                historyRecord.isLastLaunch = true;
            }
        }
    }

    private void logDebug(String log) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, log);
        }
    }

    private static final String TAG = "ExternalActionManager";

    /**
     * recordTime uses elapsedRealtime, so changes to the wall clock do not affect the two-minute
     * window.
     */
    private class ActionRecord {
        public String url;
        public long recordTime;
        public boolean isLastLaunch;
        public int fromType;

        public ActionRecord(String url, int fromType) {
            this.recordTime = SystemClock.elapsedRealtime();
            this.url = url;
            this.isLastLaunch = false;
            this.fromType = fromType;
        }
    }

    @NonNull
    public static String appendOutAppKey(String action) {
        if (TextUtils.isEmpty(action)) {
            return action;
        }
        String linkWord = "&";
        if (action != null && !action.contains("?")) {
            linkWord = "?";
        }

        return action + linkWord + "outAppKey" + "=" + "1";
    }

}
