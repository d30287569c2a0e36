/*
 * Sends a HandledClickListener click to handleClick only when AppUtils2 does not rate-limit the
 * HandledClickListener class, a limit shared by every such listener.
 */
package com.tencent.firevideo.common.global.listener;

import android.view.View;

import com.tencent.firevideo.common.utils.device.AppUtils2;

public abstract class ClickDispatcher {
    public static void dispatch(HandledClickListener listener, View view) {
        if (!AppUtils2.isRateLimited(HandledClickListener.class)) {
            listener.handleClick(view);
        }
    }
}
