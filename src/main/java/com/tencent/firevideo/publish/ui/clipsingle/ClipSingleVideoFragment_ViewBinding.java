/*
 * Binds the four views of ClipSingleVideoFragment by id and releases them again. The constructor
 * looks up each view under the given root and casts it to the field's type; ButterKnife's Utils
 * fails when a view is missing or has the wrong type. unbind clears the stored target before
 * nulling the fields, so a second call finds no target and throws IllegalStateException.
 */
package com.tencent.firevideo.publish.ui.clipsingle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.publish.ui.composition.menu.ClipVideoMenu;

public class ClipSingleVideoFragment_ViewBinding implements Unbinder {
  private ClipSingleVideoFragment target;

  @UiThread
  public ClipSingleVideoFragment_ViewBinding(ClipSingleVideoFragment target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.hi, "field 'mPlayerView'", CustomPlayerView.class);
    target.menuClipVideo = Utils.findRequiredViewAsType(source, R.id.lx, "field 'menuClipVideo'", ClipVideoMenu.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.gg, "field 'rlTitleBar'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.fj, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipSingleVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.menuClipVideo = null;
    target.rlTitleBar = null;
    target.ivBack = null;
  }
}
