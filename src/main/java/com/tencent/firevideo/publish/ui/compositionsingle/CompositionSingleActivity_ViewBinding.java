/*
 * Connects a CompositionSingleActivity to its layout. The constructor finds each required view in
 * source by id, casts it to the declared class and writes it into the activity's field of the same
 * name. Seven of those views also get debounced click listeners that call the activity's handlers.
 * unbind clears every bound field and detaches the seven listeners, and throws if it is called a
 * second time. The activity's player and surfaceView fields are not touched here.
 */
package com.tencent.firevideo.publish.ui.compositionsingle;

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
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.publish.ui.composition.menu.AspectRatioMenu;
import com.tencent.firevideo.publish.ui.composition.menu.FilterMenu;

public class CompositionSingleActivity_ViewBinding implements Unbinder {
    private CompositionSingleActivity target;

    /**
     * These keep each view that has a listener, so unbind can still detach the listener after the
     * activity's fields are nulled.
     */
    private View viewBack;
    private View viewSave;
    private View viewPublish;
    private View viewPlayerContent;
    private View viewPlayStatus;
    private View viewMenuFilter;
    private View viewMenuMusic;

    @UiThread
    public CompositionSingleActivity_ViewBinding(CompositionSingleActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fj, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.fj, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // The back icon calls onViewClicked, which delegates to onBackPressed and its confirmation
        // dialog. Debouncing keeps a double tap from opening two dialogs in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fk, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gh, "field 'tvSave' and method 'onTvSaveClicked'");
        target.tvSave = Utils.castView(view, R.id.gh, "field 'tvSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvSaveClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.gi, "field 'tvPublish' and method 'onTvPublishClicked'");
        target.tvPublish = Utils.castView(view, R.id.gi, "field 'tvPublish'", TextView.class);
        viewPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvPublishClicked();
            }
        });
        target.llEditing = Utils.findRequiredViewAsType(source, R.id.fm, "field 'llEditing'", LinearLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.gg, "field 'rlTitleBar'", RelativeLayout.class);
        // Tapping anywhere on the player container calls onPauseClicked. Because ivPlayStatus has
        // its own listener, a tap on that icon runs onPlayActionClicked instead.
        view = Utils.findRequiredView(source, R.id.gl, "field 'flPlayerContent' and method 'onPauseClicked'");
        target.flPlayerContent = Utils.castView(view, R.id.gl, "field 'flPlayerContent'", VideoAspectRadioFrameLayout.class);
        viewPlayerContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPauseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.gm, "field 'ivPlayStatus' and method 'onPlayActionClicked'");
        target.ivPlayStatus = Utils.castView(view, R.id.gm, "field 'ivPlayStatus'", ImageView.class);
        viewPlayStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayActionClicked();
            }
        });
        target.menuRatio = Utils.findRequiredViewAsType(source, R.id.gv, "field 'menuRatio'", AspectRatioMenu.class);
        target.menuFilter = Utils.findRequiredViewAsType(source, R.id.gw, "field 'menuFilter'", FilterMenu.class);
        target.ivMenuFilter = Utils.findRequiredViewAsType(source, R.id.gz, "field 'ivMenuFilter'", ImageView.class);
        target.tvMenuFilter = Utils.findRequiredViewAsType(source, R.id.h0, "field 'tvMenuFilter'", TextView.class);
        // Click debouncing here also limits how often onLlMenuFilterClicked can ask the presenter
        // for a video frame.
        view = Utils.findRequiredView(source, R.id.gy, "field 'llMenuFilter' and method 'onLlMenuFilterClicked'");
        target.llMenuFilter = Utils.castView(view, R.id.gy, "field 'llMenuFilter'", LinearLayout.class);
        viewMenuFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuFilterClicked();
            }
        });
        target.ivMenuMusic = Utils.findRequiredViewAsType(source, R.id.h2, "field 'ivMenuMusic'", ImageView.class);
        target.tvMenuMusic = Utils.findRequiredViewAsType(source, R.id.h3, "field 'tvMenuMusic'", TextView.class);
        // The music entry is wired to onLlMenuMusicClicked, which has an empty body.
        view = Utils.findRequiredView(source, R.id.h1, "field 'llMenuMusic' and method 'onLlMenuMusicClicked'");
        target.llMenuMusic = Utils.castView(view, R.id.h1, "field 'llMenuMusic'", LinearLayout.class);
        viewMenuMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLlMenuMusicClicked();
            }
        });
        target.llMenu = Utils.findRequiredViewAsType(source, R.id.gx, "field 'llMenu'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompositionSingleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.tvPublish = null;
        target.llEditing = null;
        target.rlTitleBar = null;
        target.flPlayerContent = null;
        target.ivPlayStatus = null;
        target.menuRatio = null;
        target.menuFilter = null;
        target.ivMenuFilter = null;
        target.tvMenuFilter = null;
        target.llMenuFilter = null;
        target.ivMenuMusic = null;
        target.tvMenuMusic = null;
        target.llMenuMusic = null;
        target.llMenu = null;

        // Each listener captured the constructor's target, so removing it lets the activity be
        // collected once its views are released. After this, taps on these views call nothing.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewPublish.setOnClickListener(null);
        viewPublish = null;
        viewPlayerContent.setOnClickListener(null);
        viewPlayerContent = null;
        viewPlayStatus.setOnClickListener(null);
        viewPlayStatus = null;
        viewMenuFilter.setOnClickListener(null);
        viewMenuFilter = null;
        viewMenuMusic.setOnClickListener(null);
        viewMenuMusic = null;
    }
}
