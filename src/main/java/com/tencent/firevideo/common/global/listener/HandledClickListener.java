package com.tencent.firevideo.common.global.listener;

import android.view.View;

public interface HandledClickListener extends View.OnClickListener {
    /**
     * ClickDispatcher calls this only when the click is not rate limited.
     */
    void handleClick(View view);
}
