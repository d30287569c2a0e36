/*
 * Finds TemplateVideosMenu's status row, pending-count text and preset-tips panel in the inflated
 * source after the base menu bindings, and clears the three fields on unbind before the base
 * unbind runs. Calling unbind twice throws IllegalStateException, because target is set to null on
 * the first call.
 */
package com.tencent.firevideo.modules.publish.ui.composition.templateComposition;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.composition.menu.VideosMenu_ViewBinding;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

public class TemplateVideosMenu_ViewBinding extends VideosMenu_ViewBinding {

  private TemplateVideosMenu target;

  @UiThread
  public TemplateVideosMenu_ViewBinding(TemplateVideosMenu target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if a view is missing from the source, so all three views must
    // exist in the menu's layout.
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.acj, "field \'llStatus\'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.acl, "field \'tvCount\'", DINAlternateBoldTextView.class);
    target.llPresetTips = Utils.findRequiredViewAsType(source, R.id.acm, "field \'llPresetTips\'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TemplateVideosMenu target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.llStatus = null;
    target.tvCount = null;
    target.llPresetTips = null;

    super.unbind();
  }
}
