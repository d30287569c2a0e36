package com.tencent.firevideo.modules.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;

/**
 * 首次使用时的启动动画：全屏显示应用名后淡出，结束时移除启动容器并通知动画结束。
 */
public class SplashAnimator {

    private static final long DURATION = 1200;

    public interface SplashAnimatorListener {
        void removeSplashContainer();

        void onAdFinished();
    }

    public void play(final ViewGroup container, final SplashAnimatorListener listener) {
        final TextView splash = new TextView(container.getContext());
        splash.setText(R.string.app_name);
        splash.setTextColor(Color.WHITE);
        splash.setTextSize(32);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.BLACK);
        container.addView(splash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        splash.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(splash);
                listener.removeSplashContainer();
                listener.onAdFinished();
            }
        }).start();
    }
}
