/*
 * Binds RecordPlayerTimePortView's time text (id p2) and pulsing dot image (id a52) from the
 * source view, and clears both fields on unbind.
 */
package com.tencent.firevideo.publish.ui.videorecord.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class RecordPlayerTimePortView_ViewBinding implements Unbinder {
    private RecordPlayerTimePortView target;

    @UiThread
    public RecordPlayerTimePortView_ViewBinding(RecordPlayerTimePortView target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.p2, "field 'tvTime'", TextView.class);
        // Each lookup throws if its id is missing or the view has a different type than the field.
        target.ivBreatheDot = Utils.findRequiredViewAsType(source, R.id.a52, "field 'ivBreatheDot'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordPlayerTimePortView target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.ivBreatheDot = null;
    }
}
