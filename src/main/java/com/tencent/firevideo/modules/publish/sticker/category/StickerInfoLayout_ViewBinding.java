/*
 * Binder for StickerInfoLayout: the constructor assigns the grid view field from the source view,
 * and unbind sets it back to null.
 */
package com.tencent.firevideo.modules.publish.sticker.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.sticker.stickerlist.StickerDataGridRecycleView;

public class StickerInfoLayout_ViewBinding implements Unbinder {
  private StickerInfoLayout target;

  @UiThread
  public StickerInfoLayout_ViewBinding(StickerInfoLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.stickerDataGridRecycleView = Utils.findRequiredViewAsType(source, R.id.abl, "field 'stickerDataGridRecycleView'", StickerDataGridRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerInfoLayout target = this.target;
    // target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickerDataGridRecycleView = null;
  }
}
