/*
 * Assigns RecordBeautyRegulationMenu's six annotated fields to views found by id under a source
 * view. ButterKnife.bind(this) in the menu's constructor locates this class by its name. The
 * constructor fails as soon as any id is missing or has the wrong type. unbind nulls the fields
 * again.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

public class RecordBeautyRegulationMenu_ViewBinding implements Unbinder {
    private RecordBeautyRegulationMenu target;

    @UiThread
    public RecordBeautyRegulationMenu_ViewBinding(RecordBeautyRegulationMenu target, View source) {
        this.target = target;

        // Each lookup puts the field name in its error text, so a missing view reports which field
        // failed; in the face pair the bar is agv and its label agu.
        target.seekBuffing = Utils.findRequiredViewAsType(source, R.id.ags, "field 'seekBuffing'", SeekBar.class);
        target.tvValueBuffing = Utils.findRequiredViewAsType(source, R.id.agt, "field 'tvValueBuffing'", DINAlternateBoldTextView.class);
        target.seekFace = Utils.findRequiredViewAsType(source, R.id.agv, "field 'seekFace'", SeekBar.class);
        target.tvValueFace = Utils.findRequiredViewAsType(source, R.id.agu, "field 'tvValueFace'", DINAlternateBoldTextView.class);
        target.seekEyes = Utils.findRequiredViewAsType(source, R.id.agx, "field 'seekEyes'", SeekBar.class);
        target.tvValueEyes = Utils.findRequiredViewAsType(source, R.id.agy, "field 'tvValueEyes'", DINAlternateBoldTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordBeautyRegulationMenu target = this.target;
        // unbind works once; because target is cleared on the first call, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the binding also drops its own reference to the menu.
        this.target = null;

        target.seekBuffing = null;
        target.tvValueBuffing = null;
        target.seekFace = null;
        target.tvValueFace = null;
        target.seekEyes = null;
        target.tvValueEyes = null;
    }
}
