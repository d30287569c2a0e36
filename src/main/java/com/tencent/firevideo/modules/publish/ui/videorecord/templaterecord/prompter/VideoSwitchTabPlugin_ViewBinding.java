/*
 * Wires a VideoSwitchTabPlugin to the views of an inflated layout. The constructor finds four
 * clickable text views, two tab layouts and an image view by id and stores them in the plugin's
 * fields. It sends every text view's clicks to the plugin's single onViewClicked method. unbind
 * reverses this once: it nulls the plugin's fields and detaches the click listeners, so the plugin
 * stops holding views it no longer owns.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.templaterecord.prompter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class VideoSwitchTabPlugin_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private VideoSwitchTabPlugin target;

    /**
     * The four clickable views are kept here, apart from the plugin's fields, so unbind can remove
     * their listeners after those fields are nulled; the layouts and image view take no clicks and
     * are not kept.
     */
    private View foreplay916View;
    private View example916View;
    private View foreplay169View;
    private View example169View;

    @UiThread
    public VideoSwitchTabPlugin_ViewBinding(final VideoSwitchTabPlugin target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field and method in that error message.
        foreplay916View = view = Utils.findRequiredView(source, R.id.adc, "field 'tvForeplay916' and method 'onViewClicked'");
        target.tvForeplay916 = Utils.castView(view, R.id.adc, "field 'tvForeplay916'", TextView.class);
        // All four tab text views share onViewClicked, which receives the clicked view so it can
        // tell them apart; the debouncing listener drops repeat clicks that arrive in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        example916View = view = Utils.findRequiredView(source, R.id.ade, "field 'tvExample916' and method 'onViewClicked'");
        target.tvExample916 = Utils.castView(view, R.id.ade, "field 'tvExample916'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llTabs916 = Utils.findRequiredViewAsType(source, R.id.adb, "field 'llTabs916'", LinearLayout.class);

        foreplay169View = view = Utils.findRequiredView(source, R.id.adg, "field 'tvForeplay169' and method 'onViewClicked'");
        target.tvForeplay169 = Utils.castView(view, R.id.adg, "field 'tvForeplay169'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        example169View = view = Utils.findRequiredView(source, R.id.adh, "field 'tvExample169' and method 'onViewClicked'");
        target.tvExample169 = Utils.castView(view, R.id.adh, "field 'tvExample169'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llTabs169 = Utils.findRequiredViewAsType(source, R.id.adf, "field 'llTabs169'", LinearLayout.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.qj, "field 'ivPlay'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSwitchTabPlugin target = this.target;
        // A second unbind call fails here rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvForeplay916 = null;
        target.tvExample916 = null;
        target.llTabs916 = null;
        target.tvForeplay169 = null;
        target.tvExample169 = null;
        target.llTabs169 = null;
        target.ivPlay = null;

        // Removing the listeners drops the anonymous classes' captured reference to the plugin, so
        // a view that outlives the binding does not keep the plugin reachable.
        foreplay916View.setOnClickListener(null);
        foreplay916View = null;

        example916View.setOnClickListener(null);
        example916View = null;

        foreplay169View.setOnClickListener(null);
        foreplay169View = null;

        example169View.setOnClickListener(null);
        example169View = null;
    }
}
