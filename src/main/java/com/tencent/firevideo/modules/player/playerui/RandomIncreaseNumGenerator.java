/*
 * Moves a number from a base value toward a target in random-sized steps at random delays on the
 * main thread, reporting each new value to a listener. start() posts the step task. Each run moves
 * baseNum part of the way and reposts itself until baseNum equals targetNum. setBaseNum and
 * setTargetNum clear any pending step and, while running, resume after intervalMin. stop() clears
 * pending steps and marks the generator stopped. All scheduling goes through one Handler on the
 * main looper.
 */
package com.tencent.firevideo.modules.player.playerui;

import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.common.utils.LogUtils;

import java.util.Random;

public class RandomIncreaseNumGenerator {
    /**
     * Fixed seed, so every new instance produces the same sequence of step sizes and delays.
     */
    private Random random = new Random(41);

    private NumberChangeListener listener;

    private long intervalMin; //获取随机数的最小时间，单位ms

    private long intervalMax; //获取随机数的最大时间，单位ms

    private long baseNum;

    private long targetNum;

    private boolean running = false;

    private Handler handler;

    private IncreaseTask task;

    public void setListener(NumberChangeListener listener) {
        this.listener = listener;
    }

    public interface NumberChangeListener {
        void onNumberChanged(RandomIncreaseNumGenerator generator, long num);
    }

    private class IncreaseTask implements Runnable {
        @Override
        public synchronized void run() {
            // differ may be negative, in which case the number counts down toward the target.
            long differ = targetNum - baseNum;
            LogUtils.logDebug("RandomIncreaseNumGenerator", RandomIncreaseNumGenerator.this.toString()  + "targetnum = " + targetNum
                    + " basenum = " + baseNum );
            // When base already equals target nothing is reposted, so stepping ends by itself
            // while running stays true.
            if (0 != differ) {
                long randomDiffer;
                do {
                    // Redraws until the value is at most half the gap. With differ 10, draws fall
                    // in 0..9 and only 0..5 are kept. The added 1 then gives a step of 1..6, so
                    // the number never passes the target.
                    randomDiffer = Math.abs(random.nextLong()) % differ;
                } while (!(randomDiffer <= Math.abs(differ/2))); //如果随机出来的值大于差值的一半，则重新取随机值，提高小数字出现的概率
                baseNum += (differ > 0 ? 1 : -1 ) * randomDiffer + (differ > 0 ? 1 : -1 ); // 至少加1，防止随机出来为0，就一直增不上
                LogUtils.logDebug("RandomIncreaseNumGenerator", RandomIncreaseNumGenerator.this.toString() + "random = " + randomDiffer + " difer = " + differ);
                if (listener != null) {
                    listener.onNumberChanged(RandomIncreaseNumGenerator.this, baseNum);
                }
                long randomTime;
                // An empty or inverted interval range uses intervalMin as a fixed delay.
                if (intervalMin >= intervalMax) {
                    randomTime = intervalMin;
                    handler.postDelayed(this, randomTime);
                } else {
                    // Otherwise the delay is intervalMin plus a random whole number of 100 ms
                    // steps. For example, min 500 and max 1500 give range 10, nt 0..9, and delays
                    // of 600..1500 ms.
                    int range = (int) ((intervalMax - intervalMin) / 100);
                    int nt = random.nextInt(range);
                    randomTime = intervalMin + (nt + 1) * 100;
                    LogUtils.logDebug("RandomIncreaseNumGenerator", "randomTime = " + randomTime + " " + RandomIncreaseNumGenerator.this.hashCode());
                    handler.postDelayed(this, randomTime);
                }
            }
        }
    }

    /**
     * Intervals are in milliseconds; the no-argument constructor creates the handler and task
     * first.
     */
    public RandomIncreaseNumGenerator(long intervalMin, long intervalMax, long baseNum, long targetNum) {
        this();
        this.intervalMin = intervalMin;
        this.intervalMax = intervalMax;
        this.baseNum = baseNum;
        this.targetNum = targetNum;
    }

    public RandomIncreaseNumGenerator() {
        this.handler = new Handler(Looper.getMainLooper());
        this.task = new IncreaseTask();
    }

    /**
     * The listener hears the new base at once, even when not running.
     */
    public synchronized void setBaseNum(long baseNum) {
        this.baseNum = baseNum;
        LogUtils.logDebug("RandomIncreaseNumGenerator", RandomIncreaseNumGenerator.this.toString() + "setBaseNum --> " + this.baseNum);
        // The handler is private to this instance, so clearing all its callbacks only drops
        // pending steps.
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onNumberChanged(this, baseNum);
        }
        if (running && targetNum != this.baseNum) {
            handler.postDelayed(task, intervalMin);
        }
    }

    /**
     * Any queued step is dropped and the first step runs on the next main-loop pass, with no
     * delay.
     */
    public synchronized void start() {
        handler.removeCallbacksAndMessages(null);
        handler.post(task);
        running = true;
    }

    public synchronized void stop() {
        handler.removeCallbacksAndMessages(null);
        running = false;
    }

    /**
     * Changing the target restarts stepping after intervalMin, but only while running and while
     * the target differs from the base.
     */
    public synchronized void setTargetNum(long targetNum) {
        handler.removeCallbacksAndMessages(null);
        this.targetNum = targetNum;
        if (running && this.targetNum != baseNum) {
            handler.postDelayed(task, intervalMin);
        }
        LogUtils.logDebug("RandomIncreaseNumGenerator", RandomIncreaseNumGenerator.this.toString() + "setTargetNum --> " + targetNum);
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
