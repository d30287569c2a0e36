/*
 * Wires TemplateCompositionActivity to its layout. The constructor looks up each required view in
 * source by id, casts it and stores it in the activity's fields. It also attaches debounced click
 * listeners that call playerClick, close and publish. unbind undoes all of this and may run only
 * once per binding.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.modules.publish.sticker.stickerlist.StickerListLayout;
import com.tencent.firevideo.modules.publish.ui.player.CompositionPlayerControlView;
import com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu.RecordBeautyRegulationMenu;

public class TemplateCompositionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TemplateCompositionActivity target;

  /**
   * The three view fields exist only so that unbind can detach the click listeners it set.
   */
  private View viewPlayerContainer;

  private View viewClose;

  private View viewPublish;

  @UiThread
  public TemplateCompositionActivity_ViewBinding(final TemplateCompositionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is of another
    // type, so the layout must contain every id used here.
    target.mTitleBarCl = Utils.findRequiredViewAsType(source, R.id.ip, "field 'mTitleBarCl'", ConstraintLayout.class);
    // This view backs both a field and a click handler, so it is fetched untyped first and then
    // cast.
    view = Utils.findRequiredView(source, R.id.io, "field 'mPlayerContainerFl' and method 'playerClick'");
    target.mPlayerContainerFl = Utils.castView(view, R.id.io, "field 'mPlayerContainerFl'", TemplateReportFramLayout.class);
    viewPlayerContainer = view;
    // Debouncing drops repeat clicks that arrive before the listener re-enables itself, so a quick
    // double tap calls playerClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playerClick();
      }
    });
    target.mPlayerFl = Utils.findRequiredViewAsType(source, R.id.is, "field 'mPlayerFl'", FrameLayout.class);
    target.mPlayerContentFl = Utils.findRequiredViewAsType(source, R.id.it, "field 'mPlayerContentFl'", VideoAspectRadioFrameLayout.class);
    target.mPlayerControlView = Utils.findRequiredViewAsType(source, R.id.iu, "field 'mPlayerControlView'", CompositionPlayerControlView.class);
    target.mEditMenu = Utils.findRequiredViewAsType(source, R.id.iw, "field 'mEditMenu'", TemplateCompositionVideosMenu.class);
    target.mOtherFrameLayout = Utils.findRequiredViewAsType(source, R.id.iy, "field 'mOtherFrameLayout'", FrameLayout.class);
    target.mStickerListLayout = Utils.findRequiredViewAsType(source, R.id.ix, "field 'mStickerListLayout'", StickerListLayout.class);
    target.mStickerListEnterLayout = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mStickerListEnterLayout'", LinearLayout.class);
    target.mGlobalCoverIv = Utils.findRequiredViewAsType(source, R.id.iz, "field 'mGlobalCoverIv'", ImageView.class);
    target.clBeautyMenu = Utils.findRequiredViewAsType(source, R.id.sk, "field 'clBeautyMenu'", RecordBeautyRegulationMenu.class);
    // close and publish are bound only as click targets; the activity keeps no field for these
    // views.
    view = Utils.findRequiredView(source, R.id.iq, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ir, "method 'publish'");
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.publish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the activity's fields can still be cleared after this.target is
    // nulled.
    TemplateCompositionActivity target = this.target;
    // Guards against double unbinding; the second call throws instead of hitting already-nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarCl = null;
    target.mPlayerContainerFl = null;
    target.mPlayerFl = null;
    target.mPlayerContentFl = null;
    target.mPlayerControlView = null;
    target.mEditMenu = null;
    target.mOtherFrameLayout = null;
    target.mStickerListLayout = null;
    target.mStickerListEnterLayout = null;
    target.mGlobalCoverIv = null;
    target.clBeautyMenu = null;

    // The anonymous listeners hold the activity, so detaching them lets it be released even if
    // these views outlive the binding.
    viewPlayerContainer.setOnClickListener(null);
    viewPlayerContainer = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}
