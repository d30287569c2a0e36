/*
 * Shows the video title and, in the ManualPlayTelevision UI, the first title topic tag, inside an
 * exposure frame layout. Controller show/hide events slide the block in or out through a
 * TranslateSlideAnimator, and they are ignored for live video. Orientation changes hide the block
 * in landscape and show it in portrait only while the player is focused. initialize reads
 * titleText, which is set only in onViewBound.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.playerui.TranslateSlideAnimator;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.topic.view.TopicTagView;
import com.tencent.firevideo.modules.view.LinkMovementTextView;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.utils.AppUtils;
import com.tencent.qqlive.utils.BaseUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 视频标题与话题标签
 */
public class TopicTagController extends ViewBoundController<ExposureFrameLayout> {

    /**
     * Paddings are converted from dp to px once, when the class loads.
     */
    private static final int paddingRightPx = AppUtils.dip2px(4);
    private static final int smallPaddingPx = AppUtils.dip2px(2);
    private static final int topMarginPx = AppUtils.dip2px(1);
    private static final int largePaddingPx = AppUtils.dip2px(4);

    private View rootView;
    private LinkMovementTextView titleText;
    private TopicTagView topicTagView;
    private TranslateSlideAnimator exposureHelper;

    public TopicTagController(IFirePlayerInfo IFirePlayerInfo, @IdRes int viewResId) {
        super(IFirePlayerInfo, viewResId);
    }

    @Override
    protected void onViewBound() {
        rootView = getView();
        exposureHelper = new TranslateSlideAnimator(rootView, 2, 3);
        titleText = rootView.findViewById(R.id.x2);
        titleText.setNeedExtraCalculate(false);

        topicTagView = rootView.findViewById(R.id.x1);
        // Only a top padding is applied to the tag text.
        topicTagView.setTextPadding(0, topMarginPx, 0, 0);
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        // Shadow radius comes from a dimension but is capped at 25 px; the vertical offset is 0.3
        // dp.
        titleText.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25), 0, DensityUtils.dipToPx(context, 0.3f), MiscUtils.getColorSafe(R.color.as));
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Subscribe
    public void onControllerShow(final ShowControllerEvent showControllerEvent) {
        // Live video ignores controller events, so the block is not slid in or out.
        if (getPlayerInfo().isLive()) {
            return;
        }

        if (showControllerEvent.isNormal()) {
            exposureHelper.show();
        } else {
            // A non-normal show event slides the block out, the same as a hide.
            exposureHelper.hide();
        }
    }

    @Subscribe
    public void onControllerHide(final HideControllerEvent hideControllerEvent) {
        if (getPlayerInfo().isLive()) {
            return;
        }
        exposureHelper.hide();
    }

    @Subscribe
    public void onOrientationChangeEvent(final OrientationChangeEvent orientationChangeEvent) {
        if (orientationChangeEvent.isHorizontalScreen()) {
            // Landscape always hides the block; portrait shows it only while focused and otherwise
            // leaves it unchanged.
            rootView.setVisibility(View.GONE);
        } else if (getPlayerInfo().isFocused()) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onVideoInfoReady() {
        // Without an extra or a title, nothing is updated and the previous title and tag stay as
        // they were.
        if (getVideoInfo().getExtra() == null || getVideoInfo().getExtra().title == null) {
            return;
        }
        titleText.setLinksClickable(true);
        // The tag is hidden first, so it appears only when the UI type matches and a first tag
        // exists.
        topicTagView.setVisibility(View.GONE);

        if (getPlayerInfo().getUiType() == UIType.ManualPlayTelevision) {
            List<TopicTag> tags = getVideoInfo().getExtra().titleTopicTags;
            // Only the first title tag is used.
            TopicTag tag = BaseUtils.isEmpty(tags) ? null : tags.get(0);
            if (tag != null) {
                // Left padding is 4 dp when the tag has no icon URL and 2 dp when it has one;
                // right padding is always 4 dp.
                topicTagView.setPadding(TextUtils.isEmpty(tag.iconUrl) ? largePaddingPx : smallPaddingPx, 0, paddingRightPx, 0);
                topicTagView.setTopicTag(tag, false, R.drawable.ew, R.drawable.ew);
                topicTagView.setVisibility(View.VISIBLE);
            }
        }

        titleText.setText(getVideoInfo().getExtra().title);
        // A highlight color of 0 is fully transparent, so tapped links get no highlight
        // background.
        titleText.setHighlightColor(0);
    }
}
