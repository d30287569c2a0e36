/*
 * Connects DraftsListActivity's view fields and click handlers to its layout. The constructor
 * looks up each view by id, casts it to the field's type and assigns it on the target. The back,
 * edit, select-all and delete views also get a debouncing click listener that forwards to the
 * matching on...Clicked method. unbind undoes this: it nulls the target's fields, detaches the
 * four listeners and drops the views it kept. A second unbind call throws IllegalStateException.
 */
package com.tencent.firevideo.publish.ui.drafts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.view.TxPAGView;

public class DraftsListActivity_ViewBinding implements Unbinder {
  private DraftsListActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View ivBackView;
  private View tvEditView;
  private View tvSelectAllView;
  private View tvDeleteView;

  @UiThread
  public DraftsListActivity_ViewBinding(DraftsListActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when this id is not
    // in the layout.
    view = Utils.findRequiredView(source, R.id.fj, "field 'ivBack' and method 'onIvBackClicked'");
    target.ivBack = Utils.castView(view, R.id.fj, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener keeps quick repeated taps from running the handler several times in
    // a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fk, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl, "field 'tvEdit' and method 'onTvEditClicked'");
    target.tvEdit = Utils.castView(view, R.id.fl, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fn, "field 'tvSelectAll' and method 'onTvSelectAllClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.fn, "field 'tvSelectAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSelectAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fo, "field 'tvDelete' and method 'onTvDeleteClicked'");
    target.tvDelete = Utils.castView(view, R.id.fo, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDeleteClicked();
      }
    });
    target.rvDrafts = Utils.findRequiredViewAsType(source, R.id.fr, "field 'rvDrafts'", RecyclerView.class);
    target.llEditing = Utils.findRequiredViewAsType(source, R.id.fm, "field 'llEditing'", LinearLayout.class);
    target.tpgEmpty = Utils.findRequiredViewAsType(source, R.id.fq, "field 'tpgEmpty'", TxPAGView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.fp, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsListActivity target = this.target;
    // target doubles as the bound flag, so a second unbind call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvEdit = null;
    target.tvSelectAll = null;
    target.tvDelete = null;
    target.rvDrafts = null;
    target.llEditing = null;
    target.tpgEmpty = null;
    target.llEmpty = null;

    // Listeners are removed before the views are dropped, so the detached views no longer point
    // back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
