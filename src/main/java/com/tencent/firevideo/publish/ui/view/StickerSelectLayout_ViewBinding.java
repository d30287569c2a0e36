/*
 * Connects StickerSelectLayout's view fields to views found by id inside a source view, and routes
 * clicks on the back, confirm and no-network views to the layout's handler methods. The
 * constructor resolves each id, failing if a view is missing or has the wrong type, and keeps the
 * three clickable views so unbind can detach their listeners. unbind may run once: it nulls the
 * target's view fields and removes the listeners, and a second call throws.
 */
package com.tencent.firevideo.publish.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.view.TxPAGView;

public class StickerSelectLayout_ViewBinding implements Unbinder {
    private StickerSelectLayout target;

    /**
     * Kept only so unbind can remove the click listeners installed in the constructor.
     */
    private View backView;
    private View confirmView;
    private View noNetworkView;

    @UiThread
    public StickerSelectLayout_ViewBinding(final StickerSelectLayout target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.a01, "field 'mBack' and method 'onBackClick'");
        target.mBack = Utils.castView(view, R.id.a01, "field 'mBack'", TextView.class);
        backView = view;
        // The debouncing listener filters rapid repeat taps, so a quick double tap does not run
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.a02, "field 'mConfirm' and method 'onConfirmClick'");
        target.mConfirm = Utils.castView(view, R.id.a02, "field 'mConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        target.mStickerTypeVP = Utils.findRequiredViewAsType(source, R.id.a03, "field 'mStickerTypeVP'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.a04, "field 'mNoNetworkLayout' and method 'onNoNetworkClick'");
        target.mNoNetworkLayout = Utils.castView(view, R.id.a04, "field 'mNoNetworkLayout'", LinearLayout.class);
        noNetworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoNetworkClick();
            }
        });
        target.mNoNetWorkPag = Utils.findRequiredViewAsType(source, R.id.a05, "field 'mNoNetWorkPag'", TxPAGView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerSelectLayout target = this.target;
        // Clearing target before anything else makes a repeated unbind fail fast instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mConfirm = null;
        target.mStickerTypeVP = null;
        target.mNoNetworkLayout = null;
        target.mNoNetWorkPag = null;

        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        noNetworkView.setOnClickListener(null);
        noNetworkView = null;
    }
}
