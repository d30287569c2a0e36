/*
 * Defers a page's first data load until its view exists and its user-visible hint is true, and
 * runs it at most once per view. It does this only for subclasses that return true from
 * needLazyLoad. onViewCreated makes the first attempt. Later calls to lazyLoad retry, and
 * onDestroyView resets both flags, so a recreated view loads again.
 */
package com.tencent.firevideo.common.component.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;

/**
 * 支持懒加载
 */
public class LazyLoadFragment extends BasePlayerFragment {

    /**
     * Guards onLazyLoad so it runs once per view lifetime.
     */
    private boolean isLoaded = false;
    private boolean isViewCreated = false;

    /**
     * 返回懒加载是否已触发
     */
    protected boolean isDataLoaded() {
        return isLoaded;
    }

    /**
     * 是否启用懒加载
     */
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With lazy loading off, isViewCreated stays false, so lazyLoad never passes its checks
        // and onLazyLoad is not called.
        if (!needLazyLoad()) {
            return;
        }
        isViewCreated = true;
        Log.i("sss", " onViewCreated lazyLoad fragment = " + this);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
        isViewCreated = false;
    }

    /**
     * 调用LazyLoad方法触发懒加载
     */
    public void lazyLoad() {
        // Each of the three checks stops the load. For example, a page created while hidden
        // returns here and loads on a later lazyLoad call once its hint is true.
        if (!getUserVisibleHint() || !isViewCreated || isLoaded) {
            return;
        }
        isLoaded = true;
        onLazyLoad();
    }

    /**
     * 懒加载
     */
    @UiThread
    protected void onLazyLoad() {

    }
}
