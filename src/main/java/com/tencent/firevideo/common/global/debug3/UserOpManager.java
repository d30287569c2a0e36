/*
 * Process-wide store of user operations, guarded by the instance lock on each public method. Page
 * ops are keyed by a context object, and search ops from the event bus go to a global default set
 * that every collection includes. A user-interest op from the bus is kept aside and is handed out
 * once, only to collectOps called with useRawInterest true. clearContext drops a page's ops once
 * they have been reported.
 */
package com.tencent.firevideo.common.global.debug3;

import android.support.annotation.NonNull;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.modules.home.interest.UserInterestEvent;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.protocol.qqfire_jce.LastUserOp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 操作管理器
 * 单例
 * <p>
 * 按页面对用户操作进行缓存，以便上报。
 * 只上报指定时间内的操作，每类操作只保留最近的若干个。
 */
public class UserOpManager {

    /**
     * Keyed by context equality. The reporters pass page id strings, so pages with equal ids share
     * buckets.
     */
    private final Map<Object, UserOpBuckets> bucketsByContext;

    /**
     * Holds search ops and is added to every context's collection.
     */
    private final UserOpBuckets defaultBucket;

    /**
     * Holds only the latest interest op until one collection takes it.
     */
    private LastUserOp pendingInterestOp;

    private UserOpManager() {
        bucketsByContext = new HashMap<>();
        defaultBucket = new UserOpBuckets();
    }

    /**
     * 添加一个新的操作对象
     *
     * @param context 操作所在的页面
     * @param op      用户操作对象
     */
    public synchronized void addOp(Object context, LastUserOp op) {
        if (context == null || op == null) {
            return;
        }

        bucketFor(context).addOp(op);
    }

    /**
     * 删除一个操作对象
     *
     * @param context 一组操作所在的页面
     * @param op      待删除的用户操作对象
     */
    public synchronized void removeOp(Object context, LastUserOp op) {
        if (context == null || op == null) {
            return;
        }

        bucketFor(context).removeOp(op);
    }

    @NonNull
    private UserOpBuckets bucketFor(Object context) {
        // Creates buckets on first use, so removeOp on an unknown context also leaves an empty
        // entry behind.
        UserOpBuckets buckets = bucketsByContext.get(context);
        if (buckets == null) {
            buckets = new UserOpBuckets();
            bucketsByContext.put(context, buckets);
        }
        return buckets;

    }

    private void logOps(List<LastUserOp> ops) {
        for (int i = 0, count = ops.size(); i < count; i++) {
            StringBuilder sb = new StringBuilder("    ");
            LastUserOp op = ops.get(i);
            sb.append(op.reportInfo);
            sb.append("(");
            sb.append(typeName(op.opType));
            // 播放操作额外输出时长
            if (op.opType == 1) {
                sb.append(", ");
                sb.append(op.duration);
            }
            sb.append("), ");

            LogUtils.logDebug("RecommendReqManager", sb.toString());
        }
    }

    public synchronized void clearContext(Object context) {
        if (context == null) {
            LogUtils.logError("RecommendReqManager", "clear: null context");
            return;
        }

        LogUtils.logDebug("RecommendReqManager",
                "clear: context = (" + context.hashCode() + ", " + context.toString() + ")");

        // Only the page's own ops are dropped. Global ops and any pending interest op remain.
        bucketsByContext.remove(context);
    }

    public synchronized ArrayList<LastUserOp> takeReportOps(Object context) {
        // Passes false, so the pending interest op is never included here.
        return collectOps(context, false);
    }

    public synchronized ArrayList<LastUserOp> collectOps(Object context, boolean useRawInterest) {

        ArrayList<LastUserOp> opList = new ArrayList<>();

        if (context == null) {
            LogUtils.logError("RecommendReqManager", "getReportUserOp: null context");
            return opList;
        }

        LogUtils.logDebugFormat("RecommendReqManager", "getReportUserOp: context = (%08x, %s)",
                context.hashCode(), context.toString());

        // The interest op is consumed once and only when it carries data; later calls no longer
        // see it.
        if (useRawInterest &&
                pendingInterestOp != null && !MiscUtils.isEmpty(pendingInterestOp.datas)) {
            opList.add(pendingInterestOp);
            pendingInterestOp = null;
            LogUtils.logDebug("RecommendReqManager", "getUserInterest success");
        }

        // 全局操作
        defaultBucket.collectRecent(opList);

        UserOpBuckets buckets = bucketsByContext.get(context);
        // For an unknown context, the global ops are returned without being logged.
        if (buckets == null) {
            return opList;
        }

        buckets.collectRecent(opList);

        logOps(opList);

        return opList;
    }

    @Subscribe
    public synchronized void onSearchEvent(SearchEvent event) {
        if (event == null) {
            return;
        }
        LogUtils.logDebug("RecommendReqManager", "onSearchEvent: keyword = " + event.keyword);
        LastUserOp op = new LastUserOp();
        // 搜索
        op.opType = 8;
        op.reportInfo = event.keyword;
        // Uses server time, while the page reporters stamp ops with System.currentTimeMillis. Both
        // are compared with local time in collectRecent.
        op.start_time = TimeUtils.getServerTime();
        // Goes to the global set, so searches appear in the ops of every page.
        defaultBucket.addOp(op);
    }

    @Subscribe
    public synchronized void onUserInterestEvent(UserInterestEvent event) {
        // Events without tags leave any earlier pending op in place.
        if (event == null || MiscUtils.isEmpty(event.tags)) {
            return;
        }
        LogUtils.logDebug("RecommendReqManager", "onUserInterestEvent: event = " + event);
        LastUserOp op = new LastUserOp();
        // 用户兴趣
        op.opType = 9;
        // Never added to a bucket, since there is no bucket for type 9, so the empty report string
        // is never checked.
        op.reportInfo = "";
        op.start_time = TimeUtils.getServerTime();
        op.datas = Collections2.map((List<JceStruct>) (List)event.tags,
                JceUtils::toBytes);
        // A newer event replaces an unconsumed earlier one.
        pendingInterestOp = op;
    }

    public static UserOpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final UserOpManager INSTANCE = new UserOpManager();

        static {
            // Registered once, when the holder class initializes on the first getInstance call.
            INSTANCE.registerBus();
        }
    }

    private void registerBus() {
        // 利用了SingletonHolder的性质，保证了线程安全。
        GlobalEventBus.register(this);
    }

    /**
     * Labels used only in the debug log. Unmapped codes are logged as unknown.
     */
    private String typeName(int opType) {
        switch (opType) {
            case 0:
                return "曝光";
            case 1:
                return "播放";
            case 2:
                return "点击";
            case 3:
                return "点赞";
            case 4:
                return "分享";
            case 5:
                return "评论";
            case 6:
                return "不感兴趣";
            case 7:
                return "举报";
            case 8:
                return "搜索";
            case 9:
                return "用户兴趣";
            default:
                return "未知";
        }
    }

}
