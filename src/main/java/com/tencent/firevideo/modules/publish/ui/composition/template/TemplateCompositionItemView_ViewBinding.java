/*
 * Connects TemplateCompositionItemView's six child-view fields to the views in its inflated layout
 * by id and type. unbind clears them again and may run only once.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;

public class TemplateCompositionItemView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind sees null and throws.
   */
  private TemplateCompositionItemView target;

  @UiThread
  public TemplateCompositionItemView_ViewBinding(TemplateCompositionItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the item layout
    // must define all six ids.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.aj6, "field 'mCoverIv'", ImageView.class);
    target.mFocusIv = Utils.findRequiredViewAsType(source, R.id.aj7, "field 'mFocusIv'", ImageView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.aj8, "field 'mDurationTv'", DINAlternateBoldTextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.aj9, "field 'mTitleTv'", TextView.class);
    target.mPresetIv = Utils.findRequiredViewAsType(source, R.id.aj_, "field 'mPresetIv'", ImageView.class);
    target.mPresetTv = Utils.findRequiredViewAsType(source, R.id.aja, "field 'mPresetTv'", TencentTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateCompositionItemView target = this.target;
    // Prevents clearing twice; after the first unbind the item view's fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mFocusIv = null;
    target.mDurationTv = null;
    target.mTitleTv = null;
    target.mPresetIv = null;
    target.mPresetTv = null;
  }
}
