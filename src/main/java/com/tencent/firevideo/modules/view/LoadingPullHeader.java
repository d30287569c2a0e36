package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.R;
import com.tencent.qqlive.pulltorefresh.loading.d;

/**
 * 下拉刷新装饰类
 */
public class LoadingPullHeader extends d {

    private LoadingView loadingView;

    public LoadingPullHeader(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void a() {
        super.a();
        // Stays null if the layout lacks the view; start and stop then do nothing.
        loadingView = (LoadingView) findViewById(R.id.abn);
    }

    @Override
    public void b() {
        // b and c reuse d and e, so both paths share the same start and stop.
        d();
    }

    @Override
    public void c() {
        e();
    }

    @Override
    public void d() {
        setVisibility(VISIBLE);
        if (loadingView != null) {
            loadingView.start();
        }
    }

    @Override
    public void e() {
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
