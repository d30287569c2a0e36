/*
 * Attaches an ONATrackDetailCompetitionView's twelve view fields to children of a source view and
 * sends taps on four of them to the target's handlers. Each clickable child is found once, cast
 * into its field and kept in a field of this binding. These are the pick, gain-votes, avatar and
 * product-count views, and each gets a debounced listener that calls onPickClick,
 * onGainVotesClick, onAvatarClick or onProductClick. The remaining children are only looked up and
 * cast. unbind may be called only once; it nulls every target field and then detaches the four
 * listeners in the order they were set.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.TXTextView;
import com.tencent.firevideo.modules.yooaggre.view.RankImageView;
import com.tencent.firevideo.modules.yooaggre.view.RankNoView;
import com.tencent.firevideo.modules.yooaggre.view.RankTrendView;

public class ONATrackDetailCompetitionView_ViewBinding implements Unbinder {
    private ONATrackDetailCompetitionView target;

    private View goPickView;
    private View gainVotesView;
    private View avatarView;
    private View productNumView;

    @UiThread
    public ONATrackDetailCompetitionView_ViewBinding(ONATrackDetailCompetitionView target) {
        // The target doubles as the root whose subtree is searched.
        this(target, target);
    }

    @UiThread
    public ONATrackDetailCompetitionView_ViewBinding(final ONATrackDetailCompetitionView target,
            View source) {
        this.target = target;

        View view;
        // The quoted text names both the field and the click method in the error thrown when this
        // id is absent.
        view = Utils.findRequiredView(source, R.id.nc, "field 'goPickTv' and method 'onPickClick'");
        target.goPickTv = Utils.castView(view, R.id.nc, "field 'goPickTv'", TextView.class);
        goPickView = view;
        // The listener captures target, so it keeps calling the same view's method until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPickClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ne, "field 'gainVotesTv' and method 'onGainVotesClick'");
        target.gainVotesTv = Utils.castView(view, R.id.ne, "field 'gainVotesTv'", TXTextView.class);
        gainVotesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGainVotesClick();
            }
        });
        // Non-clickable views use findRequiredViewAsType, which searches and casts in one step and
        // throws on a missing id or a wrong type.
        target.rankNoTv = Utils.findRequiredViewAsType(source, R.id.nf, "field 'rankNoTv'", RankNoView.class);
        target.rankTrendTv = Utils.findRequiredViewAsType(source, R.id.ng, "field 'rankTrendTv'", RankTrendView.class);
        view = Utils.findRequiredView(source, R.id.ni, "field 'avatarIv' and method 'onAvatarClick'");
        target.avatarIv = Utils.castView(view, R.id.ni, "field 'avatarIv'", RankImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAvatarClick();
            }
        });
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.nl, "field 'usernameTv'", TextView.class);
        target.userTrackResult = Utils.findRequiredViewAsType(source, R.id.nm, "field 'userTrackResult'", TXImageView.class);
        view = Utils.findRequiredView(source, R.id.nn, "field 'productNumTv' and method 'onProductClick'");
        target.productNumTv = Utils.castView(view, R.id.nn, "field 'productNumTv'", TXTextView.class);
        productNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onProductClick();
            }
        });
        // No cast is made here, so the field receives a plain View reference.
        target.followIv = Utils.findRequiredView(source, R.id.nj, "field 'followIv'");
        target.followPag = Utils.findRequiredViewAsType(source, R.id.nk, "field 'followPag'", TxPAGView.class);
        target.noProductInLatestTv = Utils.findRequiredViewAsType(source, R.id.nd, "field 'noProductInLatestTv'", TextView.class);
        target.pickCountTv = Utils.findRequiredViewAsType(source, R.id.na, "field 'pickCountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ONATrackDetailCompetitionView target = this.target;
        // target is nulled before any field is cleared, so a repeated call throws
        // IllegalStateException instead of touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goPickTv = null;
        target.gainVotesTv = null;
        target.rankNoTv = null;
        target.rankTrendTv = null;
        target.avatarIv = null;
        target.usernameTv = null;
        target.userTrackResult = null;
        target.productNumTv = null;
        target.followIv = null;
        target.followPag = null;
        target.noProductInLatestTv = null;
        target.pickCountTv = null;

        // Detaching the listeners lets the clickable views drop their hold on the target through
        // the anonymous classes.
        goPickView.setOnClickListener(null);
        goPickView = null;
        gainVotesView.setOnClickListener(null);
        gainVotesView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        productNumView.setOnClickListener(null);
        productNumView = null;
    }
}
