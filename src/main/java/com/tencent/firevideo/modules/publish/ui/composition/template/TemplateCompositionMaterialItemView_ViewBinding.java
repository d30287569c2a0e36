/*
 * Connects the item view's two image fields to their views in the inflated layout, and clears them
 * again on unbind. It holds the target only between the constructor and the first unbind.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class TemplateCompositionMaterialItemView_ViewBinding implements Unbinder {
  private TemplateCompositionMaterialItemView target;

  @UiThread
  public TemplateCompositionMaterialItemView_ViewBinding(TemplateCompositionMaterialItemView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source layout or the view is not
    // an ImageView, so a layout mismatch fails at bind time.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.alw, "field 'mCoverIv'", ImageView.class);
    target.mFrameIv = Utils.findRequiredViewAsType(source, R.id.alx, "field 'mFrameIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateCompositionMaterialItemView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mFrameIv = null;
  }
}
