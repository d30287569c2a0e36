package com.tencent.firevideo.modules.view.pull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.listener.AnimatorEndListener;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

import java.lang.ref.WeakReference;

/**
 * Animates a header view and a PAG view found in the root view. applyProgress places and fades the
 * header and scrubs the loading file by progress. State 18 and resetAndLoad stop the PAG view,
 * then either loop the cycle file or slide the header back up. playEndAnimation plays an end file
 * before sliding back. A weakly held listener gets one start call when the header begins to show
 * and one end call when the pull-back finishes; the animating flag pairs these calls. fileLoaded
 * keeps the progress file from being set again on every move until a reset clears it.
 */
public class HomePullHelper {

    /**
     * Distance the header sits above its rest position when fully hidden.
     */
    private static final int pullOffset = AppUiUtils.getDimenPixelSize(R.dimen.i3);

    private View pullView;
    private TxPAGView pagView;

    private ValueAnimator animator;
    private boolean animating;
    /**
     * Held weakly so the helper does not keep the caller's listener alive.
     */
    private WeakReference<Animator.AnimatorListener> listenerRef;
    private boolean fileLoaded = false;

    HomePullHelper(View rootView, Animator.AnimatorListener startListener) {
        listenerRef = new WeakReference<>(startListener);
        pullView = rootView.findViewById(R.id.vr);
        pagView = rootView.findViewById(R.id.vs);
        // Dereferences pagView, so the root view must contain it for construction to succeed.
        LogUtils.logDebug("HomePullHelper", "mPAGPullDown " + pagView.hashCode() + pagView.isDynamic());
    }

    public void applyProgress(float progress) {
        // Ending, not cancelling, a running pull-back jumps it to its final values and fires its
        // end listener, so notifyEnd runs and notifyStart below can report a new start.
        endAnimator();
        // Progress 0 places the header at -pullOffset with alpha 0, 0.5 at half the offset with
        // alpha 0.5, and 1 at rest, fully opaque.
        pullView.setTranslationY(lerp(-pullOffset, 0, progress));
        pullView.setAlpha(lerp(0, 1, progress));
        showPullLoading();
        pagView.setProgress(progress);
        pagView.flush();
        notifyStart();
    }

    public void onPullState(int state, boolean finishLoad, float startY, float currentY, float distance,
            float displacement) {
        switch (state) {
            // Only this state value is handled; every other state is ignored.
            case 18:
                endAnimator();
                // Cleared so the next drag sets the progress file again.
                fileLoaded = false;
                if (pagView != null) {
                    pagView.stopAnimation();
                }
                // Nothing more is started once the hosting Activity is destroyed, or when there is
                // no PAG view.
                if (isContextDestroyed()) {
                    return;
                }
                if (finishLoad) {
                    playLoadingCycle();
                } else {
                    returnToStart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the PAG animation, then either keeps the loading loop playing or pulls the header back.
     */
    public void resetAndLoad(boolean loadReal) {
        endAnimator();
        fileLoaded = false;
        if (pagView != null) {
            pagView.stopAnimation();
        }
        if (isContextDestroyed()) {
            return;
        }
        if (loadReal) {
            playLoadingCycle();
        } else {
            returnToStart();
        }
    }

    /**
     * Does nothing without a PAG view, so the header is then not slid back here.
     */
    public void playEndAnimation() {
        if (pagView != null) {
            pagView.stopAnimation();
            pagView.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    returnToStart();
                    // The listener removes itself after its first end, so later PAG plays do not
                    // trigger another pull-back.
                    pagView.removeListener(this);
                }
            });
            pagView.playAnimation(new PAGFileInfo("pull_down_loading_end.pag", R.drawable.mc));
        }
    }

    /**
     * Cancels only a running animator; Android still calls the pull-back's onAnimationEnd, so
     * notifyEnd fires.
     */
    public void cancel() {
        cancelAnimator();
    }

    private void playPullBack() {
        if (pagView != null) {
            pagView.stopAnimation();
        }
        // Starts from the header's current offset and alpha, so a partly shown header slides from
        // where it is.
        final float startTransY = pullView.getTranslationY();
        final float targetTransY = -pullOffset;
        // Already hidden: the end is reported without animating.
        if (startTransY == targetTransY) {
            notifyEnd();
            return;
        }
        final float startAlpha = pullView.getAlpha();
        final float targetAlpha = 0;
        // Cancelling the old animator runs its end listener, but notifyEnd is guarded by the
        // animating flag, so the end is not reported twice.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(240);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            float progress = (float) valueAnimator.getAnimatedValue();
            // Example with pullOffset 100 and start -20: at progress 0.5 the offset is -20 + (-80)
            // * 0.5 = -60.
            float transY = lerp(startTransY, targetTransY, progress);
            pullView.setTranslationY(transY);

            float alpha = lerp(startAlpha, targetAlpha, progress);
            pullView.setAlpha(alpha);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyEnd();
            }
        });
        animator.start();
    }

    private void showPullLoading() {
        // Setting the file once per pull keeps frequent applyProgress calls from reloading it.
        if (fileLoaded) {
            return;
        }
        pagView.setFileInfo(new PAGFileInfo("pull_down_loading.pag", R.drawable.mc));
        fileLoaded = true;
    }

    private void playLoadingCycle() {
        if (pagView != null) {
            pagView.playAnimCycle(new PAGFileInfo("pull_down_loading_cycle.pag", R.drawable.mc));
        }
    }

    private void returnToStart() {
        playPullBack();
    }

    /**
     * Unlike cancelAnimator, this also clears an animator that is not running and jumps a running
     * one to its end values.
     */
    private void endAnimator() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
    }

    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    private void notifyStart() {
        // Reports a start only once until notifyEnd clears the flag; the listener receives null as
        // the animator.
        if (animating) {
            return;
        }
        animating = true;
        Animator.AnimatorListener listener = (listenerRef == null) ? null : listenerRef.get();
        if (listener != null) {
            listener.onAnimationStart(null);
        }
    }

    private void notifyEnd() {
        if (!animating) {
            return;
        }
        animating = false;
        Animator.AnimatorListener listener = (listenerRef == null) ? null : listenerRef.get();
        if (listener != null) {
            listener.onAnimationEnd(null);
        }
    }

    private boolean isContextDestroyed() {
        // A missing PAG view counts as destroyed, so callers stop before touching it.
        if (pagView == null) {
            return true;
        }
        // Context wrappers are unwrapped to reach the Activity; a context that is not an Activity
        // counts as alive.
        Context context = ActivityTranslucency.unwrapContext(pagView.getContext());
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return false;
    }

    /**
     * Linear interpolation: lerp(0, 1, 0.25) = 0.25 and lerp(-100, 0, 0.25) = -75.
     */
    private float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }
}
