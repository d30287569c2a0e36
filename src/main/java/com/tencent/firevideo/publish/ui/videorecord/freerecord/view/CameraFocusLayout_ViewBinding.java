/*
 * Resolves CameraFocusLayout's focus-ring ImageView from its inflated layout by id and assigns it
 * to ivFocus. unbind() nulls the field and may be called only once.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class CameraFocusLayout_ViewBinding implements Unbinder {
    private CameraFocusLayout target;

    @UiThread
    public CameraFocusLayout_ViewBinding(CameraFocusLayout target, View source) {
        this.target = target;

        target.ivFocus = Utils.findRequiredViewAsType(source, R.id.a2x, "field 'ivFocus'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraFocusLayout target = this.target;
        // Clearing target first makes any repeat unbind() throw instead of passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivFocus = null;
    }
}
