/*
 * Lays out a wrapping row of TopicTagView children built from a list of TopicTag data.
 * setTopicTags stores the style arguments, copies the list and rebuilds every child in order, or
 * hides the whole view when the list is empty. Tags shown in marquee mode are also collected in
 * tagViews so that callers can reach them later. Each child gets the same fixed client data for
 * its callbacks, and clicks run the tag's action through ActionManager. For exposure reporting the
 * view itself supplies no data and passes reporting down to its children.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.IExposureReportView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹性标签展示 View
 */
public class FlexTagTextView extends FlexboxLayout implements IExposureReportView {

    /**
     * The margins are resolved once when the class loads and are applied to every tag's layout
     * params, which spaces tags horizontally and between wrapped lines.
     */
    private static final int TAG_RIGHT_MARGIN = AppUiUtils.getDimenPixelSize(R.dimen.c7);
    private static final int TAG_BOTTOM_MARGIN = AppUiUtils.getDimenPixelSize(R.dimen.c_);

    /**
     * A copy owned by this view; it is cleared and refilled on each setTopicTags call, so later
     * changes to the caller's list do not reach it.
     */
    private ArrayList<TopicTag> topicTags = new ArrayList<>();
    private boolean isTopicStyle;
    private @DrawableRes
    int topicType;
    private @DrawableRes
    int iconRes;
    /**
     * Holds only the tags built in marquee mode, not every child.
     */
    private List<TopicTagView> tagViews = new ArrayList<>();
    /**
     * The colour resource is resolved when each tag is built, so setTagColor only affects tags
     * created by a later setTopicTags call.
     */
    private @DrawableRes
    int tagColor = R.color.h;

    public FlexTagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFlexStyle();
    }

    public FlexTagTextView(Context context) {
        this(context, null);
    }

    public FlexTagTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initFlexStyle() {
        // WRAP lets tags that do not fit on the current line continue on the next one.
        setFlexWrap(FlexWrap.WRAP);
        setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void setTopicTags(ArrayList<TopicTag> topicTags, boolean isTopicStyle, @DrawableRes int topicType,
                             @DrawableRes int iconRes) {
        this.isTopicStyle = isTopicStyle;
        this.topicType = topicType;
        this.iconRes = iconRes;
        this.topicTags.clear();
        // The argument must be non-null, because ArrayList.addAll throws a NullPointerException on
        // null.
        this.topicTags.addAll(topicTags);
        // Cleared before the emptiness check so that no stale tag references survive, even when
        // the view is hidden.
        tagViews.clear();
        if (this.topicTags.size() <= 0) {
            // With an empty list the view only goes GONE; the child views from the previous list
            // are not removed.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            rebuildTagViews();
        }
    }

    private void rebuildTagViews() {
        // Removing every child first keeps repeated calls from stacking duplicate tags.
        removeAllViews();
        for (int i = 0; i < topicTags.size(); i++) {
            addTagView(i);
        }
    }

    public void setTagColor(@DrawableRes int color) {
        tagColor = color;
    }

    /**
     * 添加标签 View
     *
     * @param pos 该标签在数据列表中的索引，用于设置点击事件
     */
    private void addTagView(int pos) {
        final TopicTag topicTag = topicTags.get(pos);
        TopicTagView topicTagView = new TopicTagView(getContext());
        FlexboxLayout.LayoutParams tagLp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLp.rightMargin = TAG_RIGHT_MARGIN;
        tagLp.bottomMargin = TAG_BOTTOM_MARGIN;
        topicTagView.setLayoutParams(tagLp);
        topicTagView.setTvColor(getResources().getColor(tagColor));
        // The callback ignores the action it is given and always returns the same fixed client
        // data.
        topicTagView.setTopicViewCallback(action -> UserActionParamBuilder.create("3",
                6).buildClientData());
        topicTagView.setExposureDataCallback(new ExposureDataCallback(
                UserActionParamBuilder.create("3", 6).buildClientData()));
        // This replaces the listener TopicTagView installs on itself, so clicks on a tag go to
        // onTagClick instead of TopicTagView.onClick.
        topicTagView.setOnClickListener(v -> onTagClick(topicTag, v));
        topicTagView.setTagData(topicTag);
        // Marquee mode needs both the topic style flag and a tag type of 3; any other tag renders
        // as plain text.
        if (isTopicStyle && topicTag.type == 3) {
            topicTagView.setTopicTag(topicTag, true, topicType, iconRes);
            tagViews.add(topicTagView);
        } else {
            topicTagView.setTopicTag(topicTag, false, topicType, iconRes);
        }

        // Children are appended in list order, so the display order matches topicTags.
        addView(topicTagView);
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public boolean isChildViewNeedReport() {
        // Returning true sends exposure reporting down to the TopicTagView children, each of which
        // reports through its own helper.
        return true;
    }

    @Override
    public int getReportId() {
        return 0;
    }

    @Override
    public void onViewExposure() {

    }

    @Override
    public void onViewReExposure() {

    }

    final void onTagClick(TopicTag topicTag, View v) {
        // Runs the tag's action with client data built from the smallPosition and type builder
        // calls, rather than the callback data attached to the child.
        ActionManager.doActionWithClientData(topicTag.action, getContext(),
                UserActionParamBuilder.create().smallPosition("3")
                        .type(6).buildClientData());
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<TopicTagView> getTagViewList() {
        return this.tagViews;
    }

    public ArrayList<TopicTag> getTopicTags() {
        return this.topicTags;
    }
}
