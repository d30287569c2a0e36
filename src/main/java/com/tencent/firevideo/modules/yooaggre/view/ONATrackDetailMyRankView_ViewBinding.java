/*
 * Connects ONATrackDetailMyRankView's annotated fields and click methods to the views inside an
 * already inflated layout. The constructor finds each required id in source, casts it to the
 * field's type and assigns it. For the three clickable views it also keeps the view and attaches a
 * debouncing listener that calls the target's handler. unbind reverses this and may run only once:
 * it clears every field and listener and drops the target, so neither side keeps referencing the
 * other.
 */
package com.tencent.firevideo.modules.yooaggre.view;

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

public class ONATrackDetailMyRankView_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses a null value to detect a second
     * call.
     */
    private ONATrackDetailMyRankView target;

    /**
     * These references are kept only so unbind can remove the click listeners attached in the
     * constructor.
     */
    private View gainVotesView;
    private View avatarView;
    private View productView;

    @UiThread
    public ONATrackDetailMyRankView_ViewBinding(final ONATrackDetailMyRankView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or has the wrong type; the quoted
        // description names the field in that error.
        target.pickNumTv = Utils.findRequiredViewAsType(source, R.id.y7, "field 'pickNumTv'", TextView.class);
        // Clickable views are found once as plain View and then cast, so one reference both fills
        // the field and receives the listener.
        view = Utils.findRequiredView(source, R.id.o0, "field 'gainVotesTv' and method 'onGainVotesClick'");
        target.gainVotesTv = Utils.castView(view, R.id.o0, "field 'gainVotesTv'", TXTextView.class);
        gainVotesView = view;
        // DebouncingOnClickListener ignores taps that arrive before the previous click has been
        // handled, so a quick double tap runs onGainVotesClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGainVotesClick();
            }
        });
        target.rankNoTv = Utils.findRequiredViewAsType(source, R.id.o1, "field 'rankNoTv'", RankNoView.class);
        target.rankTrendTv = Utils.findRequiredViewAsType(source, R.id.o2, "field 'rankTrendTv'", RankTrendView.class);
        view = Utils.findRequiredView(source, R.id.o4, "field 'avatarIv' and method 'onAvatarClick'");
        target.avatarIv = Utils.castView(view, R.id.o4, "field 'avatarIv'", RankImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAvatarClick();
            }
        });
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.o7, "field 'usernameTv'", TextView.class);
        target.userTrackResult = Utils.findRequiredViewAsType(source, R.id.o8, "field 'userTrackResult'", TXImageView.class);
        view = Utils.findRequiredView(source, R.id.o9, "field 'productNumInTrackTv' and method 'onProductClick'");
        target.productNumInTrackTv = Utils.castView(view, R.id.o9, "field 'productNumInTrackTv'", TXTextView.class);
        productView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onProductClick();
            }
        });
        target.rankPercentage = Utils.findRequiredViewAsType(source, R.id.y8, "field 'rankPercentage'", TextView.class);
        target.distanceToRank = Utils.findRequiredViewAsType(source, R.id.y9, "field 'distanceToRank'", TextView.class);
        target.noProductInLatestTopicTv = Utils.findRequiredViewAsType(source, R.id.nz, "field 'noProductInLatestTopicTv'", TextView.class);
        target.pickLabelTv = Utils.findRequiredViewAsType(source, R.id.y6, "field 'pickLabelTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ONATrackDetailMyRankView target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first call sets
        // target to null.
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

        // The listeners are removed from the views as well as the fields being cleared, since each
        // anonymous listener holds a reference to the target.
        gainVotesView.setOnClickListener(null);
        gainVotesView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        productView.setOnClickListener(null);
        productView = null;
    }
}
