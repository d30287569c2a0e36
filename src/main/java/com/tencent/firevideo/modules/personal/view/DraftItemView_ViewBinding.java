/*
 * Binds and releases the two DraftItemView fields: the constructor looks each up by id in the
 * source view and requires its type, and unbind sets them back to null.
 */
package com.tencent.firevideo.modules.personal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class DraftItemView_ViewBinding implements Unbinder {
    private DraftItemView target;

    @UiThread
    public DraftItemView_ViewBinding(DraftItemView target, View source) {
        this.target = target;

        target.mDraftNumTv = Utils.findRequiredViewAsType(source, R.id.aic, "field 'mDraftNumTv'", TextView.class);
        target.mImgView = Utils.findRequiredViewAsType(source, R.id.aib, "field 'mImgView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftItemView target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDraftNumTv = null;
        target.mImgView = null;
    }
}
