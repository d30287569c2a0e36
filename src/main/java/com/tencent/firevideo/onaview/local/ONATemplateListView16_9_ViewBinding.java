/*
 * Binds the 16:9 item's view fields: the base binding fills the shared fields first, then this
 * looks up the spacer by id. unbind clears the spacer before the base fields, and a second unbind
 * throws.
 */
package com.tencent.firevideo.onaview.local;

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

        // findRequiredView throws if the inflated layout has no view with this id.
        target.vSpaceLine = Utils.findRequiredView(source, R.id.u_, "field 'vSpaceLine'");
    }

    @Override
    public void unbind() {
        ONATemplateListView16_9 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vSpaceLine = null;

        super.unbind();
    }
}
