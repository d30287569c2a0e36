/*
 * Connects TemplateCompositionTouchView's cover ImageView field to the view with id ajk in its
 * layout. unbind clears it and throws if called twice.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class TemplateCompositionTouchView_ViewBinding implements Unbinder {
  private TemplateCompositionTouchView target;

  @UiThread
  public TemplateCompositionTouchView_ViewBinding(TemplateCompositionTouchView target, View source
  ) {
    this.target = target;

    // Throws if ajk is missing or is not an ImageView, so the touch layout must provide it.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.ajk, "field 'mCoverIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateCompositionTouchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
  }
}
