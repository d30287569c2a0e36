/*
 * Aspect-ratio menu for the recording screen that copies its expanded state into the shared
 * RecordState, where the focus layout reads it to ignore taps while the menu is open. It collapses
 * when a HookClickEvent arrives on the global event bus. It can be locked so that touches stop at
 * the menu itself until enable is called.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.modules.publish.ui.composition.menu.AspectRatioMenu;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.HookClickEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordStateManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 这是专门为录制界面而设置的画面比例菜单
 */
public class RecordAspectRatioMenu extends AspectRatioMenu {
    private RecordState recordState;
    private boolean disabled;

    public RecordAspectRatioMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recordState = RecordStateManager.getInstance().getRecordState();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GlobalEventBus.unregister(this);
    }

    @Override
    public void expand() {
        super.expand();
        // isExpanded is read after the parent has acted, so the flag follows the menu's real state
        // rather than assuming the expand took effect.
        recordState.aspectMenuExpanded = isExpanded();
    }

    @Override
    public void collapse() {
        super.collapse();
        recordState.aspectMenuExpanded = isExpanded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHookClick(HookClickEvent event) {
        collapse();
    }

    /**
     * 只折叠菜单，不同步录制状态
     */
    public void collapseSilently() {
        super.collapse();
    }

    /**
     * Closes the ratio list.
     */
    public void dismiss() {
        // Goes through collapse, so unlike collapseSilently it also updates the recording state.
        collapse();
    }

    /**
     * Closes the list and lets no tap through until enable() runs, so the ratio stays as it is.
     */
    public void disable() {
        disabled = true;
        collapse();
    }

    public void enable() {
        disabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, returning true keeps every touch from reaching the menu's children.
        return disabled || super.onInterceptTouchEvent(ev);
    }
}
