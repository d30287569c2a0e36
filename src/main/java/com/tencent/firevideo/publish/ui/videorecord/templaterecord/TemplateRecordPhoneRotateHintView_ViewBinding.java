/*
 * Finds the required content frame of the rotate-hint view and assigns it to flPagContent. unbind
 * nulls the field and throws IllegalStateException on a second call.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class TemplateRecordPhoneRotateHintView_ViewBinding implements Unbinder {
  private TemplateRecordPhoneRotateHintView target;

  @UiThread
  public TemplateRecordPhoneRotateHintView_ViewBinding(TemplateRecordPhoneRotateHintView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view is not a
    // FrameLayout.
    target.flPagContent = Utils.findRequiredViewAsType(source, R.id.a51, "field 'flPagContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateRecordPhoneRotateHintView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.flPagContent = null;
  }
}
