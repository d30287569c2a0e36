/*
 * Finds the base template view's seven child views by id in source and assigns them to its fields,
 * each checked against its field's class; unbind nulls them again. Subclass bindings call this
 * constructor first and chain to unbind last.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.home.template.TemplateButton;
import com.tencent.firevideo.modules.view.mark.MarkLabelView;

public class ONATemplateListViewBase_ViewBinding implements Unbinder {
    private ONATemplateListViewBase target;

    @UiThread
    public ONATemplateListViewBase_ViewBinding(ONATemplateListViewBase target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from source or its view is not of the
        // given class, naming the field in the message.
        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.zu, "field 'ivThumb'", TXImageView.class);
        target.mMarkLabelView = Utils.findRequiredViewAsType(source, R.id.zv, "field 'mMarkLabelView'", MarkLabelView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.g1, "field 'tvTitle'", TextView.class);
        target.tvViews = Utils.findRequiredViewAsType(source, R.id.zx, "field 'tvViews'", TextView.class);
        target.flUseTemplateBtn = Utils.findRequiredViewAsType(source, R.id.zy, "field 'flUseTemplateBtn'", TemplateButton.class);
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.a00, "field 'tvActionTitle'", TextView.class);
        // The bottom line is stored as a plain View, so no type check applies to it.
        target.mBottomLine = Utils.findRequiredView(source, R.id.a01, "field 'mBottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ONATemplateListViewBase target = this.target;
        // Guards against a second unbind; a subclass binding clears its own target before reaching
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivThumb = null;
        target.mMarkLabelView = null;
        target.tvTitle = null;
        target.tvViews = null;
        target.flUseTemplateBtn = null;
        target.tvActionTitle = null;
        target.mBottomLine = null;
    }
}
