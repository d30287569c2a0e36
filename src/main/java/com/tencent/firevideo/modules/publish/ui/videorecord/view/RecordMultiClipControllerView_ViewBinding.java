/*
 * ButterKnife binding for RecordMultiClipControllerView. It finds each annotated child by id in
 * the source view, casts it to the field's type and stores it on the target. The delete, finish
 * and choose containers each get a debounced click listener that forwards to onViewClicked. unbind
 * undoes all of this, clearing the fields and detaching the listeners, and throws if it is called
 * a second time.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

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

public class RecordMultiClipControllerView_ViewBinding implements Unbinder {
    private RecordMultiClipControllerView boundView;
    /**
     * The clickable views are kept here so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View deleteView;
    private View finishView;
    private View backChooseView;

    /**
     * findRequiredView throws when an id is missing from the layout; the description string names
     * the field and method in that error.
     */
    @UiThread
    public RecordMultiClipControllerView_ViewBinding(RecordMultiClipControllerView target, View source) {
        this.boundView = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ah2, "field 'llDelete' and method 'onViewClicked'");
        target.llDelete = Utils.castView(view, R.id.ah2, "field 'llDelete'", LinearLayout.class);
        deleteView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ah3, "field 'llFinish' and method 'onViewClicked'");
        target.llFinish = Utils.castView(view, R.id.ah3, "field 'llFinish'", LinearLayout.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These views take no clicks, so they are only looked up and type-checked.
        target.ivFinish = Utils.findRequiredViewAsType(source, R.id.ah4, "field 'ivFinish'", ImageView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.ah5, "field 'tvFinish'", TextView.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.v7, "field 'ivImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ah6, "field 'llBackChooseBtn' and method 'onViewClicked'");
        target.llBackChooseBtn = Utils.castView(view, R.id.ah6, "field 'llBackChooseBtn'", LinearLayout.class);
        backChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RecordMultiClipControllerView target = boundView;
        // boundView is null after the first unbind, so a second call fails here rather than
        // touching cleared state.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        boundView = null;
        target.llDelete = null;
        target.llFinish = null;
        target.ivFinish = null;
        target.tvFinish = null;
        target.ivImg = null;
        target.llBackChooseBtn = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        backChooseView.setOnClickListener(null);
        backChooseView = null;
    }
}
