/*
 * Base class for pull-to-refresh indicator views. It inflates the subclass layout into itself on
 * construction and tracks whether loading is running, so the animation restarts when the view
 * reattaches while visible and stops whenever it detaches. Subclasses supply the layout id and the
 * start, stop, pull and release hooks.
 */
package com.tencent.qqlive.pulltorefresh.loading;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class LoadingLayout extends FrameLayout {

    /**
     * Set by startLoading and cleared by cancelLoading and stopLoading; onAttachedToWindow reads
     * it to resume the animation.
     */
    protected boolean running = false;
    protected Animator.AnimatorListener animationListener;


    public LoadingLayout(@NonNull Context context) {
        super(context);
        // Runs inside the base constructor, before any subclass field initializers, so getLayoutId
        // must not depend on subclass instance state.
        initView();
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        this.animationListener = listener;
    }

    public void clearAnimationListener(Animator.AnimatorListener listener){
        this.animationListener = null;
    }

    protected void initView() {
        int layoutId = getLayoutId();
        // A zero or negative id skips inflation and leaves an empty FrameLayout for subclasses
        // that build their views in code.
        if (layoutId > 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this);
        }
    }

    protected abstract int getLayoutId();

    /**
     * 只停止动画，不改变运行状态
     */
    public void reset() {
        stopAnimation();
    }

    public void release() {
        onRelease();
    }

    public void setProgress(double progress) {

    }

    public void pull() {
        onPull();
    }

    public void onComplete() {

    }

    public void startLoading() {
        running = true;
        startAnimation();//开始动画效果
    }

    /**
     * Differs from stopLoading only through reset, which a subclass may override to do more than
     * stop the animation.
     */
    public void cancelLoading() {
        running = false;
        reset();
    }

    public void stopLoading() {
        running = false;
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if loading was started and not yet stopped and the view is visible;
        // detaching stops the animation but leaves running set.
        if (getVisibility() == VISIBLE && running) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public abstract void startAnimation();

    public abstract void stopAnimation();

    public abstract void onRelease();

    public abstract void onPull();


}
