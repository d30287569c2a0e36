/*
 * Ties playback of the base PAG view to the host FragmentActivity's lifecycle and records the path
 * of the file it shows. While attached to a window, it observes the activity found by unwrapping
 * its context. Pausing the activity pauses a playing animation, resuming resumes it, and
 * destruction stops it. play() is refused once that activity is destroyed.
 */
package com.tencent.firevideo.pag.view;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.tencent.firevideo.pag.DefaultObserverAdapter;
import com.tencent.firevideo.pag.adapter.PagFileWrapper;

public class PAGViewWrapper extends BasePAGView {
    /**
     * Path taken from the last PagFileWrapper passed to setFile; empty until then.
     */
    private String pagName = "";

    private boolean paused = false;

    public PAGViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private DefaultLifecycleObserver lifecycleObserver = new DefaultObserverAdapter() {
        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            if (!playing) {
                return;
            }

            if (animator != null) {
                animator.pause();
            }
            paused = true;
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            // Resume applies only while playing is still true, so a stop() during the pause keeps
            // the animation stopped.
            if (!playing) {
                return;
            }

            if (animator != null) {
                animator.resume();
            }
            paused = false;
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            super.onDestroy(owner);

            // Stops playback when the activity is destroyed; the observer itself is removed
            // separately on detach.
            stop();
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach, so the observer is held only while the
        // view is in a window.
        registerLifecycleObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterLifecycleObserver();
    }

    private void registerLifecycleObserver() {
        FragmentActivity activity = getFragmentActivity(getContext());
        // No observer is added when the context is not a FragmentActivity or the activity is
        // already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.getLifecycle().addObserver(lifecycleObserver);
    }

    private void unregisterLifecycleObserver() {
        FragmentActivity activity = getFragmentActivity(getContext());
        if (activity == null) {
            return;
        }
        activity.getLifecycle().removeObserver(lifecycleObserver);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {

    }

    @Override
    public void setForeground(Drawable drawable) {

    }

    public void setFile(PagFileWrapper pagFile) {
        // The path is stored first, then the unwrapped PAGFile goes to the base setFile, which
        // also sets the animator duration.
        pagName = pagFile.getFilePath();
        setFile(pagFile.getPagFile());
    }

    @Override
    public void play() {
        FragmentActivity activity = getFragmentActivity(getContext());
        // A context that is not a FragmentActivity yields null here, and playback proceeds.
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        super.play();
    }

    @Override
    public void stop() {
        super.stop();

    }

    public String getPagName() {
        return pagName;
    }

    private static FragmentActivity getFragmentActivity(Context context) {
        if (context == null) {
            return null;
        }
        Context unwrapContext = unwrapContext(context);
        if (unwrapContext instanceof FragmentActivity) {
            return (FragmentActivity) unwrapContext;
        }
        return null;
    }

    private static Context unwrapContext(@NonNull Context context) {
        // Application and Activity are themselves ContextWrappers, so they are checked first to
        // stop there; other wrappers, e.g. a themed wrapper around an activity, are peeled off
        // recursively through getBaseContext.
        if (context instanceof Application || context instanceof Activity) {
            return context;
        }
        if (context instanceof ContextWrapper) {
            return unwrapContext(((ContextWrapper) context).getBaseContext());
        }
        return context;
    }

}
