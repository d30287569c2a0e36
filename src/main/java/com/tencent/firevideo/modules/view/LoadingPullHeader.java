/*
 * Pull-to-refresh header that drives a LoadingView found in its own layout: initView looks it up
 * after the base class setup, pulling starts it and releasing stops it. startAnimation also forces
 * the header visible, but stopAnimation leaves visibility alone, so the header stays shown after
 * stopping. Every call on loadingView is guarded, so a layout lacking that id is tolerated.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.R;
import com.tencent.qqlive.pulltorefresh.loading.LoadingLayout;

/**
 * 下拉刷新装饰类
 */
public class LoadingPullHeader extends LoadingLayout {

    private LoadingView loadingView;

    public LoadingPullHeader(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        loadingView = (LoadingView) findViewById(R.id.abn);
    }

    @Override
    public void onPull() {
        // onPull and onRelease reuse startAnimation and stopAnimation, so both paths share the
        // same start and stop.
        startAnimation();
    }

    @Override
    public void onRelease() {
        stopAnimation();
    }

    @Override
    public void startAnimation() {
        setVisibility(VISIBLE);
        if (loadingView != null) {
            loadingView.start();
        }
    }

    @Override
    public void stopAnimation() {
        if (loadingView != null) {
            loadingView.stop();
        }
    }

    @NonNull
    @Override
    protected int getLayoutId() {
        return R.layout.m5;
    }
}
