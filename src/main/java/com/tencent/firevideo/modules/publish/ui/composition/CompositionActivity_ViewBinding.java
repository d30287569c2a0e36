/*
 * Wires a CompositionActivity to its layout. The constructor looks up each required view in source
 * by id and stores it in the activity's fields. It attaches listeners that send clicks on the back
 * button, publish text, player container and play-status icon, and touches on the content view, to
 * the activity's handler methods. The five views that get listeners are also kept in this
 * binding's own fields so unbind can detach them later. unbind clears every activity field and
 * listener and may run only once, because the cleared target makes a second call throw.
 */
package com.tencent.firevideo.modules.publish.ui.composition;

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
import com.tencent.firevideo.modules.publish.ui.composition.menu.VideosMenu;
import com.tencent.firevideo.modules.publish.ui.player.CompositionPlayerControlView;

public class CompositionActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private CompositionActivity target;

    /**
     * Views that got listeners. They are held here because unbind nulls the activity's own fields
     * before it removes the listeners.
     */
    private View viewIvBack;
    private View viewTvPublish;
    private View viewPlayerContainer;
    private View viewIvPlayStatus;
    private View viewContent;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CompositionActivity_ViewBinding(final CompositionActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType throws if source has no view with this id or the view is
        // not of the given type. A layout change therefore fails at bind time instead of leaving a
        // null field to fail later.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.hu, "field 'rlRoot'", DispatchTouchInterceptRelativeLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.hv, "field 'rlTitleBar'", RelativeLayout.class);
        // For views that carry a handler, the lookup and the cast are split so the plain View can
        // be reused for the listener and saved for unbind.
        view = Utils.findRequiredView(source, R.id.gd, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(
                view, R.id.gd, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks on any debounced view until
        // a re-enable it posts to the main thread has run. A fast double tap therefore calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.hw, "field 'tvPublish' and method 'onTvPublishClicked'");
        target.tvPublish = Utils.castView(
                view, R.id.hw, "field 'tvPublish'", TextView.class);
        viewTvPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvPublishClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.hx, "field 'playerContainer' and method 'onPauseClicked'");
        target.playerContainer = Utils.castView(
                view, R.id.hx, "field 'playerContainer'", FrameLayout.class);
        viewPlayerContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPauseClicked();
            }
        });
        target.flPlayerContent = Utils.findRequiredViewAsType(source, R.id.hz, "field 'flPlayerContent'", VideoAspectRadioFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.i0, "field 'ivPlayStatus' and method 'onPlayActionClicked'");
        target.ivPlayStatus = Utils.castView(
                view, R.id.i0, "field 'ivPlayStatus'", ImageView.class);
        viewIvPlayStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayActionClicked();
            }
        });
        target.playerControlView = Utils.findRequiredViewAsType(source, R.id.i1, "field 'playerControlView'", CompositionPlayerControlView.class);
        target.videosMenu = Utils.findRequiredViewAsType(source, R.id.i3, "field 'videosMenu'", VideosMenu.class);
        target.stubFilterMenu = Utils.findRequiredViewAsType(source, R.id.i5, "field 'stubFilterMenu'", ViewStub.class);
        target.stubMusicClipView = Utils.findRequiredViewAsType(source, R.id.i6, "field 'stubMusicClipView'", ViewStub.class);
        // R.id.i2 is bound only for its touch handler, and the activity gets no field for it.
        view = Utils.findRequiredView(source, R.id.i2, "method 'onContentTouch'");
        viewContent = view;
        // This listener is not debounced. Every MotionEvent is passed on, and the activity's
        // return value decides whether the view consumes it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onContentTouch(event);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable after the field is cleared just below.
        CompositionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlRoot = null;
        target.rlTitleBar = null;
        target.ivBack = null;
        target.tvPublish = null;
        target.playerContainer = null;
        target.flPlayerContent = null;
        target.ivPlayStatus = null;
        target.playerControlView = null;
        target.videosMenu = null;
        target.stubFilterMenu = null;
        target.stubMusicClipView = null;

        // Detaching the listeners stops the anonymous classes, which capture the activity, from
        // keeping it reachable through these views.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvPublish.setOnClickListener(null);
        viewTvPublish = null;
        viewPlayerContainer.setOnClickListener(null);
        viewPlayerContainer = null;
        viewIvPlayStatus.setOnClickListener(null);
        viewIvPlayStatus = null;
        viewContent.setOnTouchListener(null);
        viewContent = null;
    }
}
