package com.tencent.firevideo.modules.publish.ui.videorecord.view;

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
    public RecordRightTopControllerView_ViewBinding(final RecordRightTopControllerView target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.adi, "field 'ivCameraSwitch' and method 'onIvCameraSwitchClicked'");
        target.ivCameraSwitch = Utils.castView(view, R.id.adi, "field 'ivCameraSwitch'", ImageView.class);
        cameraSwitchView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCameraSwitch = null;
        target.ivLightSwitch = null;
        target.menuRatio = null;

        cameraSwitchView.setOnClickListener(null);
        cameraSwitchView = null;
        lightSwitchView.setOnClickListener(null);
        lightSwitchView = null;
    }
}
