/*
 * Binder for StickerSelectLayout: it assigns the pager, category list, Add button and tips view,
 * and routes Add clicks to onAddStickerBtnClick through a debouncing listener. unbind sets the
 * fields to null and detaches that listener.
 */
package com.tencent.firevideo.modules.publish.sticker.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.exposure.AutoExposureRecyclerView;
import com.tencent.firevideo.modules.view.exposure.AutoExposureViewPager;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;

public class StickerSelectLayout_ViewBinding implements Unbinder {
  private StickerSelectLayout target;

  private View addButton;

  @UiThread
  public StickerSelectLayout_ViewBinding(final StickerSelectLayout target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.ab6, "field 'mViewPager'", AutoExposureViewPager.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.ab7, "field 'mCategory'", AutoExposureRecyclerView.class);
    // The Add view is fetched once and used both for the field and for the click method, so the
    // cast below checks its type separately.
    view = Utils.findRequiredView(source, R.id.ab8, "field 'mAdd' and method 'onAddStickerBtnClick'");
    target.mAdd = Utils.castView(view, R.id.ab8, "field 'mAdd'", TextView.class);
    // The view is kept so unbind can remove its click listener later.
    addButton = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the previous one has
    // been handled, so a quick double tap does not add the sticker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddStickerBtnClick();
      }
    });
    target.mCommonTips = Utils.findRequiredViewAsType(source, R.id.ab9, "field 'mCommonTips'", CommonTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerSelectLayout target = this.target;
    // target is nulled on the first unbind, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCategory = null;
    target.mAdd = null;
    target.mCommonTips = null;

    // The listener holds the layout, so removing it lets the view release the layout after unbind.
    addButton.setOnClickListener(null);
    addButton = null;
  }
}
