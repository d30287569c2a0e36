/*
 * Runs a repeating tick on the main thread. start posts a task that notifies each registered Tick
 * every intervalMs (1000 ms) and then reposts itself. stop removes the pending task, drops the
 * handler and clears all registered ticks, so ticks must be added again before a later start.
 */
package com.tencent.firevideo.modules.live.b;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.utils.ListenerMgr;

/**
 * 定时器
 */

public class PollTimer {
    public interface Tick {
        /** 返回值 保留
         * */
        boolean onTick();
    }


    private Handler handler;
    private int intervalMs = 1000;
    protected boolean running = true; // 为false时停止通知与续期
    private TickTask tickTask;
    protected ListenerMgr<Tick> listeners;

    public PollTimer() {
        listeners = new ListenerMgr<>();
    }

    public void start() {
        // A non-null handler means the timer is already running, so repeated start calls do not
        // stack extra tasks.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            tickTask = new TickTask();
            handler.postDelayed(tickTask, intervalMs);
        }
    }

    public void stop() {
        if (handler != null && tickTask != null) {
            handler.removeCallbacks(tickTask);
            handler = null;
            tickTask = null;
        }

        listeners.clear();
    }

    private class TickTask implements Runnable {
        @Override
        public void run() {
            if (running) {
                listeners.startNotify(new ListenerMgr.INotifyCallback() {
                    @Override
                    public void onNotify(Object listener) {
                        dispatchTick((Tick) listener);
                    }

                    private void dispatchTick(Tick tick) {
                        tick.onTick();
                    }
                });

                // stop nulls handler and tickTask, so a task already running when stop is called
                // does not reschedule itself.
                if (handler != null && tickTask != null) {
                    handler.postDelayed(tickTask, intervalMs);
                }
            }
        }
    }

    public void addTick(Tick tick) {
        listeners.register(tick);
    }

}
