/*
 * Connects the top-right controller to its layout. It looks up the camera-switch and light-switch
 * icons, assigns them to the view, and sends their clicks to the matching handlers. It also
 * assigns the aspect-ratio menu. unbind nulls those fields and removes both listeners, and it
 * works only once.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.composition.menu.AspectRatioMenu;

public class RecordRightTopControllerView_ViewBinding implements Unbinder {
  private RecordRightTopControllerView target;

  /**
   * These references are kept so that unbind can detach the click listeners after the target's
   * fields are cleared.
   */
  private View cameraSwitchView;

  private View lightSwitchView;

  @UiThread
  public RecordRightTopControllerView_ViewBinding(RecordRightTopControllerView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.a59, "field 'ivCameraSwitch' and method 'onIvCameraSwitchClicked'");
    target.ivCameraSwitch = Utils.castView(view, R.id.a59, "field 'ivCameraSwitch'", ImageView.class);
    cameraSwitchView = view;
    // The debouncing listener drops repeat taps until its re-enable has run on the main thread, so
    // a fast double tap does not switch the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIvCameraSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.a5_, "field 'ivLightSwitch' and method 'onIvLightSwitchClicked'");
    target.ivLightSwitch = Utils.castView(view, R.id.a5_, "field 'ivLightSwitch'", ImageView.class);
    lightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIvLightSwitchClicked();
      }
    });
    // The ratio menu gets no click binding here, because the controller sets up its own listeners
    // in onFinishInflate.
    target.menuRatio = Utils.findRequiredViewAsType(source, R.id.gv, "field 'menuRatio'", AspectRatioMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordRightTopControllerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCameraSwitch = null;
    target.ivLightSwitch = null;
    target.menuRatio = null;

    // The listeners capture target, so removing them lets the controller be released after unbind.
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    lightSwitchView.setOnClickListener(null);
    lightSwitchView = null;
  }
}
