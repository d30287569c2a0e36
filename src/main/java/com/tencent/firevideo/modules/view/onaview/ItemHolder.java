/*
 * Carries one list item's data along with its view type, grouping, reporting fields, debug text
 * and a free-form extras map, and exposes them through the IItemData accessors.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.support.v4.util.ArrayMap;

import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.Map;

public class ItemHolder implements IItemData {
    public int viewType;
    /**
     * Passed to the view's setData when the holder is bound.
     */
    public Object data;
    public String groupId;
    public long increaseId;
    public String reportKey;
    public String reportParams;
    public ElementReportData elementData;
    /**
     * Shown in the debug panel when logging is enabled.
     */
    public String debugInfo;
    public int topPadding;
    /**
     * Each holder gets its own empty map, so extras are never shared between items.
     */
    public Map<String, Object> extraData = new ArrayMap<>();

    public ItemHolder() {
    }

    public ItemHolder(Object data) {
        this.data = data;
    }

    @Override
    public int getItemId() {
        // The id is the data's hash, or -1 when there is no data, so two holders with equal data
        // share an id.
        return data == null ? -1 : data.hashCode();
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    public long getIncreaseId() {
        return increaseId;
    }

    public String getReportKey() {
        return reportKey;
    }

    public String getReportParams() {
        return reportParams;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    @Override
    public String toString() {
        // Lists every field except elementData.
        final StringBuilder sb = new StringBuilder("ItemHolder{");
        sb.append("viewType=").append(viewType);
        sb.append(", data=").append(data);
        sb.append(", groupId='").append(groupId).append('\'');
        sb.append(", increaseId=").append(increaseId);
        sb.append(", reportKey='").append(reportKey).append('\'');
        sb.append(", reportParams='").append(reportParams).append('\'');
        sb.append(", debugInfo='").append(debugInfo).append('\'');
        sb.append(", topPadding=").append(topPadding);
        sb.append(", extraData=").append(extraData);
        sb.append('}');
        return sb.toString();
    }
}
