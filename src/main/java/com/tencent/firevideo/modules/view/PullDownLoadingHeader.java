package com.tencent.firevideo.modules.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.qqlive.pulltorefresh.loading.LoadingLayout;

public class PullDownLoadingHeader extends LoadingLayout {
    
    private TxPAGView pagView;

    public PullDownLoadingHeader(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        pagView = (TxPAGView) findViewById(R.id.abz);
    }

    @Override
    public void onPull() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (pagView != null) {
            pagView.setFileInfo(new PAGFileInfo("pull_down_loading.pag", R.drawable.mc));
        }
    }

    @Override
    public void onRelease() {
        
    }

    @Override
    public void setProgress(double progress) {
        // Shows the header before the first progress frame, even if onPull was never called.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (pagView != null) {
            pagView.setProgress(progress);
            pagView.flush();
        }
    }

    @Override
    public void startAnimation() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (pagView != null) {
            // The cycle file replaces whatever onPull or setProgress showed, and each call builds a new
            // file info.
            pagView.playAnimCycle(new PAGFileInfo("pull_down_loading_cycle.pag", R.drawable.mc));
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // The running animation is stopped before the end file plays, so the two do not overlap.
        if (pagView != null) {
            pagView.stopAnimation();
            pagView.addListener(animationListener);
            pagView.playAnimation(new PAGFileInfo("pull_down_loading_end.pag", R.drawable.mc));
        }
    }

    @Override
    public void clearAnimationListener(Animator.AnimatorListener listener) {
        super.clearAnimationListener(listener);
        // Unlike the other callbacks this has no null check, so pagView must already have been
        // found in initView().
        pagView.removeListener(listener);
    }

    @Override
    public void stopAnimation() {
        if (pagView != null) {
           pagView.stopAnimation();
        }
        // GONE removes the header from layout, not just from view.
        setVisibility(GONE);
    }

    @NonNull
    @Override
    protected int getLayoutId() {
        return R.layout.m8;
    }
}
