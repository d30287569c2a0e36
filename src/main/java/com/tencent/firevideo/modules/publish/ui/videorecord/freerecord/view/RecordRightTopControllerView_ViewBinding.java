/*
 * Connects RecordRightTopControllerView to its inflated children with ButterKnife. The constructor
 * finds each required child by id, casts it into the target's field and wires the two buttons to
 * their click handlers. unbind clears those fields and listeners again.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class RecordRightTopControllerView_ViewBinding implements Unbinder {
    private RecordRightTopControllerView target;

    private View cameraSwitchView;
    private View lightSwitchView;

    @UiThread
    public RecordRightTopControllerView_ViewBinding(RecordRightTopControllerView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.adi, "field 'ivCameraSwitch' and method 'onIvCameraSwitchClicked'");
        target.ivCameraSwitch = Utils.castView(view, R.id.adi, "field 'ivCameraSwitch'", ImageView.class);
        // Kept so unbind can detach the listener after the target's field has been cleared.
        cameraSwitchView = view;
        // ButterKnife's debouncing listener suppresses repeat clicks that arrive in quick
        // succession before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvCameraSwitchClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.adj, "field 'ivLightSwitch' and method 'onIvLightSwitchClicked'");
        target.ivLightSwitch = Utils.castView(view, R.id.adj, "field 'ivLightSwitch'", ImageView.class);
        lightSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvLightSwitchClicked();
            }
        });
        target.menuRatio = Utils.findRequiredViewAsType(source, R.id.hi, "field 'menuRatio'", RecordAspectRatioMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordRightTopControllerView target = this.target;
        // A second unbind throws instead of silently doing nothing, since the first call nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCameraSwitch = null;
        target.ivLightSwitch = null;
        target.menuRatio = null;

        // Listeners are removed through the saved views, because the target fields that pointed at
        // them were just cleared.
        cameraSwitchView.setOnClickListener(null);
        cameraSwitchView = null;
        lightSwitchView.setOnClickListener(null);
        lightSwitchView = null;
    }
}
