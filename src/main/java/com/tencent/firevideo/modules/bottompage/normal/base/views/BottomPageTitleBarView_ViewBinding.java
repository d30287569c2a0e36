/*
 * ButterKnife binding that, on construction, looks up the back button, the more button and the
 * free-flow view in the source view and stores them in fields of the BottomPageTitleBarView;
 * unbind clears those fields.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class BottomPageTitleBarView_ViewBinding implements Unbinder {
  private BottomPageTitleBarView target;

  @UiThread
  public BottomPageTitleBarView_ViewBinding(BottomPageTitleBarView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, and the typed lookups also check the
    // view's class.
    target.ivBpBack = Utils.findRequiredViewAsType(source, R.id.oe, "field 'ivBpBack'", ImageView.class);
    target.ivBpMore = Utils.findRequiredViewAsType(source, R.id.og, "field 'ivBpMore'", ImageView.class);
    target.mFreeFlowView = Utils.findRequiredView(source, R.id.of, "field 'mFreeFlowView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomPageTitleBarView target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBpBack = null;
    target.ivBpMore = null;
    target.mFreeFlowView = null;
  }
}
