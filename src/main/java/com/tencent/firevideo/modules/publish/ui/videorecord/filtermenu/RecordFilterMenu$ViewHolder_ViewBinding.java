/*
 * Assigns the filter list row's image, focus marker and title fields to views found by id under
 * the row's item view, and unbind nulls them again. RecordFilterMenu.ViewHolder's constructor
 * triggers this through ButterKnife.bind(this, itemView).
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;

public class RecordFilterMenu$ViewHolder_ViewBinding implements Unbinder {
    private RecordFilterMenu.ViewHolder target;

    @UiThread
    public RecordFilterMenu$ViewHolder_ViewBinding(RecordFilterMenu.ViewHolder target, View source) {
        this.target = target;

        target.ivImg = Utils.findRequiredViewAsType(source, R.id.v7, "field 'ivImg'", TXImageView.class);
        // A missing or wrongly typed view throws during construction, with the field name in the
        // message.
        target.ivFocusStatus = Utils.findRequiredViewAsType(source, R.id.tx, "field 'ivFocusStatus'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ge, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordFilterMenu.ViewHolder target = this.target;
        // unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.ivFocusStatus = null;
        target.tvTitle = null;
    }
}
