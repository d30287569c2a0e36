/*
 * Contract for the barrage item views: bind an item, report taps to a listener, and reset for
 * reuse.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;

/**
 * 特殊弹幕接口
 */

public interface BarrageView {

    boolean bind(BarrageItem item);

    void setOnBarrageClickListener(OnBarrageClickListener listener);

    void reset();

    interface OnBarrageClickListener {
        /**
         * 弹幕点击事件
         */
        void onBarrageClick(BarrageView barrageView, BarrageItem item);
    }
}
