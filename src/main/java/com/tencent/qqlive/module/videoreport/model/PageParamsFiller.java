/*
 * Writes the cur_pg parameter of a ReportData from the chain's extra object. It uses either the
 * PageManager's current page params, or a map built from the page event that EventFactory derives
 * from the extra. If neither applies, cur_pg is left unset.
 */
package com.tencent.qqlive.module.videoreport.model;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.tencent.qqlive.module.videoreport.event.EventFactory;
import com.tencent.qqlive.module.videoreport.event.EventUtils;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.page.PageManager;
import com.tencent.qqlive.module.videoreport.scene.SceneUtils;
import com.tencent.qqlive.module.videoreport.util.CommonUtils;

import java.util.Map;

class PageParamsFiller {

    /**
     * 根据上报链的附加对象，填充页面参数
     * @param data  上报数据
     * @param chain 报备节点链
     */
    static void fillPageParams(@NonNull ReportData data, @NonNull ReportChain chain) {
        // When the extra marks the current page, the live page params are used, and nothing is
        // built from the extra.
        if (SceneUtils.isCurrentPage(chain.getExtra())) {
            fillCurrentPage(data);
            return;
        }
        // If no event can be made from the extra, the method returns without touching cur_pg.
        ReportEvent event = EventFactory.getEvent(chain.getExtra());
        if (event == null) {
            return;
        }
        Map<String, Object> pgParams = new ArrayMap<>();
        // pgid is always present, as an empty string when the event has no page id. Page params
        // copied in next replace it if they contain a pgid key.
        pgParams.put("pgid", CommonUtils.firstNonNull(EventUtils.getPageId(event), ""));
        Map<String, Object> pgParamsField = EventUtils.getPageParams(event);
        if (pgParamsField != null) {
            pgParams.putAll(pgParamsField);
        }
        data.putParam("cur_pg", pgParams);
    }

    private static void fillCurrentPage(@NonNull ReportData data) {
        // The current page params may be null, in which case putParam stores an empty string
        // instead.
        data.putParam("cur_pg", PageManager.getInstance().getCurrentPageParams());
    }
}
