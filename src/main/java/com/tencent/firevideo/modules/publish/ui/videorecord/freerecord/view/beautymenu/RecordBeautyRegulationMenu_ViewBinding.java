/*
 * Fills RecordBeautyRegulationMenu's six view fields from a source view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which fails when the view is missing
 * or has the wrong type, so the layout must contain all three seek bars and all three value
 * labels. unbind sets every field back to null and can succeed only once.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.beautymenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

public class RecordBeautyRegulationMenu_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. Null marks the bindings as already released.
     */
    private RecordBeautyRegulationMenu target;

    @UiThread
    public RecordBeautyRegulationMenu_ViewBinding(RecordBeautyRegulationMenu target, View source) {
        this.target = target;

        target.seekBuffing = Utils.findRequiredViewAsType(source, R.id.acu, "field 'seekBuffing'", SeekBar.class);
        target.tvValueBuffing = Utils.findRequiredViewAsType(source, R.id.acv, "field 'tvValueBuffing'", DINAlternateBoldTextView.class);
        target.seekFace = Utils.findRequiredViewAsType(source, R.id.acx, "field 'seekFace'", SeekBar.class);
        target.tvValueFace = Utils.findRequiredViewAsType(source, R.id.acw, "field 'tvValueFace'", DINAlternateBoldTextView.class);
        target.seekEyes = Utils.findRequiredViewAsType(source, R.id.acz, "field 'seekEyes'", SeekBar.class);
        target.tvValueEyes = Utils.findRequiredViewAsType(source, R.id.ad0, "field 'tvValueEyes'", DINAlternateBoldTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordBeautyRegulationMenu target = this.target;
        // A second unbind throws instead of quietly doing nothing, so double teardown shows up at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so even if a later step fails, unbind cannot
        // run twice.
        this.target = null;

        target.seekBuffing = null;
        target.tvValueBuffing = null;
        target.seekFace = null;
        target.tvValueFace = null;
        target.seekEyes = null;
        target.tvValueEyes = null;
    }
}
