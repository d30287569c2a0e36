/*
 * Wraps one PAG player view, a PAGSurfaceView or a PAGView chosen by
 * KeyboardUtils.usePagSurfaceView(), and passes each IPAGViewInterface call on to it, returning 0,
 * null or false when there is none. The inner view is created once in the constructor and added
 * again on attach; detaching stops playback, removes the surface variant and blocks play() until
 * the next attach. While attached, the view listens for screen broadcasts: turning the screen off
 * while the view is visible marks it for resume, and turning the screen on again dispatches
 * visibility again.
 */
package com.tencent.firevideo.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.imagelib.util.ContextUtils;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.view.tools.ScreenBroadcastManager;
import com.tencent.firevideo.view.tools.ScreenBroadcastReceiver;

import org.libpag.IPAGViewInterface;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 显示PAG的View
 */
public class TxPAGView extends FrameLayout implements IPAGViewInterface, ScreenBroadcastReceiver.ScreenListener {
    /**
     * The single inner player; it is typed as the interface and cast to View when it is added or
     * removed.
     */
    private IPAGViewInterface pagView;
    /**
     * True from onDetachedFromWindow until the next attachPagView, and play() does nothing during
     * that time.
     */
    private boolean detached;
    /**
     * Set when the screen turns off while this view is visible, and used up by the next
     * onScreenOn.
     */
    private boolean resumeOnScreenOn = false;

    public TxPAGView(@NonNull Context context) {
        this(context, null);
    }

    public TxPAGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so the inner view exists before any forwarded call and
     * before attach.
     */
    public TxPAGView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachPagView();
    }

    @Override
    public void addListener(AnimatorListenerAdapter listenerAdapter) {
        if (pagView != null) {
            pagView.addListener(listenerAdapter);
        }
    }

    @Override
    public boolean isPlaying() {
        return pagView != null && pagView.isPlaying();
    }

    @Override
    public void play() {
        if (detached) {
            return;
        }
        // Playback starts only when ContextUtils still reports the context as valid.
        if (!ContextUtils.isContextInvalid(this.getContext())) {
            if (pagView != null) {
                pagView.play();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering first means no screen callbacks arrive while the view is detached.
        super.onDetachedFromWindow();
        ScreenBroadcastManager.getInstance().unregister(this);
        detached = true;
        detachPagView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This registration pairs with the unregister in onDetachedFromWindow.
        ScreenBroadcastManager.getInstance().register(this);
        attachPagView();
    }

    /**
     * Creates the inner view only once; later calls clear the detached flag and re-add it if removed.
     */
    private void attachPagView() {
        detached = false;
        if (pagView != null) {
            // Adds the existing instance back at full size when a detach removed it, so the same
            // player and its state are reused.
            if (indexOfChild((View) pagView) < 0) {
                addView((View) pagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            return;
        }
        if (KeyboardUtils.usePagSurfaceView()) {
            pagView = new PAGSurfaceView(getContext());
        } else {
            pagView = new PAGView(getContext());
        }
        addView((View) pagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void detachPagView() {
        if (pagView != null) {
            // Only the surface variant is removed from the hierarchy. The reference stays set, so
            // attachPagView re-adds the same instance instead of creating a new one.
            if (KeyboardUtils.usePagSurfaceView()) {
                View v = (View) pagView;
                int index = indexOfChild(v);
                if (index >= 0) {
                    removeView(v);
                }
            }
            // Playback is stopped for both variants, including a PAGView that stays in the
            // hierarchy.
            if (isPlaying()) {
                stop();
            }
        }
    }

    @Override
    public double getCurrentProgress() {
        return pagView == null ? 0 : pagView.getCurrentProgress();
    }

    @Override
    public void stop() {
        if (pagView != null) {
            pagView.stop();
        }
    }

    @Override
    public void setLoop(boolean loop) {
        if (pagView != null) {
            pagView.setLoop(loop);
        }
    }

    @Override
    public long duration() {
        return pagView == null ? 0 : pagView.duration();
    }

    @Override
    public PAGFile getFile() {
        return pagView == null ? null : pagView.getFile();
    }

    @Override
    public void setFile(PAGFile file) {
        if (pagView != null) {
            pagView.setFile(file);
        }
    }

    @Override
    public void setProgress(double percent) {
        if (pagView != null) {
            pagView.setProgress(percent);
        }
    }

    @Override
    public int scaleMode() {
        return pagView == null ? 0 : pagView.scaleMode();
    }

    @Override
    public void setScaleMode(int scaleMode) {
        if (pagView != null) {
            pagView.setScaleMode(scaleMode);
        }
    }

    @Override
    public Matrix matrix() {
        return pagView == null ? null : pagView.matrix();
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (pagView != null) {
            pagView.setMatrix(matrix);
        }
    }

    @Override
    public boolean flush() {
        return pagView != null && pagView.flush();
    }

    @Override
    public void setBackground(boolean background) {
        if (pagView != null) {
            pagView.setBackground(background);
        }
    }

    @Override
    public void release() {
        if (pagView != null) {
            pagView.release();
        }
    }

    /**
     * Nothing is paused here; only the resume flag is set.
     */
    @Override
    public void onScreenOff() {
        if (getVisibility() == VISIBLE) {
            resumeOnScreenOn = true;
        }
    }

    /**
     * If playback has not already resumed, a visible view dispatches a visibility change to itself
     * and its children, and an invisible one is made visible, which notifies them as well. The
     * flag is cleared either way, so a screen-on without an earlier screen-off while visible does
     * nothing.
     */
    @Override
    public void onScreenOn() {
        if (resumeOnScreenOn && !isPlaying()) {
            if (getVisibility() == VISIBLE) {
                dispatchVisibilityChanged(this, getVisibility());
            } else {
                setVisibility(VISIBLE);
            }
        }

        resumeOnScreenOn = false;
    }
}
