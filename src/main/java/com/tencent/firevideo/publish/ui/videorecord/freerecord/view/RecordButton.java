/*
 * Record button that tells a tap apart from a press-and-hold. A GestureDetector, fed by the touch
 * listener only while the shared RecordController is enabled, reports a confirmed single tap to
 * RecordCallback.onTap. A long press, if no PAG animation is showing, starts recording through
 * onRecordingChanged(true) and loops the hold animation. dispatchTouchEvent ends the hold on
 * finger up or cancel. The tap animation is a one-shot clip whose end listener then posts a
 * looping clip.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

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
import com.tencent.firevideo.publish.ui.videorecord.RecordController;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.view.TxPAGView;

/**
 * 录制按钮
 */
public class RecordButton extends FrameLayout {

    private ImageView normalImage;
    private TxPAGView pagView;

    private GestureDetector gestureDetector;
    /**
     * This is set only by a long press and cleared on every up or cancel, so it marks a hold that
     * is still in progress.
     */
    private boolean longPressActive = false;
    /**
     * This is true from showTapAnimation until the first animation end, so only the first end
     * after a tap starts the loop.
     */
    private boolean tapAnimating = false;

    private RecordController controller;

    private RecordCallback callback;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires only once the double-tap window has passed, so onTap
            // arrives slightly after the finger lifts.
            if (callback != null) {
                callback.onTap();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A visible pagView means a tap or hold animation is already playing, and then the
            // long press is ignored.
            if (pagView.getVisibility() != View.VISIBLE) {
                longPressActive = true;
                if (callback != null) {
                    callback.onRecordingChanged(true);
                }
                showHoldAnimation();
            }
        }
    };

    private Runnable playTapAnimation = new Runnable() {
        @Override
        public void run() {
            PagUtils.playLoop(pagView, PagUtils.loadFile("camera_recording_tap_2.pag", true));
        }
    };

    private AnimatorListenerAdapter tapAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (tapAnimating) {
                tapAnimating = false;
                // The loop is posted rather than started here, so it begins after this end
                // callback has returned.
                pagView.post(playTapAnimation);
            }
        }
    };

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        controller = RecordManager.getInstance().getRecordController();
        pagView = new TxPAGView(getContext());
        pagView.addListener(tapAnimationListener);
        normalImage = new ImageView(getContext());
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.fe),
                getResources().getDimensionPixelOffset(R.dimen.fe));
        imageLayoutParams.gravity = Gravity.CENTER;
        normalImage.setImageResource(R.drawable.kl);
        normalImage.setLayoutParams(imageLayoutParams);
        // pagView is added first and hidden, so the centred static image draws on top while idle.
        // The two views' visibility is swapped for each state.
        pagView.setVisibility(GONE);
        addView(pagView);
        addView(normalImage);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view even
        // when the detector does not consume the event. When the controller is disabled, every
        // event returns false.
        setOnTouchListener((v, event) -> controller.enabled
                && (gestureDetector.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN));
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * 展示静止状态
     */
    public void showIdleState() {
        // This stops the PAG playback and brings back the static image; it is also called when a
        // hold ends.
        setVisibility(VISIBLE);
        PagUtils.stop(pagView);
        pagView.setVisibility(GONE);
        normalImage.setVisibility(VISIBLE);
    }

    /**
     * 展示点击动画
     */
    public void showTapAnimation() {
        setVisibility(VISIBLE);
        pagView.setVisibility(VISIBLE);
        normalImage.setVisibility(GONE);
        PagUtils.playOnce(pagView, PagUtils.loadFile("camera_recording_tap_1.pag", true));
        // The flag is set after playback starts; tapAnimationListener reads it to switch to the
        // looping clip.
        tapAnimating = true;
    }

    /**
     * 展示长按动画
     */
    public void showHoldAnimation() {
        setVisibility(VISIBLE);
        pagView.setVisibility(VISIBLE);
        normalImage.setVisibility(GONE);
        PagUtils.playLoop(pagView, PagUtils.loadFile("camera_recording_hold.pag", true));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs here, before the touch listener, so every up or cancel is seen. Recording
        // stops only if a hold had started and a callback is set; the flag is cleared in every
        // case.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (longPressActive) {
                if (callback != null) {
                    callback.onRecordingChanged(false);
                    showIdleState();
                }
            }
            longPressActive = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tap-loop runnable that is still queued is removed so it cannot start playback after
        // the view is detached.
        pagView.removeCallbacks(playTapAnimation);
        PagUtils.stop(pagView);
    }

    public interface RecordCallback {

        void onTap();

        void onRecordingChanged(boolean isRecording);
    }
}
