/*
 * Binds CompositionActivity's views and wires its click and touch handlers by id. The constructor
 * looks up each required view, casts it to the field's type and stores it on the activity. The
 * four clickable views and the touch-only content view are also kept in fields of this binding so
 * that unbind can detach their listeners. Clicks go through ButterKnife's debouncing listener to
 * the activity's handler methods, and touches on the content view go to onContentTouch. unbind
 * nulls the activity fields and the listener references and may run only once.
 */
package com.tencent.firevideo.publish.ui.composition;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.publish.ui.composition.menu.VideosMenu;
import com.tencent.firevideo.publish.ui.player.CompositionPlayerControlView;

public class CompositionActivity_ViewBinding implements Unbinder {
  private CompositionActivity target;

  /**
   * References to the views that carry listeners, held only so unbind can remove those listeners;
   * the activity's own fields are cleared separately.
   */
  private View ivBackView;

  private View tvSaveView;

  private View tvPublishView;

  private View ivPlayStatusView;

  private View contentTouchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CompositionActivity_ViewBinding(CompositionActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler: findRequiredView finds the view,
    // castView checks its type, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.fj, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.fj, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gh, "field 'tvSave' and method 'onTvSaveClicked'");
    target.tvSave = Utils.castView(view, R.id.gh, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gi, "field 'tvPublish' and method 'onTvPublishClicked'");
    target.tvPublish = Utils.castView(view, R.id.gi, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvPublishClicked();
      }
    });
    target.flPlayerContent = Utils.findRequiredViewAsType(source, R.id.gl, "field 'flPlayerContent'", VideoAspectRadioFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.gm, "field 'ivPlayStatus' and method 'onPlayActionClicked'");
    target.ivPlayStatus = Utils.castView(view, R.id.gm, "field 'ivPlayStatus'", ImageView.class);
    ivPlayStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayActionClicked();
      }
    });
    target.videosMenu = Utils.findRequiredViewAsType(source, R.id.gq, "field 'videosMenu'", VideosMenu.class);
    // rlRoot is cast to DispatchTouchInterceptRelativeLayout, so the layout must use that class
    // under this id or binding fails.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.gf, "field 'rlRoot'", DispatchTouchInterceptRelativeLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.gg, "field 'rlTitleBar'", RelativeLayout.class);
    target.playerControlView = Utils.findRequiredViewAsType(source, R.id.go, "field 'playerControlView'", CompositionPlayerControlView.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.gj, "field 'playerContainer'", FrameLayout.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.gn, "field 'tvVideoTitle'", TextView.class);
    // The four menus are bound as ViewStub objects, so the layout must still hold stubs at these
    // ids when binding runs.
    target.stubRatioMenu = Utils.findRequiredViewAsType(source, R.id.gu, "field 'stubRatioMenu'", ViewStub.class);
    target.stubStickerMenu = Utils.findRequiredViewAsType(source, R.id.gr, "field 'stubStickerMenu'", ViewStub.class);
    target.stubFilterMenu = Utils.findRequiredViewAsType(source, R.id.gs, "field 'stubFilterMenu'", ViewStub.class);
    target.stubMusicClipView = Utils.findRequiredViewAsType(source, R.id.gt, "field 'stubMusicClipView'", ViewStub.class);
    // The content view has no field. It is looked up only to attach the touch listener, and
    // onContentTouch's return value decides whether the touch is consumed.
    view = Utils.findRequiredView(source, R.id.gp, "method 'onContentTouch'");
    contentTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onContentTouch(p1);
        }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind throws instead of clearing the fields twice.
    CompositionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSave = null;
    target.tvPublish = null;
    target.flPlayerContent = null;
    target.ivPlayStatus = null;
    target.videosMenu = null;
    target.rlRoot = null;
    target.rlTitleBar = null;
    target.playerControlView = null;
    target.playerContainer = null;
    target.tvVideoTitle = null;
    target.stubRatioMenu = null;
    target.stubStickerMenu = null;
    target.stubFilterMenu = null;
    target.stubMusicClipView = null;

    // Listeners are removed from the stored views so they no longer call into the activity after
    // unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    ivPlayStatusView.setOnClickListener(null);
    ivPlayStatusView = null;
    contentTouchView.setOnTouchListener(null);
    contentTouchView = null;
  }
}
