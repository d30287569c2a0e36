/*
 * Binds StickerMenu's views and click handlers by resource id as a ButterKnife Unbinder. The
 * constructor looks up each required view, assigns the target's fields and attaches debounced
 * click listeners that call the menu's handlers. unbind clears those fields and listeners and may
 * run only once per binding.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class StickerMenu_ViewBinding implements Unbinder {
    private StickerMenu target;
    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View cancelView;
    private View addedListView;
    private View addView;
    private View deleteView;
    private View confirmView;

    @UiThread
    public StickerMenu_ViewBinding(StickerMenu target, View source) {
        this.target = target;
        View view;
        // The same view fills mAdded and triggers onStickerAddedListClick; findRequiredView throws
        // if the id is missing from source, and the description string names the member in that
        // error.
        view = Utils.findRequiredView(source, R.id.af9, "field 'mAdded' and method 'onStickerAddedListClick'");
        target.mAdded = Utils.castView(view, R.id.af9, "field 'mAdded'", android.widget.TextView.class);
        addedListView = view;
        // The debouncing listener drops a click that comes in right after another, so double taps
        // call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStickerAddedListClick();
            }
        });
        target.mStickerSelectLayout = Utils.findRequiredViewAsType(source, R.id.af_, "field 'mStickerSelectLayout'", com.tencent.firevideo.modules.publish.sticker.category.StickerSelectLayout.class);
        target.mStickerAddedLayout = Utils.findRequiredViewAsType(source, R.id.afa, "field 'mStickerAddedLayout'", com.tencent.firevideo.modules.publish.sticker.edit.StickerAddedLayout.class);
        target.mDeleteConfirmLayout = Utils.findRequiredView(source, R.id.afb, "field 'mDeleteConfirmLayout'");
        // Bound only for its click, with no field on the menu.
        view = Utils.findRequiredView(source, R.id.af8, "method 'onMenuCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.afc, "method 'onBottomAddClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomAddClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.afd, "method 'onBottomDeleteClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomDeleteClick();
            }
        });
        // The confirm button uses an id outside the af range that the other views share.
        view = Utils.findRequiredView(source, R.id.ab5, "method 'onBottomConfirmClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomConfirmClick();
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        StickerMenu target = this.target;
        // A second call throws, because the first nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Fields are nulled first, then each kept view loses its listener so it no longer points
        // back to the menu.
        target.mAdded = null;
        target.mStickerSelectLayout = null;
        target.mStickerAddedLayout = null;
        target.mDeleteConfirmLayout = null;
        addedListView.setOnClickListener(null); addedListView = null;
        cancelView.setOnClickListener(null); cancelView = null;
        addView.setOnClickListener(null); addView = null;
        deleteView.setOnClickListener(null); deleteView = null;
        confirmView.setOnClickListener(null); confirmView = null;
    }
}
