/*
 * Binds VideoPublishActivity's view fields to views found by id in a source view, following
 * ButterKnife's Unbinder contract. The constructor looks up each required view as its declared
 * type and wires the back and save-and-quit views to debounced click handlers on the activity. It
 * also gathers five avatar image views into one list. unbind reverses all of this: it clears every
 * field and detaches both click listeners, and it may run only once.
 */
package com.tencent.firevideo.modules.publish.ui.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.modules.publish.ui.racetrack.SelectRaceTrackDescTextView;
import com.tencent.firevideo.modules.view.ProgressTextView;
import com.tencent.firevideo.modules.view.keyboardaction.KeyBoardAutoCoverRelativeLayout;

public class VideoPublishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private VideoPublishActivity target;

  /**
   * Kept only so that unbind can remove the click listener set in the constructor.
   */
  private View viewBack;

  private View viewSaveAndQuit;

  @UiThread
  public VideoPublishActivity_ViewBinding(final VideoPublishActivity target, View source) {
    this.target = target;

    View view;
    // Fields are assigned one by one, so if a lookup fails, the fields before it are already set.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.hu, "field 'rl_root'", KeyBoardAutoCoverRelativeLayout.class);
    target.rl_title_bar = Utils.findRequiredViewAsType(source, R.id.hv, "field 'rl_title_bar'", RelativeLayout.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.kg, "field 'timePicker'", TimePicker.class);
    target.ll_select_export = Utils.findRequiredViewAsType(source, R.id.kv, "field 'll_select_export'", LinearLayout.class);
    target.rl_at_friends = Utils.findRequiredViewAsType(source, R.id.kr, "field 'rl_at_friends'", RelativeLayout.class);
    target.rl_yoo_speedway = Utils.findRequiredViewAsType(source, R.id.kj, "field 'rl_yoo_speedway'", RelativeLayout.class);
    target.rl_location = Utils.findRequiredViewAsType(source, R.id.km, "field 'rl_location'", RelativeLayout.class);
    target.pb_export_percent = Utils.findRequiredViewAsType(source, R.id.l9, "field 'pb_export_percent'", ProgressBar.class);
    target.tv_export_percent = Utils.findRequiredViewAsType(source, R.id.l_, "field 'tv_export_percent'", ProgressTextView.class);
    target.tv_export_status = Utils.findRequiredViewAsType(source, R.id.lc, "field 'tv_export_status'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.kh, "field 'et_title'", EditText.class);
    target.tv_input_length = Utils.findRequiredViewAsType(source, R.id.kk, "field 'tv_input_length'", TextView.class);
    target.space_input = Utils.findRequiredViewAsType(source, R.id.kl, "field 'space_input'", Space.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.kt, "field 'tv_location'", TextView.class);
    target.iv_location_more = Utils.findRequiredViewAsType(source, R.id.ku, "field 'iv_location_more'", ImageView.class);
    target.playerview = Utils.findRequiredViewAsType(source, R.id.jf, "field 'playerview'", CustomPlayerView.class);
    target.fl_player_content = Utils.findRequiredViewAsType(source, R.id.hz, "field 'fl_player_content'", FrameLayout.class);
    target.fl_player_content_root = Utils.findRequiredViewAsType(source, R.id.kb, "field 'fl_player_content_root'", FrameLayout.class);
    target.tv_publish2secret = Utils.findRequiredViewAsType(source, R.id.l8, "field 'tv_publish2secret'", TextView.class);
    target.iv_publish2secret = Utils.findRequiredViewAsType(source, R.id.l7, "field 'iv_publish2secret'", ImageView.class);
    target.iv_save2local = Utils.findRequiredViewAsType(source, R.id.l5, "field 'iv_save2local'", ImageView.class);
    target.tv_save2local = Utils.findRequiredViewAsType(source, R.id.l6, "field 'tv_save2local'", TextView.class);
    target.iv_preview_cover = Utils.findRequiredViewAsType(source, R.id.ke, "field 'iv_preview_cover'", ImageView.class);
    target.fl_cover_tips = Utils.findRequiredViewAsType(source, R.id.kd, "field 'fl_cover_tips'", VideoAspectRadioFrameLayout.class);
    target.toast_tv = Utils.findRequiredViewAsType(source, R.id.ka, "field 'toast_tv'", TextView.class);
    target.select_yoo_speedway_desc_tv = Utils.findRequiredViewAsType(source, R.id.kp, "field 'select_yoo_speedway_desc_tv'", SelectRaceTrackDescTextView.class);
    target.rl_export_percent = Utils.findRequiredViewAsType(source, R.id.l4, "field 'rl_export_percent'", FrameLayout.class);
    target.rl_save_export = Utils.findRequiredViewAsType(source, R.id.la, "field 'rl_save_export'", RelativeLayout.class);
    target.iv_yoo_speedway_tip = Utils.findRequiredViewAsType(source, R.id.kn, "field 'iv_yoo_speedway_tip'", ImageView.class);
    target.tv_yoo_speedway_tip = Utils.findRequiredViewAsType(source, R.id.ko, "field 'tv_yoo_speedway_tip'", TextView.class);
    target.iv_yoo_speedway_more = Utils.findRequiredViewAsType(source, R.id.kq, "field 'iv_yoo_speedway_more'", ImageView.class);
    target.iv_at_friends = Utils.findRequiredViewAsType(source, R.id.kw, "field 'iv_at_friends'", ImageView.class);
    target.tv_at_friends = Utils.findRequiredViewAsType(source, R.id.kx, "field 'tv_at_friends'", TextView.class);
    target.iv_at_more = Utils.findRequiredViewAsType(source, R.id.ky, "field 'iv_at_more'", ImageView.class);
    // Typed as a plain View because only a click listener is attached; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.gd, "method 'onBackClicked'");
    viewBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable
    // step, so a burst of taps calls onBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    // Same debounced wiring as the back view, this time routed to onSaveAndQuitClicked.
    view = Utils.findRequiredView(source, R.id.lb, "method 'onSaveAndQuitClicked'");
    viewSaveAndQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveAndQuitClicked();
      }
    });
    // Five separate ids are bound under one field name and kept in the order listed, so
    // iv_avatars.get(0) is the view with id kz.
    target.iv_avatars = Utils.listOf((TXImageView) Utils.findRequiredViewAsType(source, R.id.kz, "field 'iv_avatars'", TXImageView.class), (TXImageView) Utils.findRequiredViewAsType(source, R.id.l0, "field 'iv_avatars'", TXImageView.class), (TXImageView) Utils.findRequiredViewAsType(source, R.id.l1, "field 'iv_avatars'", TXImageView.class), (TXImageView) Utils.findRequiredViewAsType(source, R.id.l2, "field 'iv_avatars'", TXImageView.class), (TXImageView) Utils.findRequiredViewAsType(source, R.id.l3, "field 'iv_avatars'", TXImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPublishActivity target = this.target;
    // Guards against a second unbind, which would otherwise find every field already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any repeated call.
    this.target = null;

    // Releasing each field stops the activity from holding views from this layout after unbinding.
    target.rl_root = null;
    target.rl_title_bar = null;
    target.timePicker = null;
    target.ll_select_export = null;
    target.rl_at_friends = null;
    target.rl_yoo_speedway = null;
    target.rl_location = null;
    target.pb_export_percent = null;
    target.tv_export_percent = null;
    target.tv_export_status = null;
    target.et_title = null;
    target.tv_input_length = null;
    target.space_input = null;
    target.tv_location = null;
    target.iv_location_more = null;
    target.playerview = null;
    target.fl_player_content = null;
    target.fl_player_content_root = null;
    target.tv_publish2secret = null;
    target.iv_publish2secret = null;
    target.iv_save2local = null;
    target.tv_save2local = null;
    target.iv_preview_cover = null;
    target.fl_cover_tips = null;
    target.toast_tv = null;
    target.select_yoo_speedway_desc_tv = null;
    target.rl_export_percent = null;
    target.rl_save_export = null;
    target.iv_yoo_speedway_tip = null;
    target.tv_yoo_speedway_tip = null;
    target.iv_yoo_speedway_more = null;
    target.iv_at_friends = null;
    target.tv_at_friends = null;
    target.iv_at_more = null;
    target.iv_avatars = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSaveAndQuit.setOnClickListener(null);
    viewSaveAndQuit = null;
  }
}
