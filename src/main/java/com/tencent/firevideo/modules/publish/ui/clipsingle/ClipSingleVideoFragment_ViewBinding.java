/*
 * Connects ClipSingleVideoFragment's four view fields to views found by id under a given root
 * view, and clears them again on unbind.
 */
package com.tencent.firevideo.modules.publish.ui.clipsingle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.modules.publish.ui.composition.menu.ClipVideoMenu;

public class ClipSingleVideoFragment_ViewBinding implements Unbinder {
  private ClipSingleVideoFragment target;

  @UiThread
  public ClipSingleVideoFragment_ViewBinding(ClipSingleVideoFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing view, or one of the wrong type, fails while binding, and
    // the error names the field.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.i8, "field 'mPlayerView'", CustomPlayerView.class);
    target.menuClipVideo = Utils.findRequiredViewAsType(source, R.id.nj, "field 'menuClipVideo'", ClipVideoMenu.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.h5, "field 'rlTitleBar'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.g0, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipSingleVideoFragment target = this.target;
    // Unbinding works only once, because target is cleared first and a second call then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.menuClipVideo = null;
    target.rlTitleBar = null;
    target.ivBack = null;
  }
}
