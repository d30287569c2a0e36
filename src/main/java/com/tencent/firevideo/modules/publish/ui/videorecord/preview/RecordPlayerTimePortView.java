/*
 * Shows a countdown of the playback time left, plus a dot that pulses while the player runs.
 * setDuration stores the total and shows it, and each setPlayPosition then shows the duration
 * minus the position, so the duration should be set before positions arrive. setPlayerStatus
 * starts or stops the pulse.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.preview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.TimeUtils;

public class RecordPlayerTimePortView extends FrameLayout{

    @BindView(R.id.ada)
    ImageView ivBreatheDot;
    @BindView(R.id.s7)
    TextView tvTime;

    /**
     * Non-null only while a pulse started here has not been stopped. It is dropped on stop so that
     * the next start builds a fresh animator.
     */
    private ObjectAnimator breatheAnimator;
    private long duration;

    public RecordPlayerTimePortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.record_player_time_port, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public void setPlayPosition(long position){
        // For example, a duration of 15000 and a position of 3200 leave 11800, which is shown as
        // 00:11.
        tvTime.setText(formatTime(duration - position));
    }

    public void setPlayerStatus(boolean isPlaying){
        if(isPlaying){
            startBreathing();
        }else{
            stopBreathing();
        }
    }

    private void startBreathing() {
        // A new animator is built only when none is running, so repeated playing updates don't
        // stack several pulses on the dot.
        if(breatheAnimator == null || !breatheAnimator.isRunning()){
            // Alpha goes from 1 to 0 in 600 and back in reverse, forever, so one full blink takes
            // 1200.
            breatheAnimator = ObjectAnimator.ofFloat(ivBreatheDot, "alpha", 1.0F, 0.0F);
            breatheAnimator.setDuration(600L);
            breatheAnimator.setInterpolator(new LinearInterpolator());
            breatheAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            breatheAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            breatheAnimator.start();
        }
    }

    private void stopBreathing() {
        if(breatheAnimator != null){
            breatheAnimator.cancel();
            breatheAnimator = null;
        }
        // Reset to fully opaque because cancel leaves the dot at whatever alpha the pulse had
        // reached.
        ivBreatheDot.setAlpha(1F);
    }

    private String formatTime(long time) {
        // Integer division drops the sub-second part (11800 becomes 11000), so the text only
        // changes on whole seconds.
        return TimeUtils.formatTime(time / 1000 * 1000, "mm:ss");
    }

    public void setDuration(long duration) {
        this.duration = duration;
        tvTime.setText(formatTime(duration));
    }
}
