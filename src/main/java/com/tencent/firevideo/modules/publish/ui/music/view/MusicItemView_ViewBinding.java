/*
 * Binds MusicItemView to its layout for ButterKnife: the constructor looks up each view by id,
 * casts it into the matching target field, and wires click listeners to play, pause, collect,
 * choose and toQQMusic. Views that get a listener are also kept in fields of this binding so
 * unbind can detach them. unbind nulls every target view field and removes every listener; a
 * second call throws IllegalStateException.
 */
package com.tencent.firevideo.modules.publish.ui.music.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;

public class MusicItemView_ViewBinding implements Unbinder {
  private MusicItemView target;

  /**
   * The View fields from here down hold only the views that received click listeners, so unbind
   * can remove those listeners.
   */
  private View viewCover;

  private View viewPlay;

  private View viewPause;

  private View viewCollect;

  private View viewQQMusicText;

  private View viewQQMusicIcon;

  private View viewChoose;

  private View viewItem;

  @UiThread
  public MusicItemView_ViewBinding(MusicItemView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.adl, "field 'mCoverIv' and method 'pause'");
    // The cover view is both stored in mCoverIv and wired to pause.
    target.mCoverIv = Utils.castView(view, R.id.adl, "field 'mCoverIv'", AutoRotateTXImageView.class);
    viewCover = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // triggers pause only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pause();
      }
    });
    // Views without a click handler are found and cast in a single call.
    target.mLoadingPag = Utils.findRequiredViewAsType(source, R.id.adm, "field 'mLoadingPag'", TxPAGView.class);
    view = Utils.findRequiredView(source, R.id.adn, "field 'mPlayIv' and method 'play'");
    target.mPlayIv = Utils.castView(view, R.id.adn, "field 'mPlayIv'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    // pause is reachable from two views: this pause icon and the cover above.
    view = Utils.findRequiredView(source, R.id.ado, "field 'mPauseIv' and method 'pause'");
    target.mPauseIv = Utils.castView(view, R.id.ado, "field 'mPauseIv'", ImageView.class);
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pause();
      }
    });
    view = Utils.findRequiredView(source, R.id.adp, "field 'mCollectIv' and method 'collect'");
    target.mCollectIv = Utils.castView(view, R.id.adp, "field 'mCollectIv'", ImageView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.adq, "field 'mTitleTv'", TextView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.adr, "field 'mDurationTv'", TextView.class);
    // The QQ Music text and icon both lead to toQQMusic.
    view = Utils.findRequiredView(source, R.id.ads, "field 'mQQMusicTv' and method 'toQQMusic'");
    target.mQQMusicTv = Utils.castView(view, R.id.ads, "field 'mQQMusicTv'", TextView.class);
    viewQQMusicText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toQQMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.adt, "field 'mQQMusicIv' and method 'toQQMusic'");
    target.mQQMusicIv = Utils.castView(view, R.id.adt, "field 'mQQMusicIv'", ImageView.class);
    viewQQMusicIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toQQMusic();
      }
    });
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.adu, "field 'mAuthorTv'", TextView.class);
    target.mFlyingPag = Utils.findRequiredViewAsType(source, R.id.adv, "field 'mFlyingPag'", TxPAGView.class);
    view = Utils.findRequiredView(source, R.id.adw, "field 'mChooseTv' and method 'choose'");
    target.mChooseTv = Utils.castView(view, R.id.adw, "field 'mChooseTv'", TencentTextView.class);
    viewChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose();
      }
    });
    // This view has no field in the target; it is only the second click source for play, matching
    // the two ids on MusicItemView's play.
    view = Utils.findRequiredView(source, R.id.adk, "method 'play'");
    viewItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicItemView target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point MusicItemView must not touch its bound views, since every one of these
    // fields is null.
    target.mCoverIv = null;
    target.mLoadingPag = null;
    target.mPlayIv = null;
    target.mPauseIv = null;
    target.mCollectIv = null;
    target.mTitleTv = null;
    target.mDurationTv = null;
    target.mQQMusicTv = null;
    target.mQQMusicIv = null;
    target.mAuthorTv = null;
    target.mFlyingPag = null;
    target.mChooseTv = null;

    // The anonymous listeners hold the constructor's target parameter rather than this.target, so
    // only removing them stops clicks from reaching the view after unbind.
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewQQMusicText.setOnClickListener(null);
    viewQQMusicText = null;
    viewQQMusicIcon.setOnClickListener(null);
    viewQQMusicIcon = null;
    viewChoose.setOnClickListener(null);
    viewChoose = null;
    viewItem.setOnClickListener(null);
    viewItem = null;
  }
}
