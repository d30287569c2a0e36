/*
 * Shows a tap-to-focus ring over the camera preview and asks the camera to focus and meter around
 * the tap. Taps arrive as CameraClickEvent on the global event bus, which the view joins while
 * attached. A tap is acted on only when the shared RecordState enables controls, focus is
 * available and the aspect-ratio menu is closed. Each accepted tap restarts the ring's shrink
 * animation at the tap point, turns the tap into two squares in the camera's -1000..1000 space and
 * passes them to CameraController. A Handler then hides the ring and later cancels focus; a new
 * tap first drops any such pending messages.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import com.tencent.firevideo.common.utils.device.DisplayUtils;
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
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.CameraClickEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.CameraController;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordStateManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.touch.RecordTouchListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraFocusLayout extends FrameLayout {
    private static final String TAG = "CameraFocusLayout";

    @BindView(R.id.ael)
    ImageView ivFocus;
    private RecordState recordState;
    /**
     * Area used to build focus squares: the full screen size in pixels, taken once at
     * construction, not the measured size of this view.
     */
    private Rect previewRect;
    private AnimatorSet focusAnimator;
    /**
     * Created on the constructing thread, so its messages run on that thread's Looper; message 1
     * cancels focus, and messages 2 and 3 hide the ring.
     */
    private final Handler focusHandler = new FocusHandler();

    public CameraFocusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setClipChildren(false);
        setClipToPadding(false);
        previewRect = new Rect(0, 0, DisplayUtils.getWidthPixels(getContext()), DisplayUtils.getHeightPixels(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending focus cancel before leaving the bus, so no delayed cancelFocus fires
        // after the view has gone.
        focusHandler.removeMessages(1);
        GlobalEventBus.unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child layout must be inflated before bind, because the binding looks up the ring by
        // id and throws if it is absent. recordState must be set before the touch listener that
        // receives it is created.
        LayoutInflater.from(getContext()).inflate(R.layout.camera_focus, this);
        ButterKnife.bind(this);
        recordState = RecordStateManager.getInstance().getRecordState();

        setOnTouchListener(new RecordTouchListener(getContext(), recordState));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClick(CameraClickEvent event) {
        if (recordState.controlsEnabled
                && CameraController.getInstance().isFocusAvailable()
                && !recordState.aspectMenuExpanded) {
            focusOnTouch(event.x, event.y);
        }
    }

    private void focusOnTouch(float x, float y) {
        LogUtils.log(TAG, "focusOnTouch() called with: x = [" + x + "], y = [" + y + "]");
        // Clears timers left by an earlier tap; otherwise its 1000 ms hide could remove the new
        // ring early, or its 2000 ms cancel could stop the new focus.
        focusHandler.removeMessages(1);
        focusHandler.removeMessages(2);
        focusHandler.removeMessages(3);

        focus((int) x, (int) y);
        CameraController.getInstance().cancelFocus();

        Rect focusRect = calculateTapArea(x, y, 1.f, previewRect);
        // The metering square is 1.5 times the focus square: 360 against 240 pixels on a 1080x1920
        // screen.
        Rect meteringRect = calculateTapArea(x, y, 1.5f, previewRect);
        CameraController.getInstance().focusOnArea(focusRect, meteringRect,
                (success, camera) -> {
                    // The success flag is not checked: focus is cancelled 2000 ms after the camera
                    // reports back, and the ring is hidden after 1000 ms.
                    focusHandler.sendEmptyMessageDelayed(1, 2000);
                    sendMessageDelayed(2, 1000);
                });
        // Hides the ring after 1000 ms even if the focus callback never runs; if the callback does
        // run, its later hide leaves an already hidden ring as it is.
        sendMessageDelayed(3, 1000);
    }

    private void focus(int x, int y) {
        LogUtils.log(TAG, "focus() called with: x = [" + x + "], y = [" + y + "]");
        if (focusAnimator != null) {
            focusAnimator.cancel();
            ivFocus.setScaleX(1.f);
            ivFocus.setScaleY(1.f);
        }
        // Half of the ring's laid-out size, so the margins put its centre on the tap: a 100-pixel
        // ring tapped at (300, 500) gets margins 250 and 450.
        int imgW = ivFocus.getWidth() / 2;
        int imgH = ivFocus.getHeight() / 2;
        LayoutParams params = (LayoutParams) ivFocus.getLayoutParams();
        params.leftMargin = x - imgW;
        params.topMargin = y - imgH;
        ivFocus.setLayoutParams(params);
        ivFocus.setVisibility(VISIBLE);

        ObjectAnimator scaleXAnima = ObjectAnimator.ofFloat(ivFocus, "scaleX", 1.f, 0.75f).setDuration(150);
        ObjectAnimator scaleYAnima = ObjectAnimator.ofFloat(ivFocus, "scaleY", 1.f, 0.75f).setDuration(150);
        focusAnimator = new AnimatorSet();
        focusAnimator.play(scaleXAnima).with(scaleYAnima);
        focusAnimator.setDuration(150);
        focusAnimator.start();
    }

    private Rect calculateTapArea(float x, float y, float coefficient, Rect previewRect) {
        LogUtils.log(TAG, "calculateTapArea() called with: x = [" + x + "], y = ["
                + y + "], coefficient = [" + coefficient + "]");
        int width = previewRect.width();
        int height = previewRect.height();

        int size = Float.valueOf(getAreaSize(width, height) * coefficient).intValue();

        // The square is centred on the tap, then shifted to lie inside the preview. With side 240
        // on 1080x1920, a tap at (50, 100) gives left = clamp(-70, 0, 840) = 0 and top =
        // clamp(-20, 0, 1680) = 0, so the square is (0, 0, 240, 240).
        int left = clamp((int) x - size / 2, 0, width - size);
        int top = clamp((int) y - size / 2, 0, height - size);

        RectF rectF = new RectF(left, top, left + size, top + size);
        toCameraCoordinates(previewRect, rectF);

        return new Rect(Math.round(rectF.left), Math.round(rectF.top),
                Math.round(rectF.right), Math.round(rectF.bottom));
    }

    private void toCameraCoordinates(Rect previewRect, RectF tapRect) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(-1000, -1000, 1000, 1000), new RectF(previewRect),
                Matrix.ScaleToFit.FILL);

        /*
            相机坐标的范围是 -1000 ~ +1000，下面结合镜像和旋转，把视图坐标转换为相机坐标。
         */
        Matrix translate = new Matrix();
        translate.setScale(CameraController.getInstance().isFrontCamera() ? -1 : 1, 1);
        translate.postRotate(CameraController.getInstance().getDisplayOrientation());
        // setConcat(matrix, translate) applies the mirror and rotation first and the stretch onto
        // the preview second, giving a camera-to-view transform.
        translate.setConcat(matrix, translate);

        Matrix originMatrix = new Matrix();
        // Inverting gives view-to-camera. For the back camera at orientation 0 on 1080x1920, x
        // scales by 0.54 and y by 0.96, so the view square (0, 0, 240, 240) maps to about (-1000,
        // -1000, -555.6, -750).
        translate.invert(originMatrix);
        originMatrix.mapRect(tapRect);
    }

    private int getAreaSize(int width, int height) {
        return Math.max(width, height) / 8;
    }

    /**
     * max is checked before min, so when max is below min, as for a square wider than the preview,
     * max is returned.
     */
    private int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        }

        if (value < min) {
            return min;
        }

        return value;
    }

    /**
     * 发送对焦view相关的延时消息
     *
     * @param what        消息类型，
     * @param delayMillis 延时时间
     */
    private void sendMessageDelayed(int what, long delayMillis) {
        LogUtils.log(TAG, "sendMessageDelayed() called with: what = [" + what + "], " +
                "delayMillis = [" + delayMillis + "]");
        // The ring travels in msg.obj, so the static handler can hide it without holding this
        // layout.
        Message message = focusHandler.obtainMessage(what, ivFocus);
        focusHandler.sendMessageDelayed(message, delayMillis);
    }

    private static class FocusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.log(TAG, "handleMessage() called with: msg = [" + msg + "]");
            switch (msg.what) {
                case 1:
                    CameraController.getInstance().cancelFocus();
                    break;
                case 2:
                case 3:
                    ((View) msg.obj).setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
