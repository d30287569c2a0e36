/*
 * Lays out a search result's topic tags as wrapping chips in a row, with a divider drawable
 * between neighbours. setData rebuilds every chip from ONASearchTopicList.topicList. Each chip
 * runs its own tag's action through ActionManager with client data for action id 100201, then
 * reports the click to VideoReportAgent. No external action listener is used, and
 * getItemHolderWrapper hands out one wrapper created with the view.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.view.SearchTopicTagItemView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONASearchTopicList;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class ONASearchTopicListView extends FlexboxLayout implements IONAView {

    private static final int PADDING_LR = AppUiUtils.getDimenPixelSize(R.dimen.ck);
    private static final int PADDING_BOTTOM = AppUiUtils.getDimenPixelSize(R.dimen.cc);

    private ONASearchTopicList mJceData;
    private ONAViewTools.ItemHolderWrapper mWrapper = new ONAViewTools.ItemHolderWrapper();

    public ONASearchTopicListView(Context context) {
        this(context, null);
    }

    public ONASearchTopicListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASearchTopicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Left empty because each chip starts its own action directly when clicked.
     */
    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }

    @Override
    public void setData(Object itemData) {
        // Binding the same list object again skips the rebuild, so the existing chips stay as they
        // are.
        if (itemData instanceof ONASearchTopicList && mJceData != itemData) {
            mJceData = (ONASearchTopicList) itemData;
            showTopic();
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    private void initView(Context context) {
        // No top padding; the sides get PADDING_LR and only the bottom gets PADDING_BOTTOM.
        setPadding(PADDING_LR, 0, PADDING_LR, PADDING_BOTTOM);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.dn));
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
        // SHOW_DIVIDER_MIDDLE draws the divider only between chips, never before the first chip or
        // after the last one.
        setShowDivider(SHOW_DIVIDER_MIDDLE);
    }

    private void showTopic() {
        // Old chips are cleared first so a new list replaces them instead of being appended; a
        // null or empty list therefore leaves the layout empty.
        removeAllViews();
        if (mJceData.topicList == null || mJceData.topicList.isEmpty()) {
            return;
        }
        for (TopicTag tag : mJceData.topicList) {
            SearchTopicTagItemView item = new SearchTopicTagItemView(getContext());
            // Null entries get no chip, so the child count can be smaller than the list size; for
            // a list of [tagA, null, tagB] two chips are added.
            if (tag != null) {
                ReportUtil2.reportAction(item, tag.action);
                // The lambda captures this loop's tag, so each chip runs its own action, and the
                // context is read when the click happens.
                item.setOnClickListener(v -> {
                    ActionManager.doActionWithClientData(tag.action, getContext(),
                            UserActionParamBuilder.create()
                                    .actionId(100201).buildClientData());
                    VideoReportAgent.getInstance().onViewClicked(v);
                });
                item.setData(tag);
                addView(item);
            }
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }
}
