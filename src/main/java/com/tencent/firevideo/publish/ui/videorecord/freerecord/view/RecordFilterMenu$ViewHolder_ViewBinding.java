/*
 * Binds and releases the three child views of one filter list item. The constructor looks up the
 * image, focus icon and title by id in the item's root view and stores each on the holder. unbind
 * clears those holder fields and can only succeed once.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;

public class RecordFilterMenu$ViewHolder_ViewBinding implements Unbinder {
  private RecordFilterMenu.ViewHolder target;

  @UiThread
  public RecordFilterMenu$ViewHolder_ViewBinding(RecordFilterMenu.ViewHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.pm, "field 'ivImg'", TXImageView.class);
    target.ivFocusStatus = Utils.findRequiredViewAsType(source, R.id.ow, "field 'ivFocusStatus'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fk, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFilterMenu.ViewHolder target = this.target;
    // Clearing this.target before the fields means a second unbind call finds null and throws,
    // rather than quietly repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.ivFocusStatus = null;
    target.tvTitle = null;
  }
}
