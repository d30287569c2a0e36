/*
 * Record button that turns taps, and press-and-hold gestures when lonePressMode is set, into
 * callbacks, and plays PAG animations as recording starts and stops. Touches reach the gesture
 * detector only while RecordState enables controls. The end of a hold is reported from
 * dispatchTouchEvent when the finger lifts. Starting plays an in-animation followed by a loop,
 * unless the recorded duration is still below fixDurationMs; in that case cancel_appear plays, and
 * the switch waits for a DurationUpdateEvent or RecordClipsChangeEvent to report enough time.
 * Stopping plays an out-animation and then shows the idle image again.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.PagUtils;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.DurationUpdateEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordClipsChangeEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordStateManager;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordButton extends FrameLayout {
    private RecordCallback callback;
    private RecordState recordState;
    private TxPAGView pagView;
    private ImageView idleImageView;
    private boolean lonePressMode;
    private GestureDetector gestureDetector;
    /**
     * True from a reported hold start until the next up or cancel, so the end is reported once,
     * and only after a start.
     */
    private boolean longPressTriggered = false;
    /**
     * At the default of 0, the 0 ms starting duration already counts as reached, so a start goes
     * straight to the in-animation.
     */
    private long fixDurationMs = 0;
    /**
     * Set when playStartAnimation had to wait for the duration; cleared when the wait ends or when
     * a stop is played.
     */
    private boolean cancelPending;
    private long durationMs;

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onFinishInflate() {
        super.onFinishInflate();
        recordState = RecordStateManager.getInstance().getRecordState();

        pagView = new TxPAGView(getContext());
        idleImageView = new ImageView(getContext());
        // Both children share one params object and fill the button; the idle image is added last,
        // so it draws above the PAG view.
        LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fp.gravity = Gravity.CENTER;
        pagView.setLayoutParams(fp);
        idleImageView.setImageResource(R.drawable.nt);
        idleImageView.setLayoutParams(fp);
        pagView.setVisibility(View.GONE);

        addView(pagView);
        addView(idleImageView);

        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Always consumes the touch, even with controls disabled, so views beneath never get it;
        // only the gesture detection depends on controls.
        setOnTouchListener((v, event) -> {
            if (recordState.controlsEnabled) {
                gestureDetector.onTouchEvent(event);
            }
            return true;
        });

        GlobalEventBus.register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a loop start that may still be queued, then stops playback.
        pagView.removeCallbacks(loopRunnable);
        PagUtils.stop(pagView);
        GlobalEventBus.unregister(this);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (callback != null) {
                callback.onSingleTap();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A hold is ignored while the PAG view is showing, which is from a start until the
            // stop animation has finished.
            if (lonePressMode
                    && pagView.getVisibility() != VISIBLE) {
                longPressTriggered = true;
                if (callback != null) {
                    callback.onLongPressChanged(true);
                }
            }
        }

    };

    private AnimatorListenerAdapter appearListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            RecordLog.log("RecordButton", "onAnimationEnd() called with: this = " + " = [" + this + "]");
            // The loop starts only after the in-animation ends, and is posted to the PAG view so
            // it runs after this listener returns.
            pagView.post(loopRunnable);
        }
    };

    private AnimatorListenerAdapter disappearListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            pagView.setVisibility(GONE);
            idleImageView.setVisibility(VISIBLE);
        }
    };

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            PagUtils.playLoop(pagView, PagUtils.load("camera_recording_loop.pag", true));
        }
    };

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void setFixDurationMs(long durationMs) {
        this.fixDurationMs = durationMs;
    }

    public void playStopAnimation() {
        setVisibility(VISIBLE);
        // Listeners are cleared first so a leftover appear listener cannot start the loop after
        // this out-animation. Clearing cancelPending stops a later duration update from playing
        // cancel_disappear.
        clearAnimationListeners();
        cancelPending = false;

        PagUtils.stop(pagView);
        pagView.addListener(disappearListener);
        PagUtils.play(pagView, PagUtils.load("camera_recording_out.pag", true));
    }

    public void playStartAnimation() {
        setVisibility(VISIBLE);
        idleImageView.setVisibility(GONE);
        pagView.setVisibility(VISIBLE);

        clearAnimationListeners();
        // Example: with fixDurationMs 3000 and 1200 ms recorded, cancel_appear plays and
        // cancelPending is set. An update reporting 3000 ms then plays cancel_disappear with the
        // appear listener, so the loop starts when it ends.
        if (isDurationReached()) {
            // 已达到固定时长
            pagView.addListener(appearListener);
            PagUtils.play(pagView, PagUtils.load("camera_recording_in.pag", true));
        } else {
            // 未达到固定时长，等时长更新后再切换
            cancelPending = true;
            PagUtils.play(pagView, PagUtils.load("camera_recording_cancel_appear.pag", true));
        }
    }

    private void clearAnimationListeners() {
        pagView.removeListener(appearListener);
        pagView.removeListener(disappearListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDurationUpdate(DurationUpdateEvent event) {
        onDurationChanged(event.getDurationMs());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordClipsChange(RecordClipsChangeEvent event) {
        onDurationChanged(event.getTotalDurationMs());
    }

    private void onDurationChanged(long durationMs) {
        this.durationMs = durationMs;
        // Acts only once per waiting start, because cancelPending is cleared here.
        if (cancelPending && isDurationReached()) {
            pagView.addListener(appearListener);
            PagUtils.play(pagView, PagUtils.load("camera_recording_cancel_disappear.pag", true));
            cancelPending = false;
        }
    }

    private boolean isDurationReached() {
        return durationMs >= fixDurationMs;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked before normal dispatch and whatever the controls state, so a hold that was
        // reported as started is reported as ended when the finger lifts or the gesture is
        // cancelled.
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (lonePressMode
                    && longPressTriggered
                    && callback != null) {
                callback.onLongPressChanged(false);
            }
            longPressTriggered = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setLonePressRecordMode(boolean lonePressMode) {
        this.lonePressMode = lonePressMode;
    }

    public interface RecordCallback {
        void onSingleTap();

        void onLongPressChanged(boolean pressing);
    }
}
