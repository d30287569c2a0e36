/*
 * Binds AspectRatioMenu's six view fields from its inflated layout. Clicks on the three ratio
 * icons go to onIvRatiosClicked with the clicked view, so the menu can tell them apart by id.
 * unbind nulls the fields, detaches the three click listeners, and throws if called a second time.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class AspectRatioMenu_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value marks the binding as already released.
     */
    private AspectRatioMenu target;

    /**
     * Ratio icons are kept here so their listeners can be removed after the menu's fields are
     * nulled.
     */
    private View viewIvRatio169;
    private View viewIvRatio11;
    private View viewIvRatio916;

    @UiThread
    public AspectRatioMenu_ViewBinding(final AspectRatioMenu target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing from R.layout.aspect_ratio_menu or has another view type.
        target.ivRatioSelected = Utils.findRequiredViewAsType(source, R.id.aen, "field 'ivRatioSelected'", ImageView.class);
        target.llSelected = Utils.findRequiredViewAsType(source, R.id.aem, "field 'llSelected'", LinearLayout.class);
        // Found as a plain View first, so the same reference can get the click listener and be
        // stored for unbind.
        view = Utils.findRequiredView(source, R.id.aep, "field 'ivRatio916' and method 'onIvRatiosClicked'");
        target.ivRatio916 = Utils.castView(
                view, R.id.aep, "field 'ivRatio916'", ImageView.class);
        viewIvRatio916 = view;
        // ButterKnife's debouncing drops repeat clicks on any debounced view until its posted
        // re-enable runs. A fast double tap therefore selects one ratio once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three icons share one handler, and passing v lets its id switch choose the
                // ratio.
                target.onIvRatiosClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aeq, "field 'ivRatio11' and method 'onIvRatiosClicked'");
        target.ivRatio11 = Utils.castView(
                view, R.id.aeq, "field 'ivRatio11'", ImageView.class);
        viewIvRatio11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvRatiosClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aer, "field 'ivRatio169' and method 'onIvRatiosClicked'");
        target.ivRatio169 = Utils.castView(
                view, R.id.aer, "field 'ivRatio169'", ImageView.class);
        viewIvRatio169 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvRatiosClicked(v);
            }
        });
        target.llRatios = Utils.findRequiredViewAsType(source, R.id.aeo, "field 'llRatios'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is needed because the field is nulled next and the menu's fields still need
        // clearing.
        AspectRatioMenu target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivRatioSelected = null;
        target.llSelected = null;
        target.ivRatio916 = null;
        target.ivRatio11 = null;
        target.ivRatio169 = null;
        target.llRatios = null;

        // Removing the listeners stops later taps from calling into a menu whose view fields are
        // already null.
        viewIvRatio916.setOnClickListener(null);
        viewIvRatio916 = null;
        viewIvRatio11.setOnClickListener(null);
        viewIvRatio11 = null;
        viewIvRatio169.setOnClickListener(null);
        viewIvRatio169 = null;
    }
}
