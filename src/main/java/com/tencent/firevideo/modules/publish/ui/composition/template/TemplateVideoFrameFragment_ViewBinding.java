/*
 * Finds the four @BindView views of TemplateVideoFrameFragment in the given source view by id and
 * stores them in the fragment's fields. Utils.findRequiredViewAsType fails when a view is missing
 * or has the wrong type, and unbind nulls the fields again.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.modules.publish.ui.frame.FramePlayerView;
import com.tencent.firevideo.modules.publish.ui.frame.VideoFrameGridView;
import com.tencent.firevideo.modules.publish.ui.view.TemplateAlphaView;

public class TemplateVideoFrameFragment_ViewBinding implements Unbinder {
  private TemplateVideoFrameFragment target;

  @UiThread
  public TemplateVideoFrameFragment_ViewBinding(TemplateVideoFrameFragment target, View source) {
    this.target = target;

    // The field name is passed with each lookup so a failure can name the field.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", FramePlayerView.class);
    target.videoFrameGridView = Utils.findRequiredViewAsType(source, R.id.video_frame_grid_view, "field 'videoFrameGridView'", VideoFrameGridView.class);
    target.templateAlphaView = Utils.findRequiredViewAsType(source, R.id.template_alpha_view, "field 'templateAlphaView'", TemplateAlphaView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateVideoFrameFragment target = this.target;
    // target is nulled on the first call, so any later unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.videoFrameGridView = null;
    target.templateAlphaView = null;
    target.timePicker = null;
  }
}
