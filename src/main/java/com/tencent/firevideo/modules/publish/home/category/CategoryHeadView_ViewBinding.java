/*
 * Connects CategoryHeadView's layout to its fields and click handlers. The constructor looks up
 * five views by id, stores the two that back fields, and gives each view a click listener that
 * calls the matching handler on the target. Two of the views, ac8 and ac7, both lead to
 * jump2Draft. unbind reverses all of this once: it nulls the target's fields and detaches every
 * listener.
 */
package com.tencent.firevideo.modules.publish.home.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

/**
 * CategoryHeadView's ViewBinding
 */
public class CategoryHeadView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private CategoryHeadView target;

    /**
     * Each clicked view is kept so that unbind can remove its listener later.
     */
    private View viewDraftNumber;
    private View viewMultiple;
    private View viewClose;
    private View viewDraft;
    private View viewSingle;

    @UiThread
    public CategoryHeadView_ViewBinding(CategoryHeadView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method if the id is missing
        // from the inflated layout. A layout change that drops one of these ids therefore breaks
        // binding at construction time.
        view = Utils.findRequiredView(source, R.id.ac8, "field 'tvCategoryDraftNumber' and method 'jump2Draft'");
        target.tvCategoryDraftNumber = Utils.castView(view, R.id.ac8, "field 'tvCategoryDraftNumber'", TextView.class);
        viewDraftNumber = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
        // click's re-enable has run on the main thread. This comes on top of the ClickGuard check
        // inside the handlers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jump2Draft();
            }
        });
        view = Utils.findRequiredView(source, R.id.aca, "field 'ivCategoryMultipe' and method 'jump2Mulitpe'");
        target.ivCategoryMultipe = Utils.castView(view, R.id.aca, "field 'ivCategoryMultipe'", ImageView.class);
        viewMultiple = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jump2Mulitpe();
            }
        });
        view = Utils.findRequiredView(source, R.id.ac6, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.ac7, "method 'jump2Draft'");
        viewDraft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jump2Draft();
            }
        });
        view = Utils.findRequiredView(source, R.id.ac9, "method 'jump2Single'");
        viewSingle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jump2Single();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryHeadView target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCategoryDraftNumber = null;
        target.ivCategoryMultipe = null;

        viewDraftNumber.setOnClickListener(null);
        viewDraftNumber = null;
        viewMultiple.setOnClickListener(null);
        viewMultiple = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewDraft.setOnClickListener(null);
        viewDraft = null;
        viewSingle.setOnClickListener(null);
        viewSingle = null;
    }
}
