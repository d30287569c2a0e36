/*
 * Gives android.os.CountDownTimer a pause and resume by cancelling the running timer and later
 * building a new one for the time that was left. remainingMillis is refreshed on each tick and
 * corrected on pause by the time since that tick; resume can also subtract the paused span. state
 * goes from stopped to running on start, to paused on pause, and back to running on resume, which
 * does nothing unless paused. Subclasses receive ticks through onTick2 and the end through
 * onFinished.
 */
package com.tencent.firevideo.modules.yooaggre.perf;

import android.os.CountDownTimer;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 【描述】可暂停的 CountDownTimer
 */
public abstract class SuspendableCountDownTimer {
    private final String logTag = " <赛道聚合页> SuspendableCountDownTimer";

    private CountDownTimer timer;
    private long remainingMillis;
    private long intervalMillis;
    private long pauseMillis = 0L;
    private boolean tickEnabled = true;
    private long lastTickMillis;

    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;
    private int state;

    public SuspendableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.remainingMillis = millisInFuture;
        this.intervalMillis = countDownInterval;
        // The timer is only built here; nothing counts until start is called.
        this.timer = createTimer(millisInFuture, countDownInterval);
        state = STATE_STOPPED;
    }

    private CountDownTimer createTimer(long millisInFuture, long countDownInterval) {
        return new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks lock the outer object, the same lock pause and resume hold, so the
                // remaining time and tick stamp never change halfway through either.
                synchronized (SuspendableCountDownTimer.this) {
                    remainingMillis = millisUntilFinished;
                    lastTickMillis = System.currentTimeMillis();
                    if (tickEnabled) {
                        onTick2(millisUntilFinished);
                    }
                }
            }

            @Override
            public void onFinish() {
                SuspendableCountDownTimer.this.onFinished();
            }
        };
    }

    public synchronized void pause() {
        if (state != STATE_RUNNING) {
            return;
        }
        // Keeps onTick2 from being called until resume sets this back.
        tickEnabled = false;
        // Corrects for the time since the last tick: 5000 ms left at that tick and 300 ms since
        // gives 4700.
        remainingMillis -= (System.currentTimeMillis() - lastTickMillis);
        lastTickMillis = System.currentTimeMillis();
        // stop sets the state to stopped, so the paused state assigned after it must come last, or
        // resume would ignore this timer.
        stop();
        pauseMillis = System.currentTimeMillis();
        state = STATE_PAUSED;
        LogUtils.logDebug(logTag, "计时器暂停");
    }

    /**
     *
     * @param compensate 是否补偿暂停时间
     */
    public synchronized void resume(boolean compensate) {
        if (state != STATE_PAUSED) {
            return;
        }

        tickEnabled = true;

        // 是否要补偿暂停的时间
        if (compensate) {
            // With compensation the pause counts as elapsed: 4700 ms left and a 1000 ms pause
            // resume with 3700; without it the full 4700 remains.
            long pauseElapsedMillis = System.currentTimeMillis() - pauseMillis;
            remainingMillis -= pauseElapsedMillis;
        }

        // A new timer is needed because the cancelled one would count again from its original
        // length.
        timer = createTimer(remainingMillis, intervalMillis);
        start();
        LogUtils.logDebug(logTag, "计时器继续");
    }

    public void start() {
        // Stamping the start lets a pause before the first tick measure from here.
        lastTickMillis = System.currentTimeMillis();
        timer.start();
        state = STATE_RUNNING;
        LogUtils.logDebug(logTag, "计时器开始");
    }

    public void stop() {
        timer.cancel();
        state = STATE_STOPPED;
        LogUtils.logDebug(logTag, "计时器取消");
    }

    public abstract void onTick2(long millisUntilFinished);

    public abstract void onFinished();

}
