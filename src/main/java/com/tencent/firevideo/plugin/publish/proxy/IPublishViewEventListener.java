/*
 * Receives page view events along with the target view and a top padding.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import android.view.View;

public interface IPublishViewEventListener {

    /**
     * 是否消耗掉事件
     */
    boolean onViewEvent(IPublishViewEvent event, View data, int topPadding);
}
