/*
 * Connects a CompositionSingleActivity's view fields to the views under a source view, and routes
 * taps on the back, publish and player-container views to the activity's handler methods. The
 * constructor looks up each id, casts the view to the field's type and stores it on the target. It
 * also keeps the three clickable views in its own fields. unbind is then called once: it nulls the
 * target's fields and detaches those listeners so neither side holds the other.
 */
package com.tencent.firevideo.modules.publish.ui.compositionsingle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.modules.publish.ui.compositionsingle.menu.VideosSingleMenu;
import com.tencent.firevideo.modules.publish.ui.player.CompositionPlayerControlView;

public class CompositionSingleActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value means the bindings were already cleared.
     */
    private CompositionSingleActivity target;

    /**
     * The views that received click listeners are kept here only so unbind can remove those
     * listeners again.
     */
    private View backClickView;
    private View publishClickView;
    private View pauseClickView;

    /**
     * Each required lookup throws when the id is missing under source or the view has the wrong
     * type; the quoted description names the field or method in that error.
     */
    @UiThread
    public CompositionSingleActivity_ViewBinding(final CompositionSingleActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarCl = Utils.findRequiredViewAsType(source, R.id.ic, "field 'mTitleBarCl'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.id, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.id, "field 'mBackIv'", ImageView.class);
        backClickView = view;
        // The debouncing listener drops a tap that arrives before the main thread has handled the
        // previous one, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // One view serves as both the mPublishTv field and the publish click source, so view is
        // assigned inside the call and then saved for unbind.
        target.mPublishTv = Utils.castView(view = Utils.findRequiredView(source, R.id.a4s, "field 'mPublishTv' and method 'onTvPublishClicked'"), R.id.a4s, "field 'mPublishTv'", TextView.class);
        publishClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvPublishClicked();
            }
        });
        // The whole player container is the pause target, so a tap anywhere on it calls
        // onPauseClicked rather than a separate button.
        target.mPlayerContainerFl = Utils.castView(view = Utils.findRequiredView(source, R.id.i9, "field 'mPlayerContainerFl' and method 'onPauseClicked'"), R.id.i9, "field 'mPlayerContainerFl'", FrameLayout.class);
        pauseClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPauseClicked();
            }
        });
        target.mPlayerContentFl = Utils.findRequiredViewAsType(source, R.id.i_, "field 'mPlayerContentFl'", VideoAspectRadioFrameLayout.class);
        target.mStickerContainerFl = Utils.findRequiredViewAsType(source, R.id.ia, "field 'mStickerContainerFl'", FrameLayout.class);
        target.mStickerContentFl = Utils.findRequiredViewAsType(source, R.id.ib, "field 'mStickerContentFl'", FrameLayout.class);
        target.mPlayerControlV = Utils.findRequiredViewAsType(source, R.id.ih, "field 'mPlayerControlV'", CompositionPlayerControlView.class);
        target.mVideosSingleMenu = Utils.findRequiredViewAsType(source, R.id.ij, "field 'mVideosSingleMenu'", VideosSingleMenu.class);
        // The three stubs are stored as ViewStub objects, not as the layouts they would inflate
        // to.
        target.mStubSticker = Utils.findRequiredViewAsType(source, R.id.ik, "field 'mStubSticker'", ViewStub.class);
        target.mStubFilter = Utils.findRequiredViewAsType(source, R.id.il, "field 'mStubFilter'", ViewStub.class);
        target.mStubMusic = Utils.findRequiredViewAsType(source, R.id.im, "field 'mStubMusic'", ViewStub.class);
    }

    /**
     * Clearing this.target first makes a second unbind throw instead of running on nulled fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        CompositionSingleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBarCl = null;
        target.mBackIv = null;
        target.mPublishTv = null;
        target.mPlayerContainerFl = null;
        target.mPlayerContentFl = null;
        target.mStickerContainerFl = null;
        target.mStickerContentFl = null;
        target.mPlayerControlV = null;
        target.mVideosSingleMenu = null;
        target.mStubSticker = null;
        target.mStubFilter = null;
        target.mStubMusic = null;
        // Each removed listener captured the target through the constructor's final parameter, so
        // detaching them drops the last references this binding creates.
        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
        this.publishClickView.setOnClickListener(null);
        this.publishClickView = null;
        this.pauseClickView.setOnClickListener(null);
        this.pauseClickView = null;
    }
}
