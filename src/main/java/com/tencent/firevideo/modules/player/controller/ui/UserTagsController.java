/*
 * Shows an actor's user tags under the player, inflating a ViewStub on first use. When video info
 * carries a non-empty tag list, it fills the tags view and marks the tags ready. Scale events then
 * fade and slide the tags out when the video grows large and back in when it shrinks, either over
 * 250 ms or at once. Reset hides and clears the tags and the ready flag, and a release event
 * cancels any running animation.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerLiveDetailUserTagsView;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;

import org.greenrobot.eventbus.Subscribe;

/**
 * 演员详情页的Tags控制器
 */

public class UserTagsController extends ViewBoundController<ViewStub> {
    /**
     * Downward offset, in pixels, that the tags sit at while hidden under a large video.
     */
    private static final int tagsTranslation =
            AppUiUtils.getDimenPixelSize(R.dimen.et);

    private PlayerLiveDetailUserTagsView userTagsView;
    private ObjectAnimator animator;

    /**
     * Set only after tags are bound. Scale events are ignored until then, because userTagsView may
     * still be uninflated.
     */
    private boolean tagsReady;

    public UserTagsController(IFirePlayerInfo iFirePlayerInfo, @IdRes int controllerId) {
        super(iFirePlayerInfo, controllerId);
    }

    private void inflateTagsView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused for later
        // videos.
        if (userTagsView == null) {
            userTagsView = (PlayerLiveDetailUserTagsView) getView().inflate();
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        cancelAnimator();
    }

    @Subscribe
    public void onScaleVideoEvent(final ScaleVideoViewEvent scaleVideoViewEvent) {
        if (!tagsReady) {
            return;
        }
        cancelAnimator();
        float translationY;
        float alpha;
        // Showing sets the view visible before animating so the fade-in can be seen. Hiding sets
        // GONE only at the end, so the fade-out can be seen too.
        if (scaleVideoViewEvent.isScaleLarge()) {
            translationY = tagsTranslation;
            alpha = 0;
        } else {
            userTagsView.setVisibility(View.VISIBLE);
            translationY = 0;
            alpha = 1;
        }

        if (scaleVideoViewEvent.isNeedAnimation()) {
            // Start values come from the view's current translation and alpha, so a replaced
            // animation continues from where the cancelled one stopped.
            PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", userTagsView.getTranslationY(), translationY);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", userTagsView.getAlpha(), alpha);

            animator = ObjectAnimator.ofPropertyValuesHolder(userTagsView, translationYHolder, alphaHolder);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(250);

            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A cancelled animator also reaches onAnimationEnd, so a hide cut short still
                    // ends with GONE. Because cancelAnimator runs before the show branch sets
                    // VISIBLE, a show that interrupts a hide still leaves the tags visible.
                    if (scaleVideoViewEvent.isScaleLarge()) {
                        userTagsView.setVisibility(View.GONE);
                    }
                }
            });
            animator.start();
        } else {
            userTagsView.setTranslationY(translationY);
            userTagsView.setAlpha(alpha);
            if (scaleVideoViewEvent.isScaleLarge()) {
                userTagsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onViewBound() {
    }

    @Override
    protected void onVideoInfoReady() {
        PlayerExtra playerExtra = getVideoInfo().getExtra();
        // Returns early, leaving tagsReady as it was, when any link to the tag list is missing or
        // the list is empty.
        if (playerExtra == null || playerExtra.actorInfo == null ||
                playerExtra.actorInfo.userInfo == null ||
                MiscUtils.isEmpty(UserProfileUtils.getUserTagList(playerExtra.actorInfo.userInfo))) {
            return;
        }
        if (MiscUtils.isEmpty(UserProfileUtils.getUserTagList(playerExtra.actorInfo.userInfo))) {
            return;
        }
        inflateTagsView();
        userTagsView.setUserTags(UserProfileUtils.getUserTagList(playerExtra.actorInfo.userInfo));
        tagsReady = true;
        // Under a large video the tags are parked at the hidden offset and zero alpha, so the next
        // shrink animates them in; otherwise they are shown at once.
        if (!getPlayerInfo().isScaleLarge()) {
            userTagsView.setVisibility(View.VISIBLE);
        } else {
            userTagsView.setAlpha(0F);
            userTagsView.setTranslationY(tagsTranslation);
        }
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onReset() {
        // Does nothing before the first inflate. Afterwards it hides the view and clears the tags
        // and the ready flag, so scale events are ignored until new tags arrive.
        if (userTagsView != null) {
            userTagsView.setVisibility(View.GONE);
            tagsReady = false;
            userTagsView.setUserTags(null);
        }
    }
}
