/*
 * Shows topic tags over the player through a ViewStub that is inflated lazily, the first time a
 * handled video has tags. Video-info readiness loads the tag list and hands it to the tag view.
 * Orientation and scale events toggle its visibility. Focus and page resume/pause events forward
 * to the view's show/hide hooks. Every handler does nothing while the stub has not been inflated.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerTopicTagView;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 视频话题标签
 */
public class PlayerTopicTagController extends ViewBoundController<ViewStub> {

    /**
     * Starts empty, so shouldShowTags is false before any video info arrives; later replaced by
     * the list held in the video's extra.
     */
    private ArrayList<TopicTag> topicTags = new ArrayList<>();
    private PlayerTopicTagView topicTagView;

    public PlayerTopicTagController(IFirePlayerInfo IFirePlayerInfo, @IdRes int viewResId) {
        super(IFirePlayerInfo, viewResId);
    }

    @Override
    protected void onViewBound() {
    }

    private void ensureTagView() {
        if (topicTagView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused for
            // every later video.
            topicTagView = (PlayerTopicTagView) getView().inflate();
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(final OrientationChangeEvent orientationChangeEvent) {
        if (topicTagView == null) {
            return;
        }

        // Tags show only in portrait and only when there are tags; landscape always hides them.
        if (!orientationChangeEvent.isHorizontalScreen() && shouldShowTags()) {
            topicTagView.setVisibility(View.VISIBLE);
        } else {
            topicTagView.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowTags() {
        return !com.tencent.firevideo.common.utils.helper.MiscUtils.isEmpty(topicTags);
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent scaleVideoViewEvent) {
        if (topicTagView == null) {
            return;
        }
        // Without tags the view is GONE whatever the scale.
        if (!shouldShowTags()) {
            topicTagView.setVisibility(View.GONE);
            return;
        }
        // Large scale shows the tags; small scale uses INVISIBLE, which keeps the layout space.
        topicTagView.setVisibility(scaleVideoViewEvent.isScaleLarge() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onVideoInfoReady() {
        // For a video this controller does not handle, the view is hidden and the tag list is left
        // unchanged.
        if (!shouldHandle(getVideoInfo())) {
            hideTagView();
            return;
        }

        topicTags = getVideoInfo().getExtra().topicTags;
        if (shouldShowTags()) {
            // The stub is inflated only here, when there are tags to show.
            ensureTagView();
            topicTagView.setTopicTags(topicTags, true);
        } else {
            hideTagView();
        }
    }

    private void hideTagView() {
        if (topicTagView != null) {
            topicTagView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReset() {
        // Reset clears the tags in the view but leaves its visibility and the topicTags field
        // unchanged.
        if (topicTagView != null) {
            topicTagView.clearTags();
        }
    }

    @Override
    protected void onFocus() {
        // Focus and page resume both route here, so the tag view's show hook runs for either.
        resumeTagView();
    }

    @Override
    protected void onUnFocus() {
        pauseTagView();
    }

    @Subscribe
    public void onPageResume(final PageResumeEvent event) {
        resumeTagView();
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent pagePauseEvent) {
        pauseTagView();
    }

    private void resumeTagView() {
        if (topicTagView != null) {
            topicTagView.onShowTags();
        }
    }

    private void pauseTagView() {
        if (topicTagView != null) {
            topicTagView.onHideTags();
        }
    }
}
