/*
 * Attaches an ONATrackDetailMyRankView's twelve view fields to children of a source view and
 * forwards taps on three of them to the target. The gain-votes, avatar and product-count children
 * are each found once, cast into their fields and kept in this binding. Each of them gets a
 * debounced listener that calls onGainVotesClick, onAvatarClick or onProductClick. All other
 * children are only looked up and cast. unbind may be called only once: it nulls the target's
 * fields and then detaches the three listeners.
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
import com.tencent.firevideo.modules.view.TXTextView;
import com.tencent.firevideo.modules.yooaggre.view.RankImageView;
import com.tencent.firevideo.modules.yooaggre.view.RankNoView;
import com.tencent.firevideo.modules.yooaggre.view.RankTrendView;

public class ONATrackDetailMyRankView_ViewBinding implements Unbinder {
    private ONATrackDetailMyRankView target;

    private View gainVotesView;
    private View avatarView;
    private View productNumView;

    @UiThread
    public ONATrackDetailMyRankView_ViewBinding(ONATrackDetailMyRankView target) {
        // Searches the target's own subtree for every id.
        this(target, target);
    }

    @UiThread
    public ONATrackDetailMyRankView_ViewBinding(final ONATrackDetailMyRankView target, View source) {
        this.target = target;

        View view;
        // Throws at once when the id is absent or the view has another type, so a layout lacking
        // any of these children fails here rather than on later use.
        target.pickNumTv = Utils.findRequiredViewAsType(source, R.id.x8, "field 'pickNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ne, "field 'gainVotesTv' and method 'onGainVotesClick'");
        target.gainVotesTv = Utils.castView(view, R.id.ne, "field 'gainVotesTv'", TXTextView.class);
        gainVotesView = view;
        // DebouncingOnClickListener suppresses rapid repeat taps before forwarding them to the
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGainVotesClick();
            }
        });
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
        // Here this id binds productNumInTrackTv; the competition view binds the same id to a
        // field named productNumTv.
        view = Utils.findRequiredView(source, R.id.nn, "field 'productNumInTrackTv' and method 'onProductClick'");
        target.productNumInTrackTv = Utils.castView(view, R.id.nn, "field 'productNumInTrackTv'", TXTextView.class);
        productNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onProductClick();
            }
        });
        // rankPercentage, distanceToRank and the fields after them are display-only, and no
        // listener is attached to them.
        target.rankPercentage = Utils.findRequiredViewAsType(source, R.id.x9, "field 'rankPercentage'", TextView.class);
        target.distanceToRank = Utils.findRequiredViewAsType(source, R.id.x_, "field 'distanceToRank'", TextView.class);
        target.noProductInLatestTopicTv = Utils.findRequiredViewAsType(source, R.id.nd, "field 'noProductInLatestTopicTv'", TextView.class);
        target.pickLabelTv = Utils.findRequiredViewAsType(source, R.id.x7, "field 'pickLabelTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ONATrackDetailMyRankView target = this.target;
        // Nulling target first makes a second call throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pickNumTv = null;
        target.gainVotesTv = null;
        target.rankNoTv = null;
        target.rankTrendTv = null;
        target.avatarIv = null;
        target.usernameTv = null;
        target.userTrackResult = null;
        target.productNumInTrackTv = null;
        target.rankPercentage = null;
        target.distanceToRank = null;
        target.noProductInLatestTopicTv = null;
        target.pickLabelTv = null;

        // Listeners are removed before the stored views are released, so the views stop
        // referencing the anonymous classes that capture target.
        gainVotesView.setOnClickListener(null);
        gainVotesView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        productNumView.setOnClickListener(null);
        productNumView = null;
    }
}
