package com.tencent.firevideo.common.global.listener;

import android.view.View;

public interface HandledClickListener extends View.OnClickListener {
    /**
     * ClickDispatcher calls this only when the click is not rate limited.
     */
    void handleClick(View view);

    /**
     * Clicks go through ClickDispatcher, which drops rate-limited ones.
     */
    @Override
    default void onClick(View view) {
        ClickDispatcher.dispatch(this, view);
    }
}
