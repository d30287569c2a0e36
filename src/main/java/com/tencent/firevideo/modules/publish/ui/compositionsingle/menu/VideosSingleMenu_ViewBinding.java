/*
 * Connects a VideosSingleMenu's four image fields to the views under a source view and sends taps
 * on four views to the menu's click methods. The sticker image is both a field and a click target.
 * The clip, filter and music views are looked up only to receive listeners. unbind reverses all of
 * this and may run only once.
 */
package com.tencent.firevideo.modules.publish.ui.compositionsingle.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.music.view.AutoRotateTXImageView;

public class VideosSingleMenu_ViewBinding implements Unbinder {
    private VideosSingleMenu target;

    /**
     * Click views are kept only so unbind can detach their listeners.
     */
    private View stickerClickView;

    private View clipClickView;

    private View filterClickView;

    private View musicClickView;

    @UiThread
    public VideosSingleMenu_ViewBinding(final VideosSingleMenu target, View source) {
        this.target = target;

        View view;
        // The view is assigned inside the call so the same object becomes both mStickerIv and the
        // sticker click source.
        target.mStickerIv = Utils.castView(view = Utils.findRequiredView(source, R.id.afy, "field 'mStickerIv' and method 'showSticker'"), R.id.afy, "field 'mStickerIv'", ImageView.class);
        stickerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSticker();
            }
        });
        target.mMusicIconIv = Utils.findRequiredViewAsType(source, R.id.ag7, "field 'mMusicIconIv'", ImageView.class);
        target.mMusicThumbnailIv = Utils.findRequiredViewAsType(source, R.id.ag8, "field 'mMusicThumbnailIv'", AutoRotateTXImageView.class);
        target.mMusicDotIv = Utils.findRequiredViewAsType(source, R.id.ag9, "field 'mMusicDotIv'", ImageView.class);
        // No field on the menu holds these views; they exist here only as listener hosts.
        this.clipClickView = Utils.findRequiredView(source, R.id.afx, "method 'showClip'");
        this.clipClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showClip();
            }
        });
        this.filterClickView = Utils.findRequiredView(source, R.id.ag1, "method 'showFilter'");
        this.filterClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFilter();
            }
        });
        this.musicClickView = Utils.findRequiredView(source, R.id.ag4, "method 'showMusic'");
        this.musicClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMusic();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideosSingleMenu target = this.target;
        // Nulling target first makes a repeated unbind throw rather than act on already cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mStickerIv = null;
        target.mMusicIconIv = null;
        target.mMusicThumbnailIv = null;
        target.mMusicDotIv = null;
        // Removing the listeners drops their captured reference to the menu, so the views no
        // longer keep it reachable.
        this.stickerClickView.setOnClickListener(null);
        this.stickerClickView = null;
        this.clipClickView.setOnClickListener(null);
        this.clipClickView = null;
        this.filterClickView.setOnClickListener(null);
        this.filterClickView = null;
        this.musicClickView.setOnClickListener(null);
        this.musicClickView = null;
    }
}
