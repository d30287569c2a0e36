/*
 * Handles tap-to-focus and metering over the camera preview. A PreviewClickEvent from the global
 * event bus starts a focus only when the shared RecordConfig reports that focus is enabled, the
 * camera is open and the aspect-ratio menu is closed. The layout then moves the ring image ivFocus
 * to the tap with a short shrink animation and turns the tap into two squares in camera
 * coordinates, and LightManager focuses and meters on those squares. A Handler hides the ring
 * after one second and cancels the focus two seconds after LightManager's callback. Each new tap
 * first removes pending messages, so timers from an older tap cannot act on a newer one.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.DisplayUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.PreviewClickEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.listener.RecordTouchListener;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.LightManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordConfig;
import com.tencent.qqlive.utils.ObjectAnimatorUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置聚焦/测光
 */
public class CameraFocusLayout extends FrameLayout {
    private static final String TAG = "CameraFocusLayout";
    /**
     * Handler message codes: LIGHT cancels the focus, and both FOCUS codes hide the ring, one sent
     * at tap time and one from the focus callback.
     */
    private static final int CODE_HIDE_LIGHT_REGION = 1;
    private static final int CODE_HIDE_FOCUS_REGION = 2;
    private static final int CODE_HIDE_FOCUS_REGION2 = 3;
    
    @BindView(R.id.ab4)
    ImageView ivFocus;

    /**
     * Shared config from FunctionManager; it is null until onFinishInflate runs.
     */
    private RecordConfig recordController;

    /**
     * Created in the constructor with the no-argument Handler constructor, so it runs on the
     * looper of the thread that builds the view.
     */
    private final Handler focusHandler;

    private Rect focusArea;
    private AnimatorSet focusAnimator;

    public CameraFocusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setClipChildren(false);
        setClipToPadding(false);

        // Screen size is captured once, and tap coordinates are scaled against the full screen,
        // not this view's own bounds.
        focusArea = new Rect(0, 0, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
        focusHandler = new FocusHandler();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending focus-cancel message is removed here; the hide messages can still
        // arrive and hide ivFocus.
        focusHandler.removeMessages(CODE_HIDE_LIGHT_REGION);
        GlobalEventBus.unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the child layout into this view before binding, so ivFocus exists only after
        // this point.
        LayoutInflater.from(getContext()).inflate(R.layout.k6, this);
        ButterKnife.bind(this);
        recordController = FunctionManager.getInstance().getRecordConfig();
        setOnTouchListener(new RecordTouchListener(getContext(), recordController));
        GlobalEventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClick(PreviewClickEvent event) {
        // All three conditions are read from the shared config at the moment of the event.
        if (recordController.focusEnabled
                && recordController.cameraOpened && (!recordController.aspectRatioMenuShowing)) {
            focusOnTouch2(event.x, event.y);
        }
    }

    private void focusOnTouch2(float x, float y) {
        LogUtils.log(TAG, "focusOnTouch() called with: x = [" + x + "], y = [" + y + "]");
        // Clears every pending timer from an earlier tap, so an old hide or cancel cannot cut the
        // new focus short.
        focusHandler.removeMessages(CODE_HIDE_LIGHT_REGION);
        focusHandler.removeMessages(CODE_HIDE_FOCUS_REGION);
        focusHandler.removeMessages(CODE_HIDE_FOCUS_REGION2);

        focus2((int) x, (int) y);

        // Cancels any focus request still running before a new one starts.
        LightManager.getInstance().cancelFocus();

        // The metering area is slightly larger than the focus area.
        final Rect focusRect = calculateTapArea2(x, y, 1.0f, focusArea);
        // With a 1080x1920 screen the base side is 1920/8 = 240 px, so the focus square is 240 px
        // and the metering square is 360 px, both centred on the tap where possible.
        final Rect lightRect = calculateTapArea2(x, y, 1.5f, focusArea);
        // The success flag is ignored: after any callback the focus is cancelled 2 s later and the
        // ring is hidden 1 s later.
        LightManager.getInstance().startFocus(focusRect, lightRect, (success, camera) -> {
            focusHandler.sendEmptyMessageDelayed(CODE_HIDE_LIGHT_REGION, 2000);
            sendDelayedMessage(CODE_HIDE_FOCUS_REGION, 1000);
        });
        // Sent regardless of the callback, so the ring hides one second after the tap even if
        // LightManager never calls back.
        sendDelayedMessage(CODE_HIDE_FOCUS_REGION2, 1000);
    }

    private void focus2(int x, int y) {
        LogUtils.log(TAG, "focus() called with: x = [" + x + "], y = [" + y + "]");
        // Restores full scale in case the cancelled animation stopped partway through its shrink.
        if (focusAnimator != null) {
            focusAnimator.cancel();
            ivFocus.setScaleX(1);
            ivFocus.setScaleY(1);
        }

        // Half sizes centre the ring on the tap: a 120 px ring at (500, 800) gets margins 440 and
        // 740. Before layout the width is 0, so the ring's corner sits at the tap.
        int width = ivFocus.getWidth() / 2;
        int height = ivFocus.getHeight() / 2;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivFocus.getLayoutParams();
        layoutParams.leftMargin = x - width;
        layoutParams.topMargin = y - height;
        ivFocus.setLayoutParams(layoutParams);
        ivFocus.setVisibility(View.VISIBLE);

        // Both axes shrink from 1 to 0.75 in 150 ms and stay at 0.75 until the next tap resets
        // them.
        ObjectAnimator shrinkX = ObjectAnimatorUtils.ofFloat(ivFocus, "scaleX", 1f, 0.75f).setDuration(150);
        ObjectAnimator shrinkY = ObjectAnimatorUtils.ofFloat(ivFocus, "scaleY", 1f, 0.75f).setDuration(150);

        focusAnimator = new AnimatorSet();
        focusAnimator.play(shrinkX).with(shrinkY);

        focusAnimator.setDuration(150);
        focusAnimator.start();

    }

    /**
     * Example on a 1080x1920 rect with coefficient 1: the side is 240, and a tap at (100, 1000)
     * gives left clamp(-20, 0, 840) = 0 and top clamp(880, 0, 1680) = 880. The square (0, 880,
     * 240, 1120) then maps to camera coordinates.
     */
    private Rect calculateTapArea2(float x, float y, float coefficient, Rect rect) {
        LogUtils.log(TAG, "calculateTapArea() called with: x = [" + x + "], y = [" + y + "], coefficient = [" + coefficient + "]");
        int width = rect.width();
        int height = rect.height();

        // Float.intValue truncates, so the side rounds down to a whole pixel.
        int regionWidth = Float.valueOf(tapAreaBase(width, height) * coefficient).intValue();

        // Clamping shifts the square to stay inside the rect rather than shrinking it near the
        // edges.
        int regionLeft = clampPosition((int) x - regionWidth / 2, 0, width - regionWidth);
        int regionTop = clampPosition((int) y - regionWidth / 2, 0, height - regionWidth);

        RectF rectF = new RectF(regionLeft, regionTop, regionLeft + regionWidth, regionTop + regionWidth);

        mapRectToCamera(rect, rectF);

        // Example with the back camera at orientation 0: the square (0, 880, 240, 1120) on
        // 1080x1920 becomes (-1000, -83, -556, 167) after rounding.
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    // Maps a view rect into the camera's -1000..1000 coordinate space.
    private void mapRectToCamera(Rect validRect, RectF targetRect) {
        Matrix matrix = new Matrix();
        // This matrix maps camera space (-1000..1000 on both axes) onto the view rect, stretching
        // each axis independently.
        matrix.setRectToRect(new RectF(-1000, -1000, 1000, 1000), new RectF(validRect), Matrix.ScaleToFit.FILL);
        Matrix rotation = new Matrix();
        // The front camera is mirrored horizontally before the rotation by the camera orientation
        // is applied.
        rotation.setScale(recordController.isFrontCamera() ? -1 : 1, 1);
        rotation.postRotate(recordController.cameraOrientation);
        // The product applies the mirror and rotation first and the scaling second, giving a
        // camera-to-view transform that is then inverted to go from view to camera.
        rotation.setConcat(matrix, rotation); // Matrix.concat: A.setConcat(B, C) equals to A = B * C.
        Matrix inverse = new Matrix();
        rotation.invert(inverse); // Matrix.invert: B.invert(A) equals to A = B^-1.
        // mapRect stores the axis-aligned bounds of the transformed rect, so a rotation still
        // yields an upright rectangle.
        inverse.mapRect(targetRect);
    }

    private int tapAreaBase(int width, int height) {
        // One eighth of the longer side, e.g. 1920 / 8 = 240.
        return Math.max(width, height) / 8;
    }

    /**
     * Limits a value to [min, max]; max is tested first, so when max < min the result is max.
     */
    private int clampPosition(int center, int min, int max) {
        int result = center;
        if (center > max) {
            result = max;
        } else if (center < min) {
            result = min;
        }
        return result;
    }

    private void sendDelayedMessage(int what, long delayMillis) {
        LogUtils.log(TAG, "sendMessageDelayed() called with: what = [" + what + "], delayMillis = [" + delayMillis + "]");
        // ivFocus travels in msg.obj so the static handler can hide it without holding a reference
        // to this layout.
        Message msg = focusHandler.obtainMessage(what, ivFocus);
        focusHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Static, so it keeps no implicit reference to the enclosing layout; everything it acts on
     * comes from the message.
     */
    private static class FocusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.log(TAG, "handleMessage() called with: msg = [" + msg + "]");

            switch (msg.what) {
                case CODE_HIDE_LIGHT_REGION:
                    LightManager.getInstance().cancelFocus();
                    break;
                case CODE_HIDE_FOCUS_REGION:
                // Both codes hide the same view; whichever arrives second does nothing visible.
                case CODE_HIDE_FOCUS_REGION2:
                    View hideView = (View) msg.obj;
                    hideView.setVisibility(INVISIBLE);
                    break;
            }
        }
    }
}
