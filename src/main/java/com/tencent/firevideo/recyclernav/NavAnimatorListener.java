/*
 * Forwards the start, end and cancel events of a focus-change animation to an
 * ISetFocusProgressListener, tagged with the target position fixed at construction. The nav and
 * the listener are both held weakly, so once the listener is collected the events are simply
 * dropped; repeats are ignored.
 */
package com.tencent.firevideo.recyclernav;

import android.animation.Animator;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class NavAnimatorListener implements Animator.AnimatorListener {

    private WeakReference<RecyclerNav> mNavWeakReference;
    private WeakReference<RecyclerNav.ISetFocusProgressListener> mProgressListenerWeakReference;
    private int mTargetPosition;

    public NavAnimatorListener(RecyclerNav nav, RecyclerNav.ISetFocusProgressListener progressListener, int position) {
        mNavWeakReference = new WeakReference<>(nav);
        mProgressListenerWeakReference = new WeakReference<>(progressListener);
        mTargetPosition = position;
    }

    @Nullable
    private RecyclerNav.ISetFocusProgressListener getProgressListener() {
        // Returns null when the reference is missing or its object has been collected.
        if (mProgressListenerWeakReference != null && mProgressListenerWeakReference.get() != null) {
            return mProgressListenerWeakReference.get();
        }
        return null;
    }

    @Nullable
    private RecyclerNav getRecyclerNav() {
        if (mNavWeakReference != null && mNavWeakReference.get() != null) {
            return mNavWeakReference.get();
        }
        return null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (getProgressListener() != null) {
            getProgressListener().onStart(mTargetPosition);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An Android Animator that is cancelled also receives onAnimationEnd after
        // onAnimationCancel, so a listener can see onCancel followed by onStop for the same
        // position.
        if (getProgressListener() != null) {
            getProgressListener().onStop(mTargetPosition);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (getProgressListener() != null) {
            getProgressListener().onCancel(mTargetPosition);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // do nothing
    }
}
