/*
 * Adds to a controller a single view that is looked up by id inside a parent view. bindView
 * ignores every call after the first, so the first parent wins and onViewBound runs exactly once.
 */
package com.tencent.firevideo.modules.player.controller.base;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;

/**
 * 从{@link PlayerController}衍生的类，增加了控制View的功能
 */
public abstract class ViewBoundController<T extends View> extends PlayerController {

    private T view;
    private final int viewId;

    private boolean viewBound;

    public ViewBoundController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo);
        this.viewId = viewId;
    }

    protected final T getView() {
        return view;
    }

    /**
     * The flag is set before the lookup, so a lookup that finds nothing still counts as bound, and
     * no later parent is searched.
     */
    public final void bindView(View parent) {
        if (!viewBound) {
            viewBound = true;
            this.view = parent.findViewById(viewId);
            onViewBound();
        }
    }

    /**
     * 从父view中找到自身view后回调
     */
    protected abstract void onViewBound();

}
