/*
 * Binds the views of a VideoPublishActivity layout to the activity's fields and wires two click
 * handlers, following the ButterKnife Unbinder pattern. The constructor looks up each view by id
 * in source through Utils.a, with a string naming the field or method it serves, and stores the
 * result on the target. unbind undoes this exactly once: it clears the target reference, sets
 * every bound field to null and removes both click listeners, and any later call throws
 * IllegalStateException.
 */
package com.tencent.firevideo.publish.ui.publish;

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
import com.tencent.firevideo.library.view.timepicker.JumpSupportTimePicker;
import com.tencent.firevideo.view.keyboardaction.KeyBoardAutoCoverRelativeLayout;

public class VideoPublishActivity_ViewBinding implements Unbinder {
    private VideoPublishActivity target;

    /**
     * Kept only so that unbind can remove the back-click listener; saveQuitClickView serves the
     * same purpose.
     */
    private View backClickView;

    private View saveQuitClickView;

    /**
     * All field lookups run first, then the two click bindings, then the avatar array, all against
     * the same source view.
     */
    @UiThread
    public VideoPublishActivity_ViewBinding(VideoPublishActivity target, View source) {
        this.target = target;

        View view;
        target.rl_root = Utils.a(source, R.id.gf, "field 'rl_root'", KeyBoardAutoCoverRelativeLayout.class);
        target.timePicker = Utils.a(source, R.id.i2, "field 'timePicker'", JumpSupportTimePicker.class);
        target.ll_select_export = Utils.a(source, 2131755346, "field 'll_select_export'", LinearLayout.class);
        target.rl_at_friends = Utils.a(source, R.id.ia, "field 'rl_at_friends'", RelativeLayout.class);
        target.rl_location = Utils.a(source, R.id.i7, "field 'rl_location'", RelativeLayout.class);
        target.tv_export_status = Utils.a(source, R.id.is, "field 'tv_export_status'", TextView.class);
        target.pb_export_percent = Utils.a(source, R.id.in, "field 'pb_export_percent'", ProgressBar.class);
        target.v_et_bg = Utils.a(source, R.id.i8, "field 'v_et_bg'");
        target.et_title = Utils.a(source, R.id.i6, "field 'et_title'", EditText.class);
        target.tv_input_length = Utils.a(source, R.id.i9, "field 'tv_input_length'", TextView.class);
        target.space_input = Utils.a(source, R.id.i_, "field 'space_input'", Space.class);
        target.tv_location = Utils.a(source, R.id.ic, "field 'tv_location'", TextView.class);
        target.iv_location_more = Utils.a(source, R.id.id, "field 'iv_location_more'", ImageView.class);
        target.v_location_click_area = Utils.a(source, R.id.ie, "field 'v_location_click_area'");
        target.iv_at_more = Utils.a(source, R.id.ig, "field 'iv_at_more'", ImageView.class);
        target.v_at_click_area = Utils.a(source, R.id.im, "field 'v_at_click_area'");
        target.playerview = Utils.a(source, R.id.hi, "field 'playerview'", CustomPlayerView.class);
        target.fl_player_content = Utils.a(source, R.id.gl, "field 'fl_player_content'", FrameLayout.class);
        target.fl_player_content_root = Utils.a(source, R.id.i1, "field 'fl_player_content_root'", FrameLayout.class);
        target.tv_publish2secret = Utils.a(source, R.id.ip, "field 'tv_publish2secret'", TextView.class);
        target.iv_publish2secret = Utils.a(source, R.id.io, "field 'iv_publish2secret'", ImageView.class);
        target.iv_save2local = Utils.a(source, R.id.iq, "field 'iv_save2local'", ImageView.class);
        target.tv_save2local = Utils.a(source, R.id.ir, "field 'tv_save2local'", TextView.class);
        target.tv_preview_cover = Utils.a(source, R.id.i4, "field 'tv_preview_cover'", TextView.class);
        target.fl_cover_tips = Utils.a(source, R.id.i3, "field 'fl_cover_tips'", VideoAspectRadioFrameLayout.class);
        view = Utils.a(source, R.id.fj, "method 'onBackClicked'");
        backClickView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before doClick calls
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        view = Utils.a(source, R.id.i5, "method 'onSaveAndQuitClicked'");
        saveQuitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveAndQuitClicked();
            }
        });
        // Five separate views, with ids ih through il, are gathered into one array field in that
        // order, which is the order the activity sees.
        target.iv_avatars = Utils.a(new TXImageView[]{Utils.a(source, R.id.ih, "field 'iv_avatars'", TXImageView.class),
                Utils.a(source, R.id.ii, "field 'iv_avatars'", TXImageView.class),
                Utils.a(source, R.id.ij, "field 'iv_avatars'", TXImageView.class),
                Utils.a(source, R.id.ik, "field 'iv_avatars'", TXImageView.class),
                Utils.a(source, R.id.il, "field 'iv_avatars'", TXImageView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first; a second unbind then finds null and
        // throws.
        VideoPublishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor is set back to null here, so the activity no longer
        // holds the views.
        target.rl_root = null;
        target.timePicker = null;
        target.ll_select_export = null;
        target.rl_at_friends = null;
        target.rl_location = null;
        target.tv_export_status = null;
        target.pb_export_percent = null;
        target.v_et_bg = null;
        target.et_title = null;
        target.tv_input_length = null;
        target.space_input = null;
        target.tv_location = null;
        target.iv_location_more = null;
        target.v_location_click_area = null;
        target.iv_at_more = null;
        target.v_at_click_area = null;
        target.playerview = null;
        target.fl_player_content = null;
        target.fl_player_content_root = null;
        target.tv_publish2secret = null;
        target.iv_publish2secret = null;
        target.iv_save2local = null;
        target.tv_save2local = null;
        target.tv_preview_cover = null;
        target.fl_cover_tips = null;
        target.iv_avatars = null;

        // Listeners are removed so the two views no longer hold callbacks into the activity.
        backClickView.setOnClickListener(null);
        backClickView = null;
        saveQuitClickView.setOnClickListener(null);
        saveQuitClickView = null;
    }
}
