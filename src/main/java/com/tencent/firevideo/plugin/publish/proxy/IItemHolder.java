/*
 * One list entry: its view type, group and item ids, an untyped data payload, a reporting key and
 * params, and debug text.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import com.tencent.qqlive.common_interface.IItemData;

public interface IItemHolder extends IItemData {
    int getViewType();

    String getGroupId();

    int getItemId();

    /** 非持久化数据id, 用于打点填*/
    long getIncreaseId();

    void setData(Object data);

    Object getData();

    String getReportKey();

    String getReportParams();

    /**
     * 返回数据调试信息
     */
    String getDebugInfo();

}
