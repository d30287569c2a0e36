/*
 * Holds the target view of a setting row. getActivity resolves the activity from that view, and
 * start and stop are empty hooks for subclasses that need lifecycle work.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;

/**
 * 设置页的交互单元
 *
 * @param <T> 交互单元对应的视图类型
 */
public abstract class ItemController<T extends View> {

    T view;

    ItemController(@NonNull T targetView) {
        this.view = targetView;
    }

    Activity getActivity() {
        return AppUiUtils.getActivity(view);
    }

    public void start() {}
    public void stop() {}
}
