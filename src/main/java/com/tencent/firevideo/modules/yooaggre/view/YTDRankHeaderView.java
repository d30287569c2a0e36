/*
 * Header of a rank list that shows the selected time option: its subject as title, a note, and a
 * countdown timer. bindTimeDim stores the dimension, decides whether the title gets a dropdown
 * icon, binds the given option and notifies the theme listener. A tap opens a list dialog of
 * options when more than one has an id. Picking a different option while online notifies the theme
 * listener and rebinds the header. selectedOption is shared state that the dialog items, timer
 * prefix and reports all read.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.view.TXTextView;
import com.tencent.firevideo.modules.yooaggre.util.TopicUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * bindTimeDim registers this view with the timer, so onTimeUp runs when the countdown finishes.
 */
public class YTDRankHeaderView extends RelativeLayout implements TopicTimerView.TimeUpListener {
    private TXTextView titleText;
    private TopicTimerView timerView;
    private TextView noteText;

    private RankThemeChangedListener themeChangedListener;
    private TopicStatusListener topicStatusListener;
    private String rankCateId;
    private String activityId;
    private TimeDimInfo timeDimInfo;
    /**
     * The last option accepted by bindOption; a null argument leaves it unchanged.
     */
    private TimeDimOptionInfo selectedOption;
    /**
     * Rebuilt from scratch on each updateOptions. It stays null until a dimension has been bound
     * together with an option.
     */
    private List<ListDialogFragment.ListItem> dialogItems;

    public TopicTimerView getTimerView() {
        return timerView;
    }

    public YTDRankHeaderView(Context context) {
        this(context, null);
    }

    public YTDRankHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.f2, this);
        titleText = findViewById(R.id.wc);
        timerView = findViewById(R.id.wd);
        noteText = findViewById(R.id.we);
        findViewById(R.id.wb).setOnClickListener(new RankTopicClickListener(this));
    }

    void onTopicSelectClick(View v) {
        showTopicDialog();
    }

    public void bindTimeDim(@Nullable TimeDimInfo timeDimInfo, @Nullable TimeDimOptionInfo selectedOption) {
        this.timeDimInfo = timeDimInfo;
        // The icon and the dialog items need both arguments; otherwise only bindOption runs, which
        // hides the title and the timer.
        if (timeDimInfo != null && selectedOption != null) {
            // the dropdown icon is only shown when more than one option can be picked
            boolean lock = countSelectableOptions(timeDimInfo) > 1 ? false : true;
            titleText.loadImageFull(null, lock ? 0 : R.drawable.iy, 2, -3, DensityUtils.dipToPx(getContext(), 12.0f));
            // Runs with the previous selection, so bindOption below rebuilds the list again to
            // mark the new one.
            updateOptions(timeDimInfo.timeDimOptionInfos);
        }

        bindOption(selectedOption);
        timerView.setTimerUpListener(this);

        // Called even when selectedOption is null, so listeners must accept null.
        if (themeChangedListener != null) {
            themeChangedListener.onThemeChanged(selectedOption);
        }
    }

    public void setRankThemeChangedListener(RankThemeChangedListener rankThemeChangedListener) {
        themeChangedListener = rankThemeChangedListener;
    }

    public void setRankTopicStatusChangedListener(TopicStatusListener topicStatusChangedListener) {
        topicStatusListener = topicStatusChangedListener;
    }

    private void updateOptions(List<TimeDimOptionInfo> options) {
        dialogItems = new ArrayList<>();
        if (options != null) {
            dialogItems.clear();
            // indexOf compares by equals and gives -1 when the selection is not in the list, for
            // example before any option was bound.
            int selectedPos = options.indexOf(selectedOption);
            List<ListDialogFragment.ListItem> items = TopicUtils.buildTopicItems(options, selectedPos);
            dialogItems.addAll(items);
        }
    }

    public void showTopicDialog() {
        reportEntryShow();
        // Same rule as the icon: with 0 or 1 options that carry an id, no dialog opens, although
        // the entry show above is still reported.
        boolean isLocked = countSelectableOptions(timeDimInfo) > 1 ? false : true;
        if (!isLocked) {
            ListDialogFragment.ItemClickListener listener = (position, item) -> {
                // The dialog position is looked up directly in the dimension's option list. An
                // out-of-range position gives null and is ignored.
                TimeDimOptionInfo option = getOptionAt(position);
                if (option != null) {
                    // The reported position is one-based, so the first item reports "1".
                    reportOptionSelect(position + 1, 14, option.optionId);
                    // Compares by identity, so picking the current option object again does
                    // nothing beyond the report above.
                    if (themeChangedListener != null && option != selectedOption) {
                        if (AppNetworkUtils.isNetworkActive()) {
                            themeChangedListener.onThemeChanged(option);
                            bindOption(option);
                        } else {
                            ToastHelper.show(R.string.im);
                        }
                    }
                }
            };


            RankHeaderReportClickListener defaultClickListener = new RankHeaderReportClickListener(this);
            ListDialogFragment.newBuilder(getContext())
                    .setItems(dialogItems)
                    .setItemClickListener(listener)
                    .setConfirmListener(defaultClickListener)
                    .show();
        }
    }

    /**
     * A confirm tap reports position 0, type 1 and an empty subject id.
     */
    void onDefaultClick(View v) {
        reportOptionSelect(0, 1, "");
    }

    private void reportEntryShow() {
        ActionReporter.reportUserAction(
                UserActionParamBuilder.create()
                        .area("4")
                        .bigPosition("1")
                        .actionId(100201)
                        .type(1));
    }

    /**
     * rankCateId and activityId come from setRankIds and are null if it was never called.
     */
    private void reportOptionSelect(int pos, int type, String subjectId) {
        ActionReporter.reportUserAction(
                UserActionParamBuilder.create()
                        .area("89")
                        .bigPosition(String.valueOf(pos))
                        .actionId(100101)
                        .type(type)
                        .typeExtra("subject_id", subjectId)
                        .typeExtra("rank_cate_id", rankCateId)
                        .typeExtra("activity_id", activityId));
    }

    public void setRankIds(String rankCateId, String activityId) {
        this.rankCateId = rankCateId;
        this.activityId = activityId;
    }

    private void bindOption(TimeDimOptionInfo option) {
        // Without a dimension the note is left as it was. With a dimension but no option, its
        // update prompt shows only when non-empty. Title and timer are hidden in both cases.
        if (timeDimInfo == null || option == null) {
            if (timeDimInfo != null) {
                noteText.setText(timeDimInfo.updatePrompt);
                noteText.setVisibility(MiscUtils.isEmpty(timeDimInfo.updatePrompt) ? GONE : VISIBLE);
            }
            titleText.setVisibility(GONE);
            timerView.setVisibility(GONE);
            return;
        }
        selectedOption = option;
        titleText.setText(option.subject);
        noteText.setText(option.topicNote);
        bindTimer(option);
        // Rebuilds the dialog items so the new selection is the one marked.
        updateOptions(timeDimInfo.timeDimOptionInfos);

        titleText.setVisibility(VISIBLE);
        noteText.setVisibility(VISIBLE);
        timerView.setVisibility(VISIBLE);
    }

    @Override
    public void onTimeUp() {
        if (topicStatusListener != null) {
            topicStatusListener.onStatusChanged();
        }
        String prefixStr = getResources().getString(isOptionSelected() ? R.string.n2 : R.string.n0);
        String timerText = prefixStr.concat("00:00:00");
        timerView.setText(timerText);
    }

    private void bindTimer(TimeDimOptionInfo option) {
        if (selectedOption == null) {
            return;
        }
        // Status 3 counts as ended: the timer stops and shows a fixed text. Any other status
        // starts a countdown to selectedOption.endTime.
        if (!isTopicEnded()) {
            // The option's own prefix takes priority. The resource prefix is used only when
            // StringUtils2.isNullString is true for topicPreText, and it is one of two strings
            // chosen by whether the option has an id.
            String prefixStr = StringUtils2.isNullString(option.topicPreText) ?
                    getContext().getString(isOptionSelected() ? R.string.n2 : R.string.n0) :
                    option.topicPreText;
            timerView.setPrefixStr(prefixStr);
            timerView.startCountDown(selectedOption.endTime);
            timerView.setVisibility(VISIBLE);
        } else {
            timerView.stopTimer();
            timerView.setText(isOptionSelected() ? R.string.pa : R.string.p9);
        }
    }

    /**
     * Counts only options with a non-empty optionId. Example: three options, one of them without
     * an id, give 2, so the dialog opens.
     */
    private int countSelectableOptions(TimeDimInfo timeDimInfo) {
        int count = 0;
        if (timeDimInfo != null && timeDimInfo.timeDimOptionInfos != null) {
            for (TimeDimOptionInfo option : timeDimInfo.timeDimOptionInfos) {
                if (!MiscUtils.isEmpty(option.optionId)) {
                    count++;
                }
            }
        }
        return count;
    }

    private boolean isOptionSelected() {
        // An option without an id counts as not selected, which changes the timer prefix and the
        // ended text.
        return selectedOption != null && !MiscUtils.isEmpty(selectedOption.optionId);
    }

    private boolean isTopicEnded() {
        return selectedOption != null && selectedOption.timeDimOptionStatus == 3;
    }

    private TimeDimOptionInfo getOptionAt(int index) {
        if (timeDimInfo == null) {
            return null;
        }

        ArrayList<TimeDimOptionInfo> options = timeDimInfo.timeDimOptionInfos;
        if (MiscUtils.isEmpty(options) || index < 0 || index >= options.size()) {
            return null;
        }
        return options.get(index);
    }

    public void stopTimer() {
        timerView.stopTimer();
    }

    public interface RankThemeChangedListener {
        void onThemeChanged(TimeDimOptionInfo selectedOption);
    }

    /**
     * Fired from onTimeUp when the countdown finishes.
     */
    public interface TopicStatusListener {
        void onStatusChanged();
    }
}
