/*
 * Binds StickerAddedLayout's view fields by looking up each id in the source view. A view that is
 * missing or has the wrong type makes the lookup fail at bind time. It also attaches a debounced
 * click handler to the cancel view that calls target.cancel(). unbind reverses all of this, and
 * calling it twice throws.
 */
package com.tencent.firevideo.publish.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.timepicker.JumpSupportTimePicker;
import com.tencent.firevideo.view.TxPAGView;

public class StickerAddedLayout_ViewBinding implements Unbinder {
  private StickerAddedLayout target;

  /**
   * Kept so that unbind can detach the click listener after the target's fields have been nulled.
   */
  private View viewCancel;

  @UiThread
  public StickerAddedLayout_ViewBinding(final StickerAddedLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.zm, "field 'mCancle' and method 'cancel'");
    target.mCancle = Utils.castView(view, R.id.zm, "field 'mCancle'", TextView.class);
    viewCancel = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // runs cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.zn, "field 'mConfirm'", TextView.class);
    target.mStickerAddedRV = Utils.findRequiredViewAsType(source, R.id.zq, "field 'mStickerAddedRV'", RecyclerView.class);
    target.mNoStickerLayout = Utils.findRequiredView(source, R.id.zo, "field 'mNoStickerLayout'");
    target.mEmptyPag = Utils.findRequiredViewAsType(source, R.id.zp, "field 'mEmptyPag'", TxPAGView.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.zr, "field 'mTimePicker'", JumpSupportTimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerAddedLayout target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancle = null;
    target.mConfirm = null;
    target.mStickerAddedRV = null;
    target.mNoStickerLayout = null;
    target.mEmptyPag = null;
    target.mTimePicker = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
