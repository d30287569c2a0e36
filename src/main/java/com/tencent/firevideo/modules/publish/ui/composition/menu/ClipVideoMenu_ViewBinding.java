/*
 * Connects a ClipVideoMenu to its inflated layout. The constructor looks up each required child
 * view by id, casts it into the matching field on the target, and gives the clickable views
 * debounced listeners that forward to the target's handlers. All four text views pass the clicked
 * view to onViewClicked, so the target tells them apart by that view. The OK layout calls
 * onLlOkClicked and the back view calls onBackClicked. The clickable views are also kept here, so
 * unbind can detach their listeners after the target's fields have been nulled.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.timepicker.TimePicker;

public class ClipVideoMenu_ViewBinding implements Unbinder {
  /**
   * Menu whose fields are filled in; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ClipVideoMenu target;

  /**
   * Kept apart from target.tv3Second so unbind can still reach the view to remove its listener;
   * the next five fields serve the same purpose.
   */
  private View tv3SecondView;

  private View tv5SecondView;

  private View tv10SecondView;

  private View tvSelectallView;

  private View llOkView;

  private View tvBackView;

  @UiThread
  public ClipVideoMenu_ViewBinding(final ClipVideoMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, and the description string is
    // put into that error message.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.aet, "field 'tv3Second' and method 'onViewClicked'");
    // castView throws when the found view is not a TextView.
    target.tv3Second = butterknife.internal.Utils.castView(view, R.id.aet, "field 'tv3Second'", TextView.class);
    tv3SecondView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before its reset runs, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.aeu, "field 'tv5Second' and method 'onViewClicked'");
    target.tv5Second = butterknife.internal.Utils.castView(view, R.id.aeu, "field 'tv5Second'", TextView.class);
    tv5SecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.aev, "field 'tv10Second' and method 'onViewClicked'");
    target.tv10Second = butterknife.internal.Utils.castView(view, R.id.aev, "field 'tv10Second'", TextView.class);
    tv10SecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.aew, "field 'tvSelectall' and method 'onViewClicked'");
    target.tvSelectall = butterknife.internal.Utils.castView(view, R.id.aew, "field 'tvSelectall'", TextView.class);
    tvSelectallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views get no listener, so lookup and cast are done in one call and no separate
    // view reference is kept.
    target.llTimeSelects = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.aes, "field 'llTimeSelects'", LinearLayout.class);
    target.timepicker = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.kg, "field 'timepicker'", TimePicker.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.aey, "field 'llOk' and method 'onLlOkClicked'");
    target.llOk = butterknife.internal.Utils.castView(view, R.id.aey, "field 'llOk'", LinearLayout.class);
    llOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onLlOkClicked takes no argument, so the clicked view is not passed on.
        target.onLlOkClicked();
      }
    });
    target.tvOk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.s5, "field 'tvOk'", TextView.class);
    target.llMenu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.aex, "field 'llMenu'", LinearLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.aez, "field 'tvBack' and method 'onBackClicked'");
    target.tvBack = butterknife.internal.Utils.castView(view, R.id.aez, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipVideoMenu target = this.target;
    // Calling unbind twice throws here instead of failing later on the nulled view fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv3Second = null;
    target.tv5Second = null;
    target.tv10Second = null;
    target.tvSelectall = null;
    target.llTimeSelects = null;
    target.timepicker = null;
    target.llOk = null;
    target.tvOk = null;
    target.llMenu = null;
    target.tvBack = null;

    // Removing each listener stops the views from keeping a reference to the menu through the
    // anonymous listener classes.
    tv3SecondView.setOnClickListener(null);
    tv3SecondView = null;
    tv5SecondView.setOnClickListener(null);
    tv5SecondView = null;
    tv10SecondView.setOnClickListener(null);
    tv10SecondView = null;
    tvSelectallView.setOnClickListener(null);
    tvSelectallView = null;
    llOkView.setOnClickListener(null);
    llOkView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
