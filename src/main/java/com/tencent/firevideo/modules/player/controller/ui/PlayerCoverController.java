/*
 * Shows a cover image over the player and hides it, driven by event-bus events. When video info
 * arrives, onVideoInfoReady either puts the placeholder drawable straight into the view or picks a
 * poster URL from the television board and hands it to loadCover, which does nothing here and is
 * left for subclasses to fill in. ErrorEvent and ShowCoverEvent bring the cover back at full
 * opacity through showCover, and StartRenderingEvent fades it out. coverUrl is kept between these
 * calls so that showCover can load the image again when the view has no drawable.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.IdRes;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.widget.ImageView;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ShowCoverEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StartRenderingEvent;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import org.greenrobot.eventbus.Subscribe;

public abstract class PlayerCoverController<T extends ImageView> extends ViewBoundController<T> {
    /**
     * Poster URL chosen by onVideoInfoReady, with gifUrl used when imageUrl is empty. It stays
     * null when no poster was found, and showCover passes it to loadCover either way.
     */
    private String coverUrl;

    public PlayerCoverController(IFirePlayerInfo playerInfo, @IdRes int idRes) {
        super(playerInfo, idRes);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        showCover();
    }

    @Subscribe
    public void onStartRendingEvent(StartRenderingEvent event) {
        fadeOutCover();
    }

    private void fadeOutCover() {
        // 4 is View.INVISIBLE, so a cover that is already hidden is not animated again.
        if (getView().getVisibility() == 4) {
            return;
        }
        // Starts from the current alpha rather than 1, so a cover that is partly faded continues
        // from where it is.
        ObjectAnimator animatorFadeOut = ObjectAnimator.ofFloat(getView(), "alpha", getView().getAlpha(), 0.0f);
        animatorFadeOut.setDuration(300L);
        animatorFadeOut.setStartDelay(100L);
        animatorFadeOut.setInterpolator(new FastOutSlowInInterpolator());
        animatorFadeOut.start();
        animatorFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ImageView) PlayerCoverController.this.getView()).setVisibility(4);
            }
        });
    }

    protected void showCover() {
        // Acts only on an INVISIBLE cover, so a GONE or already visible cover is left as it is.
        // Alpha is reset because fadeOutCover leaves it at 0.
        if (getView() != null && getView().getVisibility() == 4) {
            if (getView().getDrawable() == null) {
                loadCover(this.coverUrl);
            }
            getView().setAlpha(1.0f);
            getView().setVisibility(0);
        }
    }

    @Override
    protected void onVideoInfoReady() {
        Drawable placeHolderDrawable = getVideoInfo().getPlaceholder();
        // A nine-patch placeholder is treated like no placeholder, and the board poster is used
        // instead. For example, an empty imageUrl with a set gifUrl loads gifUrl. If the extra,
        // the board or the poster is null, nothing is set on the view.
        if (placeHolderDrawable == null || (placeHolderDrawable instanceof NinePatchDrawable)) {
            PlayerExtra playerExtra = getVideoInfo().getExtra();
            if (playerExtra != null) {
                TelevisionBoard board = playerExtra.televisionBoard;
                if (!(board == null || board.poster == null)) {
                    this.coverUrl = board.poster.imageUrl;
                    if (MiscUtils.isEmpty(this.coverUrl)) {
                        this.coverUrl = board.poster.gifUrl;
                    }
                    loadCover(this.coverUrl);
                    return;
                }
                return;
            }
            return;
        }
        getView().setImageDrawable(placeHolderDrawable);
    }

    /**
     * Empty in this class. It can receive a null URL from showCover when no poster was found.
     */
    protected void loadCover(String coverUrl) {
    }

    @Subscribe
    public void onShowCoverEvent(ShowCoverEvent event) {
        showCover();
    }

    @Override
    protected void onViewBound() {
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onFocus() {
    }

    @Override
    protected void onUnFocus() {
    }
}
