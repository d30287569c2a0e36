/*
 * Counts clicks in a window that opens on the first click and closes after delayMillis, and calls
 * onThrottledClick once when the count reaches the threshold. Every click is also reported to
 * VideoReportAgent, whether or not it fires.
 */
package com.tencent.firevideo.common.global.listener;

import android.view.View;

import com.tencent.firevideo.modules.FireApplication;

/**
 * 连击监听器，例如三击
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private final int clickThreshold;

    private final long delayMillis;

    private int clickCount = 0;

    /**
     * @param clickThreshold 开头连击次数，例如连击2次
     * @param delayMillis 首次点击倒计时，毫秒
     */
    protected DebouncedClickListener(int clickThreshold, long delayMillis) {
        // A threshold below 2 becomes 2, and a negative delay becomes 0.
        this.clickThreshold = Math.max(clickThreshold, 2);
        this.delayMillis = Math.max(delayMillis, 0);
    }

    @Override
    public void onClick(View v) {
        if (clickCount == 0) {
            FireApplication.postToMainThreadDelayed(() -> clickCount = 0, delayMillis);
        }

        clickCount++;

        // Because the test is equality, it fires once per window: with a threshold of 3, the third
        // click fires and a fourth click in the same window does not.
        if (clickCount == clickThreshold) {
            onThrottledClick(v);
        }

        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * 连击事件回调
     *
     * @param view 点击的view
     */
    protected abstract void onThrottledClick(View view);
}
