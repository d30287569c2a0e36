/*
 * Connects the multi-clip controller to its layout. It looks up the delete and finish containers,
 * stores them on the view, and routes their clicks to onViewClicked. It also stores the finish
 * icon and text. unbind reverses all of this once: it nulls the fields and removes both click
 * listeners.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class RecordMultiClipControllerView_ViewBinding implements Unbinder {
  private RecordMultiClipControllerView target;

  /**
   * The delete and finish views are kept here so that unbind can remove their click listeners
   * after the target's fields have been cleared.
   */
  private View deleteView;

  private View finishView;

  @UiThread
  public RecordMultiClipControllerView_ViewBinding(RecordMultiClipControllerView target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves two purposes: the view is assigned to the llDelete field and also receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.a4x, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.a4x, "field 'llDelete'", LinearLayout.class);
    deleteView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a fast double tap calls onViewClicked once. The clicked view is passed on so that
    // onViewClicked can tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.a4y, "field 'llFinish' and method 'onViewClicked'");
    target.llFinish = Utils.castView(view, R.id.a4y, "field 'llFinish'", LinearLayout.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.a4z, "field 'ivFinish'", ImageView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.a50, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordMultiClipControllerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDelete = null;
    target.llFinish = null;
    target.ivFinish = null;
    target.tvFinish = null;

    // Removing the listeners matters because they capture target. Without this, the views would
    // keep the controller reachable after unbind.
    deleteView.setOnClickListener(null);
    deleteView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
