/*
 * A host-built view that the plugin drives by setting an item holder and listeners, then calling
 * notifyItemDataChanged once the data changes.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IProxyONAView {
    void setIItemHolder(IItemHolder itemHolder);

    void setOnActionListener(IActionListener mOnActionListener);

    void notifyItemDataChanged();

    /**
     * 设置监听IPublishActivity事件接口
     */
    void setPublishViewEventListener(IPublishViewEventListener listener, int order, String orderTag);

}
