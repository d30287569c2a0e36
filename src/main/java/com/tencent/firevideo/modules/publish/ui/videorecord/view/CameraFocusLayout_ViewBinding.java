/*
 * Connects CameraFocusLayout's focus ring to the view with id R.id.ael when bound, and clears that
 * field again on unbind.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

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

        target.ivFocus = Utils.findRequiredViewAsType(source, R.id.ael, "field 'ivFocus'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraFocusLayout target = this.target;
        // A second unbind throws, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFocus = null;
    }
}
