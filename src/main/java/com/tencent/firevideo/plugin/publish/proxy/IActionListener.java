package com.tencent.firevideo.plugin.publish.proxy;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.Action;

/**
 * Callback through which a view hands a clicked Action, the view and its data back to its owner.
 */
public interface IActionListener {
    /**
     * View需要处理事件调用这个接口
     * @param action 跳转结构
     * @param view 点击view
     * @param viewData ONA数据或TokenPage
     */
    void onViewActionClick(Action action, View view, Object viewData);
}
