/*
 * Connects VideoFrameFragment's annotated fields to views looked up by id in the given root, and
 * wires the auto, rotate and confirm layouts to the fragment's click handlers. unbind reverses all
 * of this and can be called only once.
 */
package com.tencent.firevideo.modules.publish.ui.frame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class VideoFrameFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call be detected.
   */
  private VideoFrameFragment target;

  /**
   * The clickable views are kept so that unbind can remove their click listeners after the
   * fragment's fields have been cleared.
   */
  private View autoView;

  private View rotateView;

  private View confirmView;

  @UiThread
  public VideoFrameFragment_ViewBinding(final VideoFrameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.gw, "field 'mPlayerView'", FramePlayerView.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.hv, "field 'rlTitleBar'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.oz, "field 'ivClose'", ImageView.class);
    target.tvAuto = Utils.findRequiredViewAsType(source, R.id.pm, "field 'tvAuto'", TextView.class);
    target.ivAuto = Utils.findRequiredViewAsType(source, R.id.pl, "field 'ivAuto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pk, "field 'llAuto' and method 'onAutoClick'");
    target.llAuto = Utils.castView(view, R.id.pk, "field 'llAuto'", LinearLayout.class);
    autoView = view;
    // DebouncingOnClickListener drops a click that follows another very closely; this is separate
    // from the 500 ms ClickGuard check inside the fragment's handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pn, "field 'llRotate' and method 'onRotateClick'");
    target.llRotate = Utils.castView(view, R.id.pn, "field 'llRotate'", LinearLayout.class);
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pp, "field 'llConfirm' and method 'onConfirmClick'");
    target.llConfirm = Utils.castView(view, R.id.pp, "field 'llConfirm'", LinearLayout.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.videoFrameGridView = Utils.findRequiredViewAsType(source, R.id.ph, "field 'videoFrameGridView'", VideoFrameGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFrameFragment target = this.target;
    // A second unbind fails here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.rlTitleBar = null;
    target.ivClose = null;
    target.tvAuto = null;
    target.ivAuto = null;
    target.llAuto = null;
    target.llRotate = null;
    target.llConfirm = null;
    target.videoFrameGridView = null;

    // Listeners are removed so that the views no longer reach the fragment through these anonymous
    // classes.
    autoView.setOnClickListener(null);
    autoView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
