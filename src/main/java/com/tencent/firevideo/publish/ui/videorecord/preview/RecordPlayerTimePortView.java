/*
 * Shows the remaining playback time of a preview as mm:ss and pulses a dot while the preview
 * plays. setDuration stores the total and displays it, and setPlayPosition then shows the total
 * minus the position. setPlayerStatus starts or stops the dot's alpha animation.
 */
package com.tencent.firevideo.publish.ui.videorecord.preview;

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
import com.tencent.firevideo.utils.TimeUtils;
import com.tencent.qqlive.utils.AnimatorUtils;

/**
 * 录制视频预览播放的时间显示
 */
public class RecordPlayerTimePortView extends FrameLayout {

    @BindView(R.id.p2)
    TextView tvTime;
    @BindView(R.id.a52)
    ImageView ivBreatheDot;
    private ObjectAnimator breatheAnimator;
    private long duration;

    public RecordPlayerTimePortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated and bound here in the constructor, not in onFinishInflate.
        inflate(context, R.layout.g3, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setPlayPosition(long position) {
        // Counts down: with a duration of 15000 ms and a position of 4200 ms, the text shows 10800
        // ms, which is 10 whole seconds. If setDuration has not been called yet, duration is 0 and
        // the value is negative.
        tvTime.setText(formatTime(duration - position));
    }

    public void setPlayerStatus(boolean isPlaying) {
        if (isPlaying) {
            startBreathe();
        } else {
            stopBreathe();
        }
    }

    private void startBreathe() {
        // A new animator is built only when none is running, so repeated playing calls do not
        // restart the pulse.
        if (breatheAnimator == null || !breatheAnimator.isRunning()) {
            breatheAnimator = AnimatorUtils.ofFloat(ivBreatheDot, "alpha", 1.0F, 0.0F);
            breatheAnimator.setDuration(600);
            breatheAnimator.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 repeats forever, and REVERSE fades the alpha from 1 to 0 and
            // back, taking 600 ms each way.
            breatheAnimator.setRepeatCount(-1);
            breatheAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            breatheAnimator.start();
        }
    }

    private void stopBreathe() {
        if (breatheAnimator != null) {
            breatheAnimator.cancel();
            breatheAnimator = null;
        }
        // cancel leaves the alpha wherever the animation stopped, so it is reset to fully visible
        // here.
        ivBreatheDot.setAlpha(1f);
    }

    private String formatTime(long ms) {
        // Milliseconds are truncated to whole seconds before formatting.
        return TimeUtils.format(ms / 1000, "mm:ss");
    }

    public void setDuration(long duration) {
        this.duration = duration;
        tvTime.setText(formatTime(duration));
    }
}
