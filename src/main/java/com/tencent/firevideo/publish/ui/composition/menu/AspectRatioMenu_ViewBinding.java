/*
 * Connects AspectRatioMenu's view fields to the views in its inflated layout. The constructor
 * looks up each of the thirteen views by id, checks its type and writes it into the menu's
 * package-visible field. ButterKnife.bind in AspectRatioMenu.init finds this class by its name and
 * calls the constructor. unbind later clears every field and may be called only once.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class AspectRatioMenu_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and used as the marker that the bindings are already cleared.
     */
    private AspectRatioMenu target;

    @UiThread
    public AspectRatioMenu_ViewBinding(AspectRatioMenu target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view has the id or the view has another type, and
        // names the field in the message. A layout change therefore fails at bind time rather than
        // as a later NullPointerException.
        target.ivRatioSelected = Utils.findRequiredViewAsType(source, R.id.a2z, "field 'ivRatioSelected'", ImageView.class);
        target.llSelected = Utils.findRequiredViewAsType(source, R.id.a2y, "field 'llSelected'", LinearLayout.class);
        target.ivRatio916 = Utils.findRequiredViewAsType(source, R.id.a32, "field 'ivRatio916'", ImageView.class);
        target.llRatio916 = Utils.findRequiredViewAsType(source, R.id.a31, "field 'llRatio916'", LinearLayout.class);
        target.ivRatio34 = Utils.findRequiredViewAsType(source, R.id.a34, "field 'ivRatio34'", ImageView.class);
        target.llRatio34 = Utils.findRequiredViewAsType(source, R.id.a33, "field 'llRatio34'", LinearLayout.class);
        target.ivRatio11 = Utils.findRequiredViewAsType(source, R.id.a36, "field 'ivRatio11'", ImageView.class);
        target.llRatio11 = Utils.findRequiredViewAsType(source, R.id.a35, "field 'llRatio11'", LinearLayout.class);
        target.ivRatio43 = Utils.findRequiredViewAsType(source, R.id.a38, "field 'ivRatio43'", ImageView.class);
        target.llRatio43 = Utils.findRequiredViewAsType(source, R.id.a37, "field 'llRatio43'", LinearLayout.class);
        target.ivRatio169 = Utils.findRequiredViewAsType(source, R.id.a3_, "field 'ivRatio169'", ImageView.class);
        target.llRatio169 = Utils.findRequiredViewAsType(source, R.id.a39, "field 'llRatio169'", LinearLayout.class);
        target.llRatios = Utils.findRequiredViewAsType(source, R.id.a30, "field 'llRatios'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws rather than doing nothing.
        AspectRatioMenu target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the menu's references to the layout's views. No click listeners
        // are removed here because this binding sets none.
        target.ivRatioSelected = null;
        target.llSelected = null;
        target.ivRatio916 = null;
        target.llRatio916 = null;
        target.ivRatio34 = null;
        target.llRatio34 = null;
        target.ivRatio11 = null;
        target.llRatio11 = null;
        target.ivRatio43 = null;
        target.llRatio43 = null;
        target.ivRatio169 = null;
        target.llRatio169 = null;
        target.llRatios = null;
    }
}
