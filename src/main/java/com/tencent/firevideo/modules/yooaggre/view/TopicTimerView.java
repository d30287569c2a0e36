/*
 * Shows the time left until an end time, with an optional prefix, and ticks it down only when a
 * day or less remains. startCountDown stops any running timer, measures the remainder against
 * server time, shows it at once and then starts a SuspendableCountDownTimer whose ticks go back
 * through setTime. A negative time or the timer finishing stops the timer and calls the
 * TimeUpListener. setRunning pauses and resumes the current timer.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.modules.yooaggre.fragment.Countdown;
import com.tencent.firevideo.modules.yooaggre.perf.ServerTimeUtil;
import com.tencent.firevideo.modules.yooaggre.perf.SuspendableCountDownTimer;

import java.util.concurrent.TimeUnit;

/**
 * <strong>赛道聚合页</strong> 赛道倒计时
 * <p>
 */
public class TopicTimerView extends AppCompatTextView implements Countdown {

    public interface TimeUpListener {
        void onTimeUp();
    }

    private final String logTag = " <赛道聚合页> TopicTimerView";
    private String prefix = "";
    /**
     * Tick interval in milliseconds; a change applies only from the next startCountDown.
     */
    private long cutDownTime = 1000;
    private SuspendableCountDownTimer countDownTimer;

    private TimeUpListener timeUpListener;

    public TopicTimerView(@NonNull Context context) {
        super(context);
    }

    public TopicTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown(long endTime) {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }

        long currentTime = ServerTimeUtil.getServerTime();
        long remainTime = endTime - currentTime;
        setTime(remainTime);
        // More than a day shows static text with no ticks: a remainder of 90,000,000 ms (25 hours)
        // is formatted once as a duration and never updated.
        if (remainTime > 0 && !isMoreThanOneDay(remainTime)) {
            startTimer(remainTime, cutDownTime);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setTime(long time) {
        // Zero or more shows text; a negative time stops the timer and fires the listener without
        // changing the text.
        switch (time >= 0 ? 1 : 0) {
            case 1:
                // Above one day uses formatDuration, otherwise formatTimeOfDay; the prefix is read
                // on every call, so setPrefixStr affects the next update.
                if (isMoreThanOneDay(time)) {
                    setText(prefix + TimeUtils.formatDuration(time));
                } else {
                    setText(prefix + TimeUtils.formatTimeOfDay(time));
                }
                break;
            case 0:
                stopTimer();
                if (timeUpListener != null) {
                    timeUpListener.onTimeUp();
                }
                break;
        }
    }

    /**
     * 开始计时
     *
     * @param remainTime 剩余时间
     * @param cut        更新间隔时间
     */
    private void startTimer(long remainTime, long cut) {
        // Replaces the field; startCountDown has already stopped the previous timer.
        countDownTimer = new SuspendableCountDownTimer(remainTime, cut) {
            @Override
            public void onTick2(long millisUntilFinished) {
                setTime(millisUntilFinished);
            }

            @Override
            public void onFinished() {
                stopTimer();
                // setTime(0) shows the zero time text; the listener is then called here, since 0
                // does not take setTime's negative branch.
                setTime(0);
                if (timeUpListener != null) {
                    timeUpListener.onTimeUp();
                }
            }
        };
        countDownTimer.start();
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    public void setPrefixStr(String prefix) {
        this.prefix = prefix;
    }

    public void setCutDownTime(long cutDownTime) {
        this.cutDownTime = cutDownTime;
    }

    public void setTimerUpListener(TimeUpListener timeUpListener) {
        this.timeUpListener = timeUpListener;
    }

    @Override
    public void setRunning(boolean running) {
        // Does nothing before the first timer starts; otherwise it resumes or pauses the timer
        // held in the field.
        if (running) {
            if (countDownTimer != null) {
                countDownTimer.resume(true);
                LogUtils.logDebug(logTag, "继续计时器");
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.pause();
                LogUtils.logDebug(logTag, "暂停计时器");
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * 代表是否大于1天, 也就是说是否要显示到天
     *
     * @return 是天的话返回true，否则返回false
     */
    private boolean isMoreThanOneDay(long time) {
        // Strictly greater: exactly 86,400,000 ms still counts as within a day and ticks.
        return time > TimeUnit.DAYS.toMillis(1);
    }
}
