/*
 * Wires StickerTextActivity's annotated fields and click handlers to the views under a given root.
 * Each required view is looked up by id and cast, and the descriptive name passed along is used in
 * the error when the view is missing or has the wrong type. Clickable views are kept in fields so
 * unbind can detach their listeners. For each swatch a single listener runs the colour handler and
 * then setClickZoomEffect, and unbind clears every field and listener and may run only once.
 */
package com.tencent.firevideo.modules.publish.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

public class StickerTextActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private StickerTextActivity target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View closeView;
  private View confirmView;
  private View oneColorBarView;
  private View twoColorBarView;
  private View threeColorBarView;
  private View fourColorBarView;
  private View fiveColorBarView;
  private View sixColorBarView;

  /**
   * Must run on the UI thread, and every lookup happens immediately, so the layout must already be
   * set on the activity.
   */
  @UiThread
  public StickerTextActivity_ViewBinding(final StickerTextActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ab_, "field 'mClose' and method 'onCloseClick'");
    target.mClose = Utils.castView(view, R.id.ab_, "field 'mClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables, across all
    // its instances, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.aba, "field 'mConfirm' and method 'onConfirmClick'");
    target.mConfirm = Utils.castView(view, R.id.aba, "field 'mConfirm'", ImageView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // Views without click handlers are looked up and cast in one call and need no stored
    // reference.
    target.mStickerEditText = Utils.findRequiredViewAsType(source, R.id.abc, "field 'mStickerEditText'", EditText.class);
    target.mCharacterCount = Utils.findRequiredViewAsType(source, R.id.abe, "field 'mCharacterCount'", DINAlternateBoldTextView.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.abd, "field 'mHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.abf, "field 'mOneColorBar', method 'onOneClick', and method 'setClickZoomEffect'");
    target.mOneColorBar = Utils.castView(view, R.id.abf, "field 'mOneColorBar'", ImageView.class);
    oneColorBarView = view;
    // The two handlers annotated for this id share one listener and run in this order: the colour
    // is applied first, then the swatch is enlarged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneClick();
        target.setClickZoomEffect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abg, "field 'mTwoColorBar', method 'onTwoClick', and method 'setClickZoomEffect'");
    target.mTwoColorBar = Utils.castView(view, R.id.abg, "field 'mTwoColorBar'", ImageView.class);
    twoColorBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwoClick();
        target.setClickZoomEffect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abh, "field 'mThreeColorBar', method 'onThreeClick', and method 'setClickZoomEffect'");
    target.mThreeColorBar = Utils.castView(view, R.id.abh, "field 'mThreeColorBar'", ImageView.class);
    threeColorBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThreeClick();
        target.setClickZoomEffect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abi, "field 'mFourColorBar', method 'onFourClick', and method 'setClickZoomEffect'");
    target.mFourColorBar = Utils.castView(view, R.id.abi, "field 'mFourColorBar'", ImageView.class);
    fourColorBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFourClick();
        target.setClickZoomEffect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abj, "field 'mFiveColorBar', method 'onFiveClick', and method 'setClickZoomEffect'");
    target.mFiveColorBar = Utils.castView(view, R.id.abj, "field 'mFiveColorBar'", ImageView.class);
    fiveColorBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveClick();
        target.setClickZoomEffect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abk, "field 'mSixColorBar', method 'onSixClick', and method 'setClickZoomEffect'");
    target.mSixColorBar = Utils.castView(view, R.id.abk, "field 'mSixColorBar'", ImageView.class);
    sixColorBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSixClick();
        target.setClickZoomEffect(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it; a second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    StickerTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which is what the null check in selectColor
    // covers.
    target.mClose = null;
    target.mConfirm = null;
    target.mStickerEditText = null;
    target.mCharacterCount = null;
    target.mHintText = null;
    target.mOneColorBar = null;
    target.mTwoColorBar = null;
    target.mThreeColorBar = null;
    target.mFourColorBar = null;
    target.mFiveColorBar = null;
    target.mSixColorBar = null;

    // Removing the listeners drops the references to the activity held by the anonymous listener
    // classes.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    oneColorBarView.setOnClickListener(null);
    oneColorBarView = null;
    twoColorBarView.setOnClickListener(null);
    twoColorBarView = null;
    threeColorBarView.setOnClickListener(null);
    threeColorBarView = null;
    fourColorBarView.setOnClickListener(null);
    fourColorBarView = null;
    fiveColorBarView.setOnClickListener(null);
    fiveColorBarView = null;
    sixColorBarView.setOnClickListener(null);
    sixColorBarView = null;
  }
}
