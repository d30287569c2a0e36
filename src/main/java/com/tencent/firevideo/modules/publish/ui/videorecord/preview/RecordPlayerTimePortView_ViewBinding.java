/*
 * Fills RecordPlayerTimePortView's time label and pulsing-dot fields from a source view, failing
 * when either id is missing or has the wrong type. unbind nulls both fields and throws if it is
 * called a second time.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class RecordPlayerTimePortView_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private RecordPlayerTimePortView target;

    @UiThread
    public RecordPlayerTimePortView_ViewBinding(RecordPlayerTimePortView target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.s7, "field 'tvTime'", TextView.class);
        target.ivBreatheDot = Utils.findRequiredViewAsType(source, R.id.ada, "field 'ivBreatheDot'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordPlayerTimePortView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.ivBreatheDot = null;
    }
}
