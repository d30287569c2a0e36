/*
 * Binds TemplateCompositionActivity's sample image field and routes touches on a content view to
 * onContentTouch, on top of the base composition bindings. unbind clears the field and removes the
 * touch listener before the base unbind runs.
 */
package com.tencent.firevideo.modules.publish.ui.composition.templateComposition;

import android.annotation.SuppressLint;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity_ViewBinding;

public class TemplateCompositionActivity_ViewBinding extends CompositionActivity_ViewBinding {

  private TemplateCompositionActivity target;
  private View contentTouchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public TemplateCompositionActivity_ViewBinding(final TemplateCompositionActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.ivSample = Utils.findRequiredViewAsType(source, R.id.hr, "field \'ivSample\'", ImageView.class);
    contentTouchView = Utils.findRequiredView(source, R.id.hc, "method \'onContentTouch\'");
    // The listener returns whatever onContentTouch returns, so the activity decides whether a
    // touch is consumed.
    contentTouchView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onContentTouch(event);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateCompositionActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so a second unbind call hits the null check and throws
    // IllegalStateException.
    this.target = null;

    target.ivSample = null;

    contentTouchView.setOnTouchListener(null);
    contentTouchView = null;

    super.unbind();
  }
}
