/*
 * Shows the current topic's title and, when there is more than one topic, opens a list dialog on
 * click for picking another. setTopics stores the options and position and calls refresh, which
 * reads the option at selectedPos and decides clickability and the dropdown icon. A pick in the
 * dialog goes to the OptionSelectListener with the option and position, and is reported with the
 * rankCateId and activityId from setReportParams. selectedPos itself changes only through
 * setTopics or setSelectedTopicPos, and missing data hides the whole view through validateInfo.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.yooaggre.util.TopicUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;

/**
 * <strong>赛道聚合页</strong> 话题切换器
 * <p>
 * 行为准则:
 * <p>
 * 1.如果话题总数为1,不可点击,不显示下拉图标;
 * <p>
 * 2.如果话题总数大于1,可以点击,有下拉图标;
 * <p>
 */
public class TopicIndicator extends FrameLayout implements View.OnClickListener, ListDialogFragment.ItemClickListener {
    private final String logTag = " <赛道聚合页> TopicIndicator";
    private TextView titleView;
    private Drawable dropdownDrawable;

    private OptionSelectListener topicSelectedListener;

    private DialogFragment dialog;

    private TimeDimInfo topicInfo;
    private int selectedPos = -1;

    private String rankCateId;
    private String activityId;

    /**
     * Confirm listener for the dialog; it sends a fixed topic-click report and ignores the view it
     * is given.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private View.OnClickListener itemClickListener = TopicIndicator::reportTopicClick;

    public TopicIndicator(Context context) {
        super(context);
        init(context);
    }

    public TopicIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.n6, this, true);
        titleView = root.findViewById(R.id.ae6);
        Resources rs = getContext().getResources();
        dropdownDrawable = rs.getDrawable(R.drawable.iy);
        int dropdownWidth = (int) rs.getDimension(R.dimen.ck);
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed here as a
        // square the size of the ck dimension.
        dropdownDrawable.setBounds(0, 0, dropdownWidth, dropdownWidth);
    }

    /**
     * 设置话题数据
     */
    public void setTopics(TimeDimInfo topicInfo, int currentSelectedPos) {
        // A null topicInfo hides the view and keeps the previously stored topics and position.
        if (validateInfo(topicInfo)) {
            return;
        }
        this.topicInfo = topicInfo;
        selectedPos = currentSelectedPos;
        // currentSelectedPos is stored without a range check.
        refresh();
    }

    public void setOnTopicSelectedListener(OptionSelectListener topicSelectedListener) {
        this.topicSelectedListener = topicSelectedListener;
    }

    /**
     * 根据 {@link #selectedPos}刷新显示UI
     */
    public void refresh() {
        TimeDimOptionInfo topicOptionInfo = getTopicAt(selectedPos);

        // No option at selectedPos hides the view and leaves the click listener and dropdown as
        // they were.
        if (validateInfo(topicOptionInfo)) {
            return;
        }

        titleView.setText(topicOptionInfo.subject);
        // One topic, or none, removes the click listener so the dialog cannot open; two or more
        // enable it.
        if (getTopicCount() > 1) {
            setOnClickListener(this);
            setDropdownVisibility(VISIBLE);
        } else {
            setOnClickListener(null);
            setDropdownVisibility(GONE);
        }
    }

    public void setText(String message) {
        // Null or empty messages are ignored, keeping the current title.
        if (titleView != null && message != null && !message.isEmpty()) {
            titleView.setText(message);
        }
    }

    private void setDropdownVisibility(int visibility) {
        if (visibility == VISIBLE) {
            titleView.setCompoundDrawables(null, null, dropdownDrawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    static final void reportTopicClick(View view) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("88")
                .bigPosition("0")
                .actionId(100101)
                .type(1));
    }

    private void showDialog() {
        if (topicInfo == null) {
            return;
        }
        // Any dialog from a previous click is dismissed first, so at most one list from this view
        // is shown at a time.
        NullSafe.ifPresent(dialog, DialogFragment::dismiss);
        dialog = ListDialogFragment.newBuilder(getContext())
                .setItems(TopicUtils.buildTopicItems(topicInfo.timeDimOptionInfos, selectedPos))
                .setConfirmListener(itemClickListener)
                .setItemClickListener(this)
                .show();
    }

    public TimeDimOptionInfo getTopicAt(int pos) {
        try {
            // An index the list rejects, such as the initial -1, is logged and gives null.
            return topicInfo.timeDimOptionInfos.get(pos);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            LogUtils.logError(logTag, "获取话题失败，IndexOutOfBoundsException");
            return null;
        }
    }

    /**
     * 获取当前选中的话题
     */
    public TimeDimOptionInfo getTopic() {
        return getTopicAt(selectedPos);
    }

    public TimeDimInfo getTopics() {
        return topicInfo;
    }

    /**
     * 根据数据源获取话题数量
     */
    private int getTopicCount() {
        // With no topics stored the count is 0, which refresh treats like a single topic.
        if (topicInfo == null) {
            return 0;
        }
        return topicInfo.timeDimOptionInfos.size();
    }

    /**
     * 返回当前选中的位置, 从 0 开始
     *
     * @return 选中位置
     */
    public int getSelectedTopicPos() {
        return selectedPos;
    }

    /**
     * 设置选中位置, 从0开始
     *
     * @param selectedPos 选中位置
     */
    public void setSelectedTopicPos(int selectedPos) {
        // Only stores the position; refresh must be called to update the title.
        this.selectedPos = selectedPos;
    }

    @Override
    public void onClick(View v) {
        // The dialog opens only when the clicked view has id R.id.o8; the report agent call below
        // runs for every click.
        if (v.getId() == R.id.o8) {
            LogUtils.logDebug(logTag, "主题选择被点击");
            showDialog();
            reportEntry();
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void onItemClick(int pos, Object object) {
        TimeDimOptionInfo info = getTopicAt(pos);
        if (info == null) {
            return;
        }
        // True when the picked position differs from the stored one, so picking the current topic
        // again gives false.
        boolean isReSelect = selectedPos != pos;
        if (topicSelectedListener != null) {
            // selectedPos is left unchanged here; updating it is up to the caller via
            // setSelectedTopicPos and refresh, or setTopics.
            topicSelectedListener.onOptionSelected(info, pos, isReSelect);
        }
        // Positions are reported 1-based: the first option, pos 0, is sent as "1".
        reportSelection(String.valueOf(pos + 1), info.optionId);
    }

    private boolean validateInfo(Object info) {
        // Returns true when info is null, so callers return early on true; it also shows the view
        // again whenever info is present.
        if (info == null) {
            LogUtils.logError(logTag, "空指针错误，请检查");
            setVisibility(GONE);
            return true;
        } else {
            setVisibility(VISIBLE);
            return false;
        }
    }

    private void reportSelection(@Nullable String bigPosition, String subjectId) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("88")
                .bigPosition(bigPosition)
                .actionId(100101)
                .type(14)
                .typeExtra("subject_id", subjectId)
                .typeExtra("rank_cate_id", rankCateId)
                .typeExtra("activity_id", activityId)
        );
    }

    /**
     * These values are only read when a selection is reported, so they must be set before the user
     * picks a topic, or the extras carry null.
     */
    public void setReportParams(String rankCateId, String activityId) {
        this.rankCateId = rankCateId;
        this.activityId = activityId;
    }

    /**
     * 上报入口点击
     */
    private void reportEntry() {
        // Reported each time the click opens the dialog, right after showDialog.
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("3")
                .bigPosition("1")
                .actionId(100201)
                .type(1)
        );
    }
}
