/*
 * Keeps a reference to the item view passed to its constructor.
 */
package com.tencent.firevideo.modules.player.barrage.update;

import android.view.View;

public class BarrageViewWrapper {

    private View view;

    public BarrageViewWrapper(View itemView) {
        this.view = itemView;
    }
}
