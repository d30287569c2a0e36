/*
 * Looks up the required ViewPager in source and stores it in RecordSpeedSwitchView's vpSpeed
 * field; unbind clears the field, and a second unbind throws IllegalStateException because the
 * first one nulled target.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class RecordSpeedSwitchView_ViewBinding implements Unbinder {
    private RecordSpeedSwitchView target;

    @UiThread
    public RecordSpeedSwitchView_ViewBinding(RecordSpeedSwitchView target, View source) {
        this.target = target;

        target.vpSpeed = Utils.findRequiredViewAsType(source, R.id.adk, "field 'vpSpeed'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordSpeedSwitchView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpSpeed = null;
    }
}
