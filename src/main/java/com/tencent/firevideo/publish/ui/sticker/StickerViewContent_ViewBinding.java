/*
 * Looks up StickerViewContent's three view fields by id in a source view and assigns them, then
 * clears them on unbind.
 */
package com.tencent.firevideo.publish.ui.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.view.TxPAGView;

public class StickerViewContent_ViewBinding implements Unbinder {
  private StickerViewContent target;

  @UiThread
  public StickerViewContent_ViewBinding(StickerViewContent target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a bad
    // layout fails during binding.
    target.mPagView = Utils.findRequiredViewAsType(source, R.id.zy, "field 'mPagView'", TxPAGView.class);
    target.mStickerEditIv = Utils.findRequiredViewAsType(source, R.id.zz, "field 'mStickerEditIv'", ImageView.class);
    target.mPagWrapper = Utils.findRequiredViewAsType(source, R.id.zx, "field 'mPagWrapper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerViewContent target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagView = null;
    target.mStickerEditIv = null;
    target.mPagWrapper = null;
  }
}
