/*
 * Connects a FilterMenu to its inflated layout. The constructor finds each required view by id,
 * casts it into the menu's field, and gives the save and cancel views debounced listeners that
 * call onSaveClicked and onCancelClicked. Those two views are also kept here so unbind can remove
 * their listeners. unbind nulls the menu's fields and throws IllegalStateException if it is called
 * a second time.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

public class FilterMenu_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private FilterMenu target;

  private View tvSaveView;

  private View tvCancelView;

  @UiThread
  public FilterMenu_ViewBinding(final FilterMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using this description in its message, when the id is absent from
    // source.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.af1, "field 'tvSave' and method 'onSaveClicked'");
    target.tvSave = butterknife.internal.Utils.castView(view, R.id.af1, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // Debouncing drops repeated taps that arrive before its reset runs, so one quick double tap
    // saves only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    // Views without listeners are looked up and cast in a single call.
    target.sbFilterPercent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.af5, "field 'sbFilterPercent'", SeekBar.class);
    target.rvFilters = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.af2, "field 'rvFilters'", RecyclerView.class);
    target.tvProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.af7, "field 'tvProgress'", DINAlternateBoldTextView.class);
    target.llProgressbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.af3, "field 'llProgressbar'", RelativeLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.af0, "field 'tvCancel' and method 'onCancelClicked'");
    target.tvCancel = butterknife.internal.Utils.castView(view, R.id.af0, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterMenu target = this.target;
    // A repeated unbind fails here rather than on the nulled view references below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvSave = null;
    target.sbFilterPercent = null;
    target.rvFilters = null;
    target.tvProgress = null;
    target.llProgressbar = null;
    target.tvCancel = null;

    // Detaching the listeners stops the save and cancel views from keeping a reference to the
    // menu.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
