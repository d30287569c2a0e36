/*
 * An aspect-ratio menu that copies its expanded state into the shared RecordConfig flag
 * aspectRatioMenuShowing, which CameraFocusLayout checks to ignore focus taps while the menu is
 * open. It listens on the global event bus and collapses on any HookClickEvent.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.modules.publish.ui.composition.menu.AspectRatioMenu;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.HookClickEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordAspectRatioMenu extends AspectRatioMenu {

    /**
     * Null until onFinishInflate, so expand or collapse before then would fail.
     */
    private RecordConfig recordController;

    public RecordAspectRatioMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recordController = FunctionManager.getInstance().getRecordConfig();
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
        // isExpanded is read after the superclass call, so the flag reflects the resulting state.
        recordController.aspectRatioMenuShowing = isExpanded();
    }

    @Override
    public void collapse() {
        super.collapse();
        recordController.aspectRatioMenuShowing = isExpanded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHookClick(HookClickEvent event) {
        collapse();
    }

    // Hides the menu without updating the record config.
    public void hideMenuOnly() {
        // aspectRatioMenuShowing keeps its old value, so focus taps stay blocked until expand()
        // or collapse() next runs.
        super.collapse();
    }
}
