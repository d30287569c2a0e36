/*
 * ButterKnife binding for StickerListLayout. The constructor looks up three views by id under the
 * given root, stores them in the target's fields, and attaches debouncing click listeners that
 * call onCancelClick and onConfirmClick. unbind undoes this once, clearing the fields and
 * listeners; a second call throws IllegalStateException.
 */
package com.tencent.firevideo.modules.publish.sticker.stickerlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class StickerListLayout_ViewBinding implements Unbinder {
  private StickerListLayout target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public StickerListLayout_ViewBinding(final StickerListLayout target, View view) {
    this.target = target;

    // Each required lookup fails if the id is missing, and the quoted text names the field in that
    // error.
    target.mStickerList = Utils.findRequiredViewAsType(view, R.id.ab2, "field 'mStickerList'", StickerListRecyclerView.class);
    View view1 = Utils.findRequiredView(view, R.id.ab4, "field 'mCancelLayout' and method 'onCancelClick'");
    target.mCancelLayout = Utils.castView(view1, R.id.ab4, "field 'mCancelLayout'", LinearLayout.class);
    cancelView = view1;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before doClick runs.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.ab5, "field 'mConfirmLayout' and method 'onConfirmClick'");
    target.mConfirmLayout = Utils.castView(view2, R.id.ab5, "field 'mConfirmLayout'", LinearLayout.class);
    confirmView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerListLayout target = this.target;
    // target is cleared before anything else, so any later unbind call reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickerList = null;
    target.mCancelLayout = null;
    target.mConfirmLayout = null;

    // The listeners are removed from the stored views so those views no longer reach the target
    // through the anonymous listener classes.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
