/*
 * Forwards each click on the close view to the LiveSwipeController that created this listener.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final LiveSwipeController controller;

    public CloseClickListener(LiveSwipeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onCloseClick(v);
    }

}
