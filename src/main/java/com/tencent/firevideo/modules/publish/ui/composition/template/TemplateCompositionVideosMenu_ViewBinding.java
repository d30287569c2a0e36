/*
 * Connects a TemplateCompositionVideosMenu to the views inside a source hierarchy. The constructor
 * looks up each required view by id and stores it in the menu's fields. It routes clicks on the
 * two look-back views to the menu's lookBack method. unbind undoes this: it nulls every field,
 * detaches both click listeners and drops the target, so it can run only once per binding.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

public class TemplateCompositionVideosMenu_ViewBinding implements Unbinder {
    /**
     * Holds the bound menu until unbind; a null here means the bindings were already cleared, and
     * a second unbind then throws.
     */
    private TemplateCompositionVideosMenu target;

    /**
     * Keeps the two clickable views so that unbind can detach their listeners after the menu's own
     * fields have been nulled.
     */
    private View viewLookBackIv;
    private View viewLookBackTv;

    @UiThread
    public TemplateCompositionVideosMenu_ViewBinding(TemplateCompositionVideosMenu target, View source) {
        this.target = target;

        View view;
        target.mDeleteBgIv = Utils.findRequiredViewAsType(source, R.id.aga, "field 'mDeleteBgIv'", ImageView.class);
        target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.agc, "field 'mDeleteIv'", ImageView.class);
        target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.agd, "field 'mDeleteTv'", TextView.class);
        target.mBottomBgIv = Utils.findRequiredViewAsType(source, R.id.agb, "field 'mBottomBgIv'", ImageView.class);
        // The description string is only used to build the exception message when the view is
        // missing. It names both the field and the click method that depend on this id.
        view = Utils.findRequiredView(source, R.id.age, "field 'mLookBackIv' and method 'lookBack'");
        target.mLookBackIv = Utils.castView(view, R.id.age, "field 'mLookBackIv'", ImageView.class);
        viewLookBackIv = view;
        // ButterKnife's debouncing listener ignores repeat clicks on debounced views until the
        // main thread re-enables it, so a fast double tap calls lookBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lookBack();
            }
        });
        // The text view gets its own listener calling the same lookBack, so both the icon and its
        // label act as one tap target.
        view = Utils.findRequiredView(source, R.id.agf, "field 'mLookBackTv' and method 'lookBack'");
        target.mLookBackTv = Utils.castView(view, R.id.agf, "field 'mLookBackTv'", TextView.class);
        viewLookBackTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lookBack();
            }
        });
        target.mTipsIv = Utils.findRequiredViewAsType(source, R.id.agg, "field 'mTipsIv'", ImageView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.agh, "field 'mTipsTv'", TextView.class);
        target.mToBeAddedIv = Utils.findRequiredViewAsType(source, R.id.agi, "field 'mToBeAddedIv'", ImageView.class);
        target.mToBeAddedTv = Utils.findRequiredViewAsType(source, R.id.agj, "field 'mToBeAddedTv'", TextView.class);
        // The cast type must match the view class in the layout, or the lookup fails with an
        // exception instead of binding.
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.agk, "field 'mCountTv'", DINAlternateBoldTextView.class);
        target.mDimLeftIv = Utils.findRequiredViewAsType(source, R.id.agm, "field 'mDimLeftIv'", ImageView.class);
        target.mEditRv = Utils.findRequiredViewAsType(source, R.id.agl, "field 'mEditRv'", RecyclerView.class);
        target.mDimRightIv = Utils.findRequiredViewAsType(source, R.id.agn, "field 'mDimRightIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is taken into a local and the field cleared before anything else, so a
        // repeated unbind fails fast at the null check.
        TemplateCompositionVideosMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeleteBgIv = null;
        target.mDeleteIv = null;
        target.mDeleteTv = null;
        target.mBottomBgIv = null;
        target.mLookBackIv = null;
        target.mLookBackTv = null;
        target.mTipsIv = null;
        target.mTipsTv = null;
        target.mToBeAddedIv = null;
        target.mToBeAddedTv = null;
        target.mCountTv = null;
        target.mDimLeftIv = null;
        target.mEditRv = null;
        target.mDimRightIv = null;

        // The anonymous listeners capture the menu, so clearing them stops the views from keeping
        // the menu reachable after unbind.
        viewLookBackIv.setOnClickListener(null);
        viewLookBackIv = null;
        viewLookBackTv.setOnClickListener(null);
        viewLookBackTv = null;
    }
}
