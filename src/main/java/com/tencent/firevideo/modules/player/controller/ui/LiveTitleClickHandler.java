package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

/**
 * Takes the clicks on a live title that PlayerLiveTitleClickListener forwards.
 */
interface LiveTitleClickHandler {
    void onTitleClick(View view);
}
