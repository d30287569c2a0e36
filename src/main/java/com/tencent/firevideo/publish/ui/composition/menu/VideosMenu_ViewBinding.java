/*
 * Connects a VideosMenu to the views in its layout. The constructor finds each required view in
 * source by id, casts it to the declared type and stores it in the matching target field. For nine
 * of those views it also installs a debounced click listener that calls a handler method on the
 * target. unbind undoes all of this by clearing every bound target field and detaching those nine
 * listeners. The constructor must run on the UI thread before the target reads any bound field,
 * and unbind may be called only once.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.composition.TemplatesEditRecycleView;
import com.tencent.firevideo.publish.ui.music.view.AutoRotateTXImageView;
import com.tencent.firevideo.view.fontview.DINAlternateBoldTextView;

/**
 * A null target marks the binding as already cleared, and unbind relies on that to reject a second
 * call.
 */
public class VideosMenu_ViewBinding implements Unbinder {
    private VideosMenu target;

    /**
     * These fields keep each view that received a click listener. unbind nulls the matching target
     * fields first, so it needs these to still reach the views and detach the listeners.
     */
    private View viewMenuPlay;
    private View viewMenuUpdate;
    private View viewMenuUpload;
    private View viewAdd;
    private View viewMenuSticker;
    private View viewMenuFilter;
    private View viewMenuMusic;
    private View viewMenuClip;
    private View viewMenuDelete;

    @UiThread
    public VideosMenu_ViewBinding(VideosMenu target, View source) {
        this.target = target;

        target.tvTemplateName = Utils.findRequiredViewAsType(source, R.id.a3y, "field 'tvTemplateName'", TextView.class);
        target.llMenuRecord = Utils.findRequiredViewAsType(source, R.id.a4i, "field 'llMenuRecord'", LinearLayout.class);
        // This local is reused for every clickable view. Each view is looked up once, kept for the
        // target field via castView, kept for unbind via a view field, and then given its
        // listener.
        View view;
        view = Utils.findRequiredView(source, R.id.a4o, "field 'llMenuPlay' and method 'onLlMenuPlayClicked'");
        target.llMenuPlay = Utils.castView(view, R.id.a4o, "field 'llMenuPlay'", LinearLayout.class);
        viewMenuPlay = view;
        // DebouncingOnClickListener drops further clicks until its re-enable step, posted to the
        // main thread, has run, so a quick double tap calls the handler once. The anonymous class
        // captures the constructor's target parameter, not the field, so it keeps the menu
        // reachable until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuPlayClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.a4h, "field 'llMenuUpdate' and method 'onLlMenuUpdateClicked'");
        target.llMenuUpdate = Utils.castView(view, R.id.a4h, "field 'llMenuUpdate'", LinearLayout.class);
        viewMenuUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuUpdateClicked();
            }
        });
        target.flMenuTitle = Utils.findRequiredViewAsType(source, R.id.a3x, "field 'flMenuTitle'", FrameLayout.class);
        target.llVideos = Utils.findRequiredViewAsType(source, R.id.a40, "field 'llVideos'", LinearLayout.class);
        target.flMenus = Utils.findRequiredViewAsType(source, R.id.a46, "field 'flMenus'", FrameLayout.class);
        target.musicThumbnail = Utils.findRequiredViewAsType(source, R.id.sk, "field 'musicThumbnail'", AutoRotateTXImageView.class);
        target.ivMusic = Utils.findRequiredViewAsType(source, R.id.a4b, "field 'ivMusic'", ImageView.class);
        target.tvMenuPlay = Utils.findRequiredViewAsType(source, R.id.a4p, "field 'tvMenuPlay'", TextView.class);
        // vThumbnailDot is bound with plain findRequiredView, so no class check is made on it.
        target.vThumbnailDot = Utils.findRequiredView(source, R.id.a4c, "field 'vThumbnailDot'");
        target.ivFilterIcon = Utils.findRequiredViewAsType(source, R.id.a48, "field 'ivFilterIcon'", ImageView.class);
        target.tvFilterText = Utils.findRequiredViewAsType(source, R.id.a49, "field 'tvFilterText'", TextView.class);
        target.flMusicThumbnail = Utils.findRequiredViewAsType(source, R.id.a4a, "field 'flMusicThumbnail'", FrameLayout.class);
        target.ivTemplateItemUpload = Utils.findRequiredViewAsType(source, R.id.a4m, "field 'ivTemplateItemUpload'", ImageView.class);
        target.tvTemplateItemUpload = Utils.findRequiredViewAsType(source, R.id.a4n, "field 'tvTemplateItemUpload'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a4l, "field 'llMenuUpload' and method 'onLlMenuUploadClicked'");
        target.llMenuUpload = Utils.castView(view, R.id.a4l, "field 'llMenuUpload'", LinearLayout.class);
        viewMenuUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuUploadClicked();
            }
        });
        // Unlike the other clickable entries here, which are layouts, tvAdd is cast to TextView.
        // Changing its class in the layout makes castView throw.
        view = Utils.findRequiredView(source, R.id.a3z, "field 'tvAdd' and method 'onTvAddClicked'");
        target.tvAdd = Utils.castView(view, R.id.a3z, "field 'tvAdd'", TextView.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvAddClicked();
            }
        });
        target.llStatus = Utils.findRequiredViewAsType(source, R.id.a41, "field 'llStatus'", LinearLayout.class);
        target.tvEditStatus = Utils.findRequiredViewAsType(source, R.id.a42, "field 'tvEditStatus'", TextView.class);
        target.rvItems = Utils.findRequiredViewAsType(source, R.id.a45, "field 'rvItems'", TemplatesEditRecycleView.class);
        target.flTemplates = Utils.findRequiredViewAsType(source, R.id.a44, "field 'flTemplates'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.a47, "field 'llMenuSticker' and method 'onLlMenuStickerClicked'");
        target.llMenuSticker = Utils.castView(view, R.id.a47, "field 'llMenuSticker'", LinearLayout.class);
        viewMenuSticker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuStickerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.gy, "field 'llMenuFilter' and method 'onLlMenuFilterClicked'");
        target.llMenuFilter = Utils.castView(view, R.id.gy, "field 'llMenuFilter'", LinearLayout.class);
        viewMenuFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuFilterClicked();
            }
        });
        target.tvMenuMusic = Utils.findRequiredViewAsType(source, R.id.h3, "field 'tvMenuMusic'", TextView.class);
        // rlMenuMusic is cast to RelativeLayout while the other menu entries are LinearLayouts.
        // The layout must keep that class or binding fails at runtime.
        view = Utils.findRequiredView(source, R.id.a4_, "field 'rlMenuMusic' and method 'onRlMenuMusicClicked'");
        target.rlMenuMusic = Utils.castView(view, R.id.a4_, "field 'rlMenuMusic'", RelativeLayout.class);
        viewMenuMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRlMenuMusicClicked();
            }
        });
        target.llMenu = Utils.findRequiredViewAsType(source, R.id.gx, "field 'llMenu'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.a4e, "field 'llMenuClip' and method 'onLlMenuClipClicked'");
        target.llMenuClip = Utils.castView(view, R.id.a4e, "field 'llMenuClip'", LinearLayout.class);
        viewMenuClip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuClipClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.a4f, "field 'llMenuDelete' and method 'onLlMenuDeleteClicked'");
        target.llMenuDelete = Utils.castView(view, R.id.a4f, "field 'llMenuDelete'", LinearLayout.class);
        viewMenuDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuDeleteClicked();
            }
        });
        target.llMenuEditVideo = Utils.findRequiredViewAsType(source, R.id.a4d, "field 'llMenuEditVideo'", LinearLayout.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.a43, "field 'tvCount'", DINAlternateBoldTextView.class);
        target.tvMenuDelete = Utils.findRequiredViewAsType(source, R.id.a4g, "field 'tvMenuDelete'", TextView.class);
        target.ivTemplateItemUpdate = Utils.findRequiredViewAsType(source, R.id.a4j, "field 'ivTemplateItemUpdate'", ImageView.class);
        target.tvTemplateItemUpdate = Utils.findRequiredViewAsType(source, R.id.a4k, "field 'tvTemplateItemUpdate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideosMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references keeps the target from holding views after unbind. The
        // listeners are removed afterwards because they hold the target themselves.
        target.tvTemplateName = null;
        target.llMenuRecord = null;
        target.llMenuPlay = null;
        target.llMenuUpdate = null;
        target.flMenuTitle = null;
        target.llVideos = null;
        target.flMenus = null;
        target.musicThumbnail = null;
        target.ivMusic = null;
        target.tvMenuPlay = null;
        target.vThumbnailDot = null;
        target.ivFilterIcon = null;
        target.tvFilterText = null;
        target.flMusicThumbnail = null;
        target.ivTemplateItemUpload = null;
        target.tvTemplateItemUpload = null;
        target.llMenuUpload = null;
        target.tvAdd = null;
        target.llStatus = null;
        target.tvEditStatus = null;
        target.rvItems = null;
        target.flTemplates = null;
        target.llMenuSticker = null;
        target.llMenuFilter = null;
        target.tvMenuMusic = null;
        target.rlMenuMusic = null;
        target.llMenu = null;
        target.llMenuClip = null;
        target.llMenuDelete = null;
        target.llMenuEditVideo = null;
        target.tvCount = null;
        target.tvMenuDelete = null;
        target.ivTemplateItemUpdate = null;
        target.tvTemplateItemUpdate = null;

        // Clearing each listener breaks the view-to-listener-to-target chain. After this, clicks
        // on these views do nothing.
        viewMenuPlay.setOnClickListener(null);
        viewMenuPlay = null;
        viewMenuUpdate.setOnClickListener(null);
        viewMenuUpdate = null;
        viewMenuUpload.setOnClickListener(null);
        viewMenuUpload = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewMenuSticker.setOnClickListener(null);
        viewMenuSticker = null;
        viewMenuFilter.setOnClickListener(null);
        viewMenuFilter = null;
        viewMenuMusic.setOnClickListener(null);
        viewMenuMusic = null;
        viewMenuClip.setOnClickListener(null);
        viewMenuClip = null;
        viewMenuDelete.setOnClickListener(null);
        viewMenuDelete = null;
    }
}
