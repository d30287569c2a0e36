/*
 * Turns a ReportChain into one pooled ReportData. Events are walked from the tail of the deque to
 * its head, and each event's eid and params are merged into a single param map. The chain's extra
 * object then decides the cur_pg entry. A later step of the walk overwrites keys set by an earlier
 * one, so values from events near the head of the deque win.
 */
package com.tencent.qqlive.module.videoreport.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.qqlive.module.videoreport.event.EventUtils;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.util.CommonUtils;
import com.tencent.qqlive.module.videoreport.util.ReusablePool;

import java.util.Iterator;
import java.util.Map;

/**
 * 默认的上报数据构造器
 */
public class DefaultReportBuilder implements ReportBuilder {

    @Nullable
    @Override
    public ReportData buildReport(ReportChain chain, String pageId) {
        // An empty chain yields null instead of a pooled object, so callers of buildReport must
        // handle null.
        if (chain.isEmpty()) {
            return null;
        }
        // 6：ReportData的复用类型
        ReportData data = (ReportData) ReusablePool.obtain(6);
        // Pool type 6 maps to a new ReportData in ReusablePool.createReusable. A reused instance
        // comes back in whatever state it was recycled in, and nothing here clears it first.
        data.setPageId(pageId);
        Iterator<ReportEvent> it = chain.descendingIterator(); // 遍历时，从底层往上层开始遍历
        while (it.hasNext()) {
            ReportEvent item = it.next();
            if (item == null) {
                continue;
            }
            // 填充eid
            String eid = EventUtils.getEventId(item);
            // Each non-empty eid replaces the previous one, so the eid that remains belongs to the
            // last event visited, which is the head of the deque.
            if (!TextUtils.isEmpty(eid)) {
                data.putParam("eid", eid);
            }
            // 聚合各节点的参数
            Map<String, Object> extras = EventUtils.getParams(item);
            if (!CommonUtils.isEmptyMap(extras)) {
                extras.size();
                data.putAllParams(extras);
            }
        }
        // 填充页面（pgid）字段
        PageParamsFiller.fillPageParams(data, chain);
        return data;
    }


    /**
     * Lazy holder idiom: the instance is created on the first call, and the class loader guards
     * that creation.
     */
    public static DefaultReportBuilder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final DefaultReportBuilder instance = new DefaultReportBuilder();
    }

    private DefaultReportBuilder() {}
}
