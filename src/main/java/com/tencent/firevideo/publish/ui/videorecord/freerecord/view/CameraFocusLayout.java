/*
 * Turns a finger-down on the camera preview into tap-to-focus and metering. On ACTION_DOWN, if the
 * shared RecordController is enabled and supports focus or metering areas, focusOnTouch2 clears
 * any pending messages, moves and animates the focus ring to the tap point, and cancels auto
 * focus. It then builds a focus rect and a larger metering rect in camera coordinates and passes
 * both to RecordManager. The static MessageHandler later hides the ring (passed as the message
 * object) and cancels auto focus again, driven by delayed messages sent both at the tap and from
 * the focus callback.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.camera.util.CameraMatrixUtils;
import com.tencent.firevideo.publish.ui.videorecord.RecordController;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.qqlive.utils.AnimatorUtils;

/**
 * @Desc:拍摄对焦
 */
public class CameraFocusLayout extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = "CameraFocusLayout";
    /**
     * The 1 and 2 codes are both sent from the focus-done callback: 1 cancels auto focus after
     * PAUSE_DELAY, and 2 hides the ring after HIDE_DELAY. Code 3 hides the ring HIDE_DELAY after
     * the tap itself.
     */
    private static final int SHOW_FOCUS_INDEX_1 = 1;
    private static final int SHOW_FOCUS_INDEX_2 = 2;
    private static final int HIDE_FOCUS_INDEX = 3;// 隐藏对焦框的消息标识
    private static final int HIDE_DELAY = 1000; // 隐藏对焦框的延时, 单位：毫秒
    private static final int PAUSE_DELAY = 2000; // 暂停对焦的时间，单位：毫秒

    @BindView
    ImageView ivFocus;

    private final Handler handler;
    /**
     * This is the fallback tap-area side when screenRect is null. Each tap overwrites it with the
     * screen width.
     */
    private int defaultSize = 1000;
    private AnimatorSet focusAnimator;
    private Rect screenRect; // 屏幕区域
    private RecordController cameraConfig;

    public CameraFocusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setClipChildren(false);
        setClipToPadding(false);
        // The screen size is read once at construction, so tap areas are computed against the full
        // screen rather than this view's own bounds.
        screenRect = new Rect(0, 0, ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight());
        // A Handler built with no Looper argument binds to the constructing thread's looper, so
        // this view must be created on a looper thread such as the UI thread.
        handler = new MessageHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending cancel-auto-focus message is dropped here.
        handler.removeMessages(SHOW_FOCUS_INDEX_1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.i5, this);
        ButterKnife.bind(this);
        // cameraConfig is the shared RecordController; the touch listener is installed only after
        // it is assigned, because onTouch reads it.
        cameraConfig = RecordManager.getInstance().getRecordController();
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isHandle = false;
        // 只处理手指按下事件
        if (event.getAction() != MotionEvent.ACTION_DOWN
                || !cameraConfig.enabled
                || !(cameraConfig.focusAreaSupported || cameraConfig.meteringAreaSupported)) {
            // Returning false for non-DOWN events or when neither focus nor metering areas are
            // supported leaves the touch to the normal view handling.
            return isHandle;
        }

        isHandle = true;
        focusOnTouch2(event);
        return isHandle;
    }

    private void focusOnTouch2(MotionEvent event) {
        Logger.d(TAG, "focusOnTouch() called with: event = [" + event + "]");
        defaultSize = screenRect == null ? 1000 : screenRect.width();
        // Clearing all three codes first means a new tap restarts every timer, so an earlier tap's
        // hide or cancel cannot fire in the middle of this one.
        handler.removeMessages(SHOW_FOCUS_INDEX_1);// 移除消息(MSG_INDEX)
        handler.removeMessages(SHOW_FOCUS_INDEX_2);
        handler.removeMessages(HIDE_FOCUS_INDEX);// 移除消息(MSG_INDEX)

        // 对焦框
        showFocusView((int) event.getX(), (int) event.getY());
        RecordManager.getInstance().cancelAutoFocus();
        Rect focusRect = calculateTapArea2(event.getX(), event.getY(), 1f);
        // The metering area is the focus area scaled by 1.5. On a 1080×1920 screen the sides are
        // 240 px and 360 px.
        Rect meteringRect = calculateTapArea2(event.getX(), event.getY(), 1.5f);
        RecordManager.getInstance().focusOnArea(focusRect, meteringRect, (success, camera) -> {
            Logger.d(TAG, "focusOnTouch() called with: event = [" + event + "]");
            // Both timers start only when the camera reports focus done, whatever the success
            // value. The hide sent at the tap (below) fires regardless.
            handler.sendEmptyMessageDelayed(SHOW_FOCUS_INDEX_1, PAUSE_DELAY);
            sendDelayedMessage(SHOW_FOCUS_INDEX_2, HIDE_DELAY);
        });
        sendDelayedMessage(HIDE_FOCUS_INDEX, HIDE_DELAY);
    }

    /**
     * 显示对焦框
     *
     * @param x 对焦框的位置x坐标
     * @param y 对焦框的位置y坐标
     */
    private void showFocusView(int x, int y) {
        Logger.d(TAG, "focus() called with: x = [" + x + "], y = [" + y + "]");
        // A still-running animation is cancelled and the scale reset, so each tap starts the ring
        // shrinking from full size.
        if (focusAnimator != null) {
            focusAnimator.cancel();
            ivFocus.setScaleX(1f);
            ivFocus.setScaleY(1f);
        }
        // The margins centre the ring on the tap using its current measured size. Before the
        // ring's first layout that size is 0, so its top-left corner lands on the tap.
        int xCenter = ivFocus.getWidth() / 2;
        int yCenter = ivFocus.getHeight() / 2;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivFocus.getLayoutParams();
        lp.leftMargin = x - xCenter;
        lp.topMargin = y - yCenter;
        ivFocus.setLayoutParams(lp);
        ivFocus.setVisibility(View.VISIBLE);

        // The ring shrinks to half size on both axes over 500 ms and stays at that scale until the
        // next tap resets it.
        ObjectAnimator zoomXAnimator = AnimatorUtils.ofFloat(ivFocus, "scaleX", 1f, 0.5f).setDuration(500L);
        ObjectAnimator zoomYAnimator = AnimatorUtils.ofFloat(ivFocus, "scaleY", 1f, 0.5f).setDuration(500L);
        focusAnimator = new AnimatorSet();
        focusAnimator.play(zoomXAnimator).with(zoomYAnimator);
        focusAnimator.setDuration(500L);
        focusAnimator.start();
    }

    private Rect calculateTapArea2(float x, float y, float coefficient) {
        Logger.d(TAG, "calculateTapArea() called with: x = [" + x + "], y = [" + y + "], " +
                "coefficient = [" + coefficient + "]");
        int width = screenRect == null ? defaultSize : screenRect.width();
        int height = screenRect == null ? defaultSize : screenRect.height();
        // Worked example, 1080×1920 screen, tap (50, 100), coefficient 1: areaSize = 1920/8 = 240,
        // left = clamp(50−120, 0, 840) = 0, top = clamp(100−120, 0, 1680) = 0. The square is
        // (0,0)-(240,240) before mapping.
        int areaSize = Float.valueOf(calculateTapSize(width, height) * coefficient).intValue();
        int left = clampValue((int) x - areaSize / 2, 0, width - areaSize);
        int top = clampValue((int) y - areaSize / 2, 0, height - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        Matrix matrix = new Matrix();
        Matrix mCameraToPreviewMatrix = new Matrix();
        // prepareMatrix fills a matrix from the display orientation and the full-screen rect. Its
        // inverse is applied to the tap square, so the rect given to the camera is in the space
        // that matrix maps from, not in screen pixels.
        CameraMatrixUtils.prepareMatrix(mCameraToPreviewMatrix, false, cameraConfig.displayOrientation, new Rect(0,
                0, screenRect.width(), screenRect.height()));
        mCameraToPreviewMatrix.invert(matrix);
        matrix.mapRect(rectF);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom));
    }

    private int calculateTapSize(int width, int height) {
        return Math.max(width, height) / 8;
    }

    private int clampValue(int x, int min, int max) {
        // max is tested before min. When max < min, a value above max returns max and any other
        // value returns min.
        if (x <= max) {
            if (x < min) {
                return min;
            }
            return x;
        }
        return max;
    }

    /**
     * 发送延时消息
     *
     * @param index        消息标识
     * @param delayMillis  延迟时间
     */
    private void sendDelayedMessage(int index, long delayMillis) {
        Logger.d(TAG, "sendMessageDelayed() called with: what = [" + index + "], delayMillis = [" + delayMillis + "]");
        // The focus ring travels as the message object because the static handler holds no
        // reference to this layout.
        Message msg = handler.obtainMessage(index, ivFocus);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * The class is static so that queued messages do not keep the layout itself reachable. Codes 2
     * and 3 have the same effect.
     */
    private static class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "handleMessage() called with: msg = [" + msg + "]");
            switch (msg.what) {
                case SHOW_FOCUS_INDEX_1:
                    RecordManager.getInstance().cancelAutoFocus();
                    break;
                case SHOW_FOCUS_INDEX_2:
                case HIDE_FOCUS_INDEX:
                    View view = (View) msg.obj;
                    view.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
