/*
 * ButterKnife binding for ONATrackDetailCompetitionView: the constructor finds each required view
 * in source, casts it into the target's fields and, for the four clickable views, installs
 * debouncing listeners that call the matching handler. It keeps those four views so unbind can
 * detach their listeners. unbind nulls all twelve bound fields and the kept views, and works once;
 * a second call throws because target has already been cleared.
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
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.TXTextView;

public class ONATrackDetailCompetitionView_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks that the bindings have already been released.
     */
    private ONATrackDetailCompetitionView target;

    /**
     * The four view fields are kept only so unbind can remove their click listeners.
     */
    private View avatarView;

    private View productView;

    private View goPickView;

    private View gainVotesView;

    @UiThread
    public ONATrackDetailCompetitionView_ViewBinding(final ONATrackDetailCompetitionView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ny, "field 'goPickTv' and method 'onPickClick'");
        target.goPickTv = Utils.castView(view, R.id.ny, "field 'goPickTv'", TextView.class);
        goPickView = view;
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
        // double tap runs onPickClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPickClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.o0, "field 'gainVotesTv' and method 'onGainVotesClick'");
        target.gainVotesTv = Utils.castView(view, R.id.o0, "field 'gainVotesTv'", TXTextView.class);
        gainVotesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGainVotesClick();
            }
        });
        // Views without a click handler are found and cast in one step.
        target.rankNoTv = Utils.findRequiredViewAsType(source, R.id.o1, "field 'rankNoTv'", RankNoView.class);
        target.rankTrendTv = Utils.findRequiredViewAsType(source, R.id.o2, "field 'rankTrendTv'", RankTrendView.class);
        view = Utils.findRequiredView(source, R.id.o4, "field 'avatarIv' and method 'onAvatarClick'");
        target.avatarIv = Utils.castView(view, R.id.o4, "field 'avatarIv'", RankImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvatarClick();
            }
        });
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.o7, "field 'usernameTv'", TextView.class);
        target.userTrackResult = Utils.findRequiredViewAsType(source, R.id.o8, "field 'userTrackResult'", TXImageView.class);
        view = Utils.findRequiredView(source, R.id.o9, "field 'productNumTv' and method 'onProductClick'");
        target.productNumTv = Utils.castView(view, R.id.o9, "field 'productNumTv'", TXTextView.class);
        productView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProductClick();
            }
        });
        // followIv is declared as a plain View, so no cast is needed.
        target.followIv = Utils.findRequiredView(source, R.id.o5, "field 'followIv'");
        target.followPag = Utils.findRequiredViewAsType(source, R.id.o6, "field 'followPag'", TxPAGView.class);
        target.noProductInLatestTv = Utils.findRequiredViewAsType(source, R.id.nz, "field 'noProductInLatestTv'", TextView.class);
        target.pickCountTv = Utils.findRequiredViewAsType(source, R.id.nw, "field 'pickCountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ONATrackDetailCompetitionView target = this.target;
        // A second unbind fails fast here instead of reaching the null view fields below.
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

        // Removing the listeners stops the views from keeping callbacks into the released target.
        goPickView.setOnClickListener(null);
        goPickView = null;
        gainVotesView.setOnClickListener(null);
        gainVotesView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        productView.setOnClickListener(null);
        productView = null;
    }
}
