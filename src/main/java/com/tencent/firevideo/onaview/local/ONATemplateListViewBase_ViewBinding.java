/*
 * Binds the list item's view fields by id when constructed and clears them on unbind. The
 * required-view helpers throw if an id is missing or, for the typed lookups, if the view is of
 * another class. unbind may run once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.tencent.firevideo.onaview.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.publish.home.template.TemplateButton;
import com.tencent.firevideo.view.mark.MarkLabelView;

public class ONATemplateListViewBase_ViewBinding implements Unbinder {
    private ONATemplateListViewBase target;

    @UiThread
    public ONATemplateListViewBase_ViewBinding(ONATemplateListViewBase target, View source) {
        this.target = target;

        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.u5, "field 'ivThumb'", TXImageView.class);
        target.mMarkLabelView = Utils.findRequiredViewAsType(source, R.id.u6, "field 'mMarkLabelView'", MarkLabelView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fk, "field 'tvTitle'", TextView.class);
        target.tvViews = Utils.findRequiredViewAsType(source, R.id.u8, "field 'tvViews'", TextView.class);
        target.flUseTemplateBtn = Utils.findRequiredViewAsType(source, R.id.u9, "field 'flUseTemplateBtn'", TemplateButton.class);
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.ua, "field 'tvActionTitle'", TextView.class);
        // Looked up as a plain View, since the shown code only changes its layout params.
        target.mBottomLine = Utils.findRequiredView(source, R.id.ub, "field 'mBottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ONATemplateListViewBase target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
