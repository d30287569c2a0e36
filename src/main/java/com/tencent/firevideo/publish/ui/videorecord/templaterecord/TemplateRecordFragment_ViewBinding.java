/*
 * Binds the rotate-hint view into TemplateRecordFragment after the parent binding has bound its
 * own views, and clears it again on unbind.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.VideoRecordFragment_ViewBinding;

public class TemplateRecordFragment_ViewBinding extends VideoRecordFragment_ViewBinding {
  private TemplateRecordFragment target;

  @UiThread
  public TemplateRecordFragment_ViewBinding(TemplateRecordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.flRotateHint = Utils.findRequiredViewAsType(source, R.id.o_, "field 'flRotateHint'", TemplateRecordPhoneRotateHintView.class);
  }

  @Override
  public void unbind() {
    TemplateRecordFragment target = this.target;
    // A second unbind throws, because the first one clears the target. The fragment's own field is
    // nulled before the parent unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flRotateHint = null;

    super.unbind();
  }
}
