/*
 * Shows the player's topic tags. The view starts hidden and setTopicTags shows it only when given
 * a non-empty list. That call picks the background and tag color from whether the video is
 * vertical. onShowTags and onHideTags start and stop the marquee on each tag view held by the
 * FlexTagTextView. After clearTags empties that list, both do nothing.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.topic.view.FlexTagTextView;
import com.tencent.firevideo.modules.topic.view.TopicTagView;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

import java.util.ArrayList;

/**
 * 播放器内的话题标签视图
 */
public class PlayerTopicTagView extends ExposureRelativeLayout {

    private FlexTagTextView tagTextView;

    public PlayerTopicTagView(Context context) {
        this(context, null);
    }

    public PlayerTopicTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerTopicTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.hd, this);
        initViews();
    }

    private void initViews() {
        tagTextView = this.findViewById(R.id.a3o);
        setVisibility(GONE);

        setChildViewNeedReport(true);
    }

    /**
     * An empty list hides the view. Otherwise vertical videos get one background and color pair
     * and other videos get another, and both share the same extra drawable passed to
     * FlexTagTextView.
     */
    public void setTopicTags(ArrayList<TopicTag> tags, boolean isVerticalVideo) {
        int bg = R.drawable.cb;
        if (!MiscUtils.isEmpty(tags)) {
            setVisibility(VISIBLE);
            if (isVerticalVideo) {
                bg = R.drawable.ca;
                tagTextView.setTagColor(R.color.n);
            } else {
                bg = R.drawable.cb;
                tagTextView.setTagColor(R.color.h);
            }
            tagTextView.setTopicTags(tags, isVerticalVideo, bg, R.drawable.ce);
        } else {
            setVisibility(GONE);
        }
    }

    public void onShowTags() {
        if (tagTextView.getTagViewList().size() > 0) {
            for (TopicTagView tagView : tagTextView.getTagViewList()) {
                tagView.startMarquee();
            }
        }
    }

    public void onHideTags() {
        if (tagTextView.getTagViewList().size() > 0) {
            for (TopicTagView tagView : tagTextView.getTagViewList()) {
                tagView.stopMarquee();
            }
        }
    }

    /**
     * Only empties the list of tag views used by the marquee calls. The tag views stay where they
     * are.
     */
    public void clearTags() {
        tagTextView.getTagViewList().clear();
    }
}
