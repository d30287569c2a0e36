/*
 * Fills a hidden text view with the channel id and reveals it only when the DebouncedClickListener
 * built with 3 and 2000 ms fires.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.global.listener.DebouncedClickListener;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

public class TapCounterController extends ItemController<TextView> {

    public TapCounterController(@NonNull TextView targetView) {
        super(targetView);
        bindHint();
    }

    private void bindHint() {
        String channelId = ChannelConfig.getInstance().getChannelId();

        // Both "-1" and "no_info" count as no channel, and the view's existing text is kept.
        if (!"-1".equals(channelId) && !"no_info".equals(channelId)) {
            view.setText(MiscUtils.getFormattedString(R.string.bd, channelId));
        }
        // Alpha 0 hides the text, but the view still receives clicks, which is how it can be
        // revealed.
        view.setAlpha(0.0f);
        view.setOnClickListener(new DebouncedClickListener(3, 2000L) {
            @Override
            protected void onThrottledClick(View view) {
                TapCounterController.this.view.setAlpha(1.0f);
            }
        });
    }
}
