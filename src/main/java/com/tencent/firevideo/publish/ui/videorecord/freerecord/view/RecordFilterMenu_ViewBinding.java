/*
 * Finds the filter RecyclerView by id in the inflated layout and assigns it to the menu's
 * rvFilters field. unbind sets that field back to null exactly once.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class RecordFilterMenu_ViewBinding implements Unbinder {
  private RecordFilterMenu target;

  @UiThread
  public RecordFilterMenu_ViewBinding(RecordFilterMenu target, View source) {
    this.target = target;

    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.a3j, "field 'rvFilters'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFilterMenu target = this.target;
    // If unbind runs a second time, target is already null, so the call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFilters = null;
  }
}
