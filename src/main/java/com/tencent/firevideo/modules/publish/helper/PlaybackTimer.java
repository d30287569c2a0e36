package com.tencent.firevideo.modules.publish.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks through a time range (milliseconds) on the main thread, one step each interval, and starts
 * again from the range's start at its end; repeatCount -1 repeats without end.
 */
public class PlaybackTimer {
    private final long start;
    private final long end;
    private final long interval;
    private final int repeatCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTickListener listener;
    private long time;
    private int rounds;
    private boolean running;

    public interface OnTickListener {
        void onTick(long time);
    }

    public PlaybackTimer(long start, long end, long interval, int repeatCount) {
        this.start = start;
        this.end = end;
        this.interval = interval;
        this.repeatCount = repeatCount;
    }

    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onTick(time);
            }
            time += interval;
            if (time > end) {
                rounds++;
                if (repeatCount >= 0 && rounds > repeatCount) {
                    running = false;
                    return;
                }
                time = start;
            }
            handler.postDelayed(this, interval);
        }
    };

    public void start() {
        cancel();
        time = start;
        rounds = 0;
        running = true;
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
