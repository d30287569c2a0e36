/*
 * Binds CameraFocusLayout's ivFocus to the ImageView with id ab4 under source and clears that
 * field on unbind; unbind throws if called a second time.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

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

        // Throws if ab4 is absent or is not an ImageView.
        target.ivFocus = Utils.findRequiredViewAsType(source, R.id.ab4, "field 'ivFocus'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraFocusLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivFocus = null;
    }
}
