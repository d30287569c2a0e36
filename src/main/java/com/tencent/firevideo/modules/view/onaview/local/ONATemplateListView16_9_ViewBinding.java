/*
 * Extends the base binding with the spacer view: the base fields are bound first through super,
 * and on unbind the spacer is cleared before the base releases its own fields.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class ONATemplateListView16_9_ViewBinding extends ONATemplateListViewBase_ViewBinding {
    private ONATemplateListView16_9 target;

    @UiThread
    public ONATemplateListView16_9_ViewBinding(ONATemplateListView16_9 target, View source) {
        super(target, source);

        this.target = target;

        target.vSpaceLine = Utils.findRequiredView(source, R.id.zz, "field 'vSpaceLine'");
    }

    @Override
    public void unbind() {
        ONATemplateListView16_9 target = this.target;
        // Each binding layer keeps its own target, so this check and the one in super.unbind are
        // separate.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vSpaceLine = null;

        super.unbind();
    }
}
