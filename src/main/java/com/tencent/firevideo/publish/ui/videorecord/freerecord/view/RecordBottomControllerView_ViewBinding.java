/*
 * Binds RecordBottomControllerView's three action switches by id and routes each one's click to
 * its own handler. unbind() nulls the switch fields, removes the listeners and must be called at
 * most once.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.view.RecordActionSwitchView;

public class RecordBottomControllerView_ViewBinding implements Unbinder {
    private RecordBottomControllerView target;

    private View viewFilter;

    private View viewCountdown;

    private View viewBeauty;

    @UiThread
    public RecordBottomControllerView_ViewBinding(final RecordBottomControllerView target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field cast and the listener, which is why the raw View is
        // kept for unbind().
        view = Utils.findRequiredView(source, R.id.a4t, "field 'llActionFilter' and method 'onActionFilterClicked'");
        target.llActionFilter = Utils.castView(view, R.id.a4t, "field 'llActionFilter'", RecordActionSwitchView.class);
        viewFilter = view;
        // The debouncing listener ignores a click that arrives before the previous click's posted
        // reset has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionFilterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.a4u, "field 'llActionCountdown' and method 'onActionCountdownClicked'");
        target.llActionCountdown = Utils.castView(view, R.id.a4u, "field 'llActionCountdown'", RecordActionSwitchView.class);
        viewCountdown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionCountdownClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.a4v, "field 'llActionBeauty' and method 'onActionBeautyClicked'");
        target.llActionBeauty = Utils.castView(view, R.id.a4v, "field 'llActionBeauty'", RecordActionSwitchView.class);
        viewBeauty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionBeautyClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordBottomControllerView target = this.target;
        // A second unbind() finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llActionFilter = null;
        target.llActionCountdown = null;
        target.llActionBeauty = null;

        // Removing the listeners releases the anonymous classes that captured the bound view.
        viewFilter.setOnClickListener(null);
        viewFilter = null;
        viewCountdown.setOnClickListener(null);
        viewCountdown = null;
        viewBeauty.setOnClickListener(null);
        viewBeauty = null;
    }
}
