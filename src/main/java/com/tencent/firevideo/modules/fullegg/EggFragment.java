/*
 * Hosts a full-screen egg animation. It reads actionUrl from its arguments and starts the
 * animation through FullEggDispatcher on the first onStart. It pauses the animation in onStop,
 * resumes it on later starts, and cancels and drops it when its view is destroyed.
 */
package com.tencent.firevideo.modules.fullegg;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.module.videoreport.page.fragment.ReportFragment;

public class EggFragment extends ReportFragment {
    private String actionUrl;
    private ValueAnimator animator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, actionUrl stays null and is passed on to the dispatcher as it is.
            actionUrl = arguments.getString("actionUrl");
        }

        // Inflated with the application context rather than the host activity's inflater.
        View view = LayoutInflater.from(FireApplication.getInstance())
                .inflate(R.layout.c5, container, false);
        ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // startEgg may return null, and in that case every later onStart calls it again.
        if (animator == null) {
            animator = FullEggDispatcher.startEgg(actionUrl, this);
        } else if (animator.isPaused()) {
            animator.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Cleared so that a recreated view starts a fresh animation instead of resuming this one.
        animator = null;
    }
}
