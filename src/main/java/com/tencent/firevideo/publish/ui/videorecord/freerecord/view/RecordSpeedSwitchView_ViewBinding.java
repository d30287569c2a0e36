/*
 * Binds RecordSpeedSwitchView's vp_speed field to the ViewPager with id a5a found inside the
 * source view, and clears the field again on unbind.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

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

        // If the id is missing or the view is not a ViewPager, findRequiredViewAsType throws here.
        target.vp_speed = Utils.findRequiredViewAsType(source, R.id.a5a, "field 'vp_speed'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordSpeedSwitchView target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_speed = null;
    }
}
