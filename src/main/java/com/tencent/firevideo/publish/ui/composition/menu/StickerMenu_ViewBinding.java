/*
 * Connects StickerMenu's @BindView fields and @OnClick methods to views found by id in the
 * inflated layout, and undoes the wiring in unbind. The constructor looks up each required view,
 * casts where a type is needed, and attaches a debounced click listener to the three clickable
 * views, keeping those views so unbind can detach their listeners. unbind clears the target's
 * fields and listeners, and a second call throws because target is already null.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.view.StickerAddedLayout;
import com.tencent.firevideo.publish.ui.view.StickerSelectLayout;

public class StickerMenu_ViewBinding implements Unbinder {
  private StickerMenu target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View addedBtnView;

  private View bottomDeleteView;

  private View bottomConfirmView;

  @UiThread
  public StickerMenu_ViewBinding(StickerMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.a3s, "field 'mAdded' and method 'onSickerAddedBtnClick'");
    target.mAdded = Utils.castView(view, R.id.a3s, "field 'mAdded'", TextView.class);
    addedBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSickerAddedBtnClick();
      }
    });
    target.mStrickerTypeRV = Utils.findRequiredViewAsType(source, R.id.a3t, "field 'mStrickerTypeRV'", RecyclerView.class);
    target.mStickerSelectLayout = Utils.findRequiredViewAsType(source, R.id.a00, "field 'mStickerSelectLayout'", StickerSelectLayout.class);
    target.mStickerAddedLayout = Utils.findRequiredViewAsType(source, R.id.a3q, "field 'mStickerAddedLayout'", StickerAddedLayout.class);
    target.mDeleteConfirmLayout = Utils.findRequiredView(source, R.id.a3u, "field 'mDeleteConfirmLayout'");
    view = Utils.findRequiredView(source, R.id.a3v, "field 'mBottomDeleteBtn' and method 'onBottomDeleteClick'");
    target.mBottomDeleteBtn = view;
    bottomDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.a3w, "field 'mBottomConfirmBtn' and method 'onBottomConfirmClick'");
    target.mBottomConfirmBtn = view;
    bottomConfirmView = view;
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
    // target is nulled right away, which is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdded = null;
    target.mStrickerTypeRV = null;
    target.mStickerSelectLayout = null;
    target.mStickerAddedLayout = null;
    target.mDeleteConfirmLayout = null;
    target.mBottomDeleteBtn = null;
    target.mBottomConfirmBtn = null;

    // Removing the listeners stops these views from holding the StickerMenu through the anonymous
    // listener classes.
    addedBtnView.setOnClickListener(null);
    addedBtnView = null;
    bottomDeleteView.setOnClickListener(null);
    bottomDeleteView = null;
    bottomConfirmView.setOnClickListener(null);
    bottomConfirmView = null;
  }
}
