/*
 * Connects an ONATemplateView's fields to views found under a source view and routes taps on two
 * of those views to the target, then undoes it all in unbind. The constructor looks up each id and
 * casts the view to the field's type. The collection and make views are also kept in fields of
 * this binding and given debounced listeners that call jumpToCollection or jumpToMake. unbind may
 * run only once: it nulls the target's six fields and detaches both listeners.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.plugin.publish.helper.TemplateButton;

/**
 * @see ONATemplateView
 */
public class ONATemplateView_ViewBinding implements Unbinder {
    private ONATemplateView target;

    private View collectionView;
    private View makeView;

    @UiThread
    public ONATemplateView_ViewBinding(ONATemplateView target) {
        // With a single argument, the target view is itself the root searched for the ids.
        this(target, target);
    }

    @UiThread
    public ONATemplateView_ViewBinding(final ONATemplateView target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not of the given type; the quoted text names
        // the field in that error.
        target.mPoster = Utils.findRequiredViewAsType(source, R.id.a99, "field 'mPoster'", ExposureTXImageView.class);
        target.mRatio = Utils.findRequiredViewAsType(source, R.id.a93, "field 'mRatio'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.hd, "field 'mTitle'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.hb, "field 'mDesc'", TextView.class);
        // Found once as a plain View, so the same instance is cast into the field and also kept
        // for detaching its listener later.
        view = Utils.findRequiredView(source, R.id.ha, "field 'mCollection' and method 'jumpToCollection'");
        target.mCollection = Utils.castView(view, R.id.ha, "field 'mCollection'", TextView.class);
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.jumpToCollection();
            }
        });
        view = Utils.findRequiredView(source, R.id.a95, "field 'mMake' and method 'jumpToMake'");
        target.mMake = Utils.castView(view, R.id.a95, "field 'mMake'", TemplateButton.class);
        makeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.jumpToMake();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ONATemplateView target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPoster = null;
        target.mRatio = null;
        target.mTitle = null;
        target.mDesc = null;
        target.mCollection = null;
        target.mMake = null;

        // Clearing the listener drops the view's reference to the anonymous class, which holds
        // target.
        collectionView.setOnClickListener(null);
        collectionView = null;
        makeView.setOnClickListener(null);
        makeView = null;
    }
}
