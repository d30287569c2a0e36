package com.tencent.qqlive.pulltorefresh.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 没有注册自定义布局时使用的加载指示：居中的圆形进度条，加载时显示。
 */
public class DefaultLoadingLayout extends LoadingLayout {

    private ProgressBar progressBar;

    public DefaultLoadingLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.INVISIBLE);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        addView(progressBar, lp);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void startAnimation() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopAnimation() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /** 没有结束动画：直接通知结束，让下拉刷新收起头部 */
    @Override
    public void onComplete() {
        stopLoading();
        if (animationListener != null) {
            animationListener.onAnimationEnd(null);
        }
    }

    @Override
    public void onRelease() {
        startAnimation();
    }

    @Override
    public void onPull() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
