package com.tencent.firevideo.modules.publish.ui.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click and ignores the clicks that follow it within an interval,
 * so a quick double tap does not run an action twice.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL_MS = 500L;

    private final long intervalMs;
    private long lastClickTime = -1L;

    public DebouncedClickListener() {
        this(DEFAULT_INTERVAL_MS);
    }

    public DebouncedClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
