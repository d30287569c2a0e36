/*
 * Connects a FilterMenu to its inflated layout. The constructor looks up each required view by ID,
 * casts it, and stores it in the menu's fields. It also routes taps on the save and cancel views
 * to onSaveClicked and onCancelClicked through debouncing click listeners. unbind reverses this by
 * clearing those fields and listeners, and it works only once.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.view.fontview.DINAlternateBoldTextView;

public class FilterMenu_ViewBinding implements Unbinder {
    private FilterMenu target;

    private View saveView;
    private View cancelView;

    @UiThread
    public FilterMenu_ViewBinding(FilterMenu target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the ID is absent from the layout.
        // The view is also kept in saveView so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.gh, "field 'tvSave' and method 'onSaveClicked'");
        target.tvSave = Utils.castView(view, R.id.gh, "field 'tvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClicked();
            }
        });
        target.sbFilterPercent = Utils.findRequiredViewAsType(source, R.id.a3m, "field 'sbFilterPercent'", SeekBar.class);
        target.rvFilters = Utils.findRequiredViewAsType(source, R.id.a3j, "field 'rvFilters'", RecyclerView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.a3o, "field 'tvProgress'", DINAlternateBoldTextView.class);
        target.llProgressbar = Utils.findRequiredViewAsType(source, R.id.a3k, "field 'llProgressbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.a3i, "field 'tvCancel' and method 'onCancelClicked'");
        target.tvCancel = Utils.castView(view, R.id.a3i, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterMenu target = this.target;
        // target is nulled on the first unbind, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvSave = null;
        target.sbFilterPercent = null;
        target.rvFilters = null;
        target.tvProgress = null;
        target.llProgressbar = null;
        target.tvCancel = null;

        // Removing the click listeners drops their references to the menu, which clearing the
        // target field alone would not do.
        saveView.setOnClickListener(null);
        saveView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
