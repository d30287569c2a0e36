/*
 * Binder for TemplateBannerView. The constructor assigns each of its eight TextView fields by
 * finding the view with the matching id under source and casting it to TextView. unbind clears the
 * same fields again, so bind and unbind must be paired.
 */
package com.tencent.firevideo.modules.publish.home.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class TemplateBannerView_ViewBinding implements Unbinder {
  private TemplateBannerView target;

  @UiThread
  public TemplateBannerView_ViewBinding(TemplateBannerView target, View source) {
    this.target = target;

    // Each lookup is "required", so a view that is absent from source or of another type stops
    // binding with an error naming the field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.jz, "field 'mTitle'", TextView.class);
    target.mIntro = Utils.findRequiredViewAsType(source, R.id.aiu, "field 'mIntro'", TextView.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.aiv, "field 'mDurationText'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.aiw, "field 'mDuration'", TextView.class);
    target.mLensText = Utils.findRequiredViewAsType(source, R.id.aiy, "field 'mLensText'", TextView.class);
    target.mLens = Utils.findRequiredViewAsType(source, R.id.aiz, "field 'mLens'", TextView.class);
    target.mCollectionText = Utils.findRequiredViewAsType(source, R.id.aj1, "field 'mCollectionText'", TextView.class);
    target.mCollection = Utils.findRequiredViewAsType(source, R.id.jw, "field 'mCollection'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TemplateBannerView target = this.target;
    // unbind works only once: the first call nulls target on the next line, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIntro = null;
    target.mDurationText = null;
    target.mDuration = null;
    target.mLensText = null;
    target.mLens = null;
    target.mCollectionText = null;
    target.mCollection = null;
  }
}
