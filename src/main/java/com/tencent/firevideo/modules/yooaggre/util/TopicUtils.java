/*
 * Finds the default topic of a track and builds the rows of the topic picker dialog.
 * getTopicOption walks from the track detail to the tab of type 1 through TrackDetailTabUtils,
 * then to that tab's first TimeDimInfo, then to its first option, and returns null at any missing
 * or empty step. buildTopicItems turns each option into a styled SpannableStringBuilder through
 * buildTopicSpannable and wraps it as a dialog list item.
 */
package com.tencent.firevideo.modules.yooaggre.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.component.span.ColoredTextSpan;
import com.tencent.firevideo.common.component.span.EllipsizeSpan;
import com.tencent.firevideo.common.component.span.TruncatingSpan;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.yooaggre.perf.TimeRecorder;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailTabInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicUtils {
    private static final String TAG = " <赛道聚合页> TopicHelper";

    /**
     * 获取当前赛道下默认主题
     *
     * @param trackDetailInfo 赛道详情
     * @return 默认主题
     */
    public static TimeDimOptionInfo getTopicOption(TrackDetailInfo trackDetailInfo) {
        if (trackDetailInfo == null) {
            return null;
        }
        TimeDimInfo topicInfo = getTopicTimeDimInfo(trackDetailInfo.tabInfos);
        // If the topic tab has no options, getTopicTimeDimInfo logs an error and returns null, and
        // then this method returns null as well.
        return topicInfo != null ? getFirstTimeDimOption(topicInfo.timeDimOptionInfos) : null;
    }

    /**
     * 获取当前赛道第一个主题
     *
     * @param topicList 主题列表
     * @return 获取第一个主题
     */
    public static TimeDimOptionInfo getFirstTimeDimOption(ArrayList<TimeDimOptionInfo> topicList) {
        // An empty list is logged and yields null, so callers must handle null here as well as for
        // a missing track.
        if (MiscUtils.isEmpty(topicList)) {
            LogUtils.logError(TAG, "getDefaultTopic的参数为空（不是Null，是空的）");
            return null;
        }
        return topicList.get(0);
    }

    /**
     * 获取主题的信息
     */
    public static TimeDimInfo getTopicTimeDimInfo(ArrayList<TrackDetailTabInfo> trackDetailTabInfos) {
        // 主题Tab类型
        TrackDetailTabInfo topicPageInfo = TrackDetailTabUtils.findTabByType(trackDetailTabInfos, 1);
        if (topicPageInfo == null) {
            return null;
        }
        if (MiscUtils.isEmpty(topicPageInfo.optionInfos)) {
            LogUtils.logError(TAG, "主题信息获取错误:下发的主题数量为0");
            return null;
        }
        if (!MiscUtils.isValidIndex(topicPageInfo.optionInfos, 0)) {
            LogUtils.logError(TAG, "主题信息获取错误");
            return null;
        }
        return topicPageInfo.optionInfos.get(0);
    }

    /**
     * TimeDimOptionInfo --转换---> 弹窗列表项
     */
    public static ArrayList<ListDialogFragment.ListItem> buildTopicItems(List<TimeDimOptionInfo> topicInfoList, int curTopicIndex) {
        // A null list throws instead of returning null, unlike the other helpers in this class.
        if (topicInfoList == null) {
            throw new RuntimeException("无法将TimeDimOptionInfo转换为ItemHolder，因为TimeDimOptionInfo为空");
        }
        TimeRecorder timeRecord = new TimeRecorder("主题选择的弹窗定制Span的耗时");
        ArrayList<ListDialogFragment.ListItem> topicItems = new ArrayList<>(topicInfoList.size());
        boolean isCurrentTopic;
        for (TimeDimOptionInfo topicInfo : topicInfoList) {
            // Each row's flag compares the option's position with curTopicIndex, so an index
            // outside the list, such as -1, marks no row as current.
            isCurrentTopic = topicInfoList.indexOf(topicInfo) == curTopicIndex;
            SpannableStringBuilder spannableStringBuilder = buildTopicSpannable(topicInfo, isCurrentTopic);
            topicItems.add(new ListDialogFragment.ListItem(spannableStringBuilder));
        }
        // The recorder is created before the loop, so the time it measures covers building every
        // row.
        timeRecord.logIfExceeds(50L);
        return topicItems;
    }

    /**
     * 构建主题选择弹窗中单个主题的文案：标题、状态及副标题
     */
    private static SpannableStringBuilder buildTopicSpannable(TimeDimOptionInfo topicInfo, boolean isCurTopic) {
        String timeDimOptionStatus = "";
        // Status 1 maps to 待启动 and 3 to 已结束, while 2 maps to 本期主题 only when the option has an
        // optionId; any other status, or status 2 without an id, leaves the label empty.
        switch (topicInfo.timeDimOptionStatus) {
            case 1:
                timeDimOptionStatus = "待启动";
                break;
            case 2:
                timeDimOptionStatus = MiscUtils.isEmpty(topicInfo.optionId) ? "" : "本期主题";
                break;
            case 3:
                timeDimOptionStatus = "已结束";
                break;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableTitle = new SpannableString(topicInfo.subject);
        // The title color is picked in order of precedence: the current topic uses color d,
        // otherwise status 1 uses j and every other status uses h; the status label, prefixed by
        // three spaces, is passed to the span as well.
        EllipsizeSpan ellipsizeSpan = new EllipsizeSpan(16, 11,
                isCurTopic ? FireApplication.getInstance().getResources().getColor(R.color.d) :
                        (topicInfo.timeDimOptionStatus == 1 ? FireApplication.getInstance().getResources().getColor(R.color.j) : FireApplication.getInstance().getResources().getColor(R.color.h)),
                26,
                "   " + timeDimOptionStatus);
        spannableTitle.setSpan(ellipsizeSpan, 0, spannableTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same label is also appended after the title as its own span, colored h for status 1
        // and j otherwise, the reverse of the title's choice for a topic that is not current.
        SpannableString spannableStatus = new SpannableString("   " + timeDimOptionStatus);
        ColoredTextSpan colorSpan = new ColoredTextSpan(11, FireApplication.getInstance().getResources().getColor(topicInfo.timeDimOptionStatus == 1 ? R.color.h : R.color.j));
        spannableStatus.setSpan(colorSpan, 0, spannableStatus.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString spanSubTitle = new SpannableString(topicInfo.name);
        TruncatingSpan subSpan
                = new TruncatingSpan(
                11,
                FireApplication.getInstance().getResources().getColor(topicInfo.timeDimOptionStatus == 1 ? R.color.h : R.color.j),
                26);
        spanSubTitle.setSpan(subSpan, 0, spanSubTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //赛道选择--多余换行的处理
        if (!StringUtils2.isNullOrBlank(spanSubTitle.toString())) {
            spannableStringBuilder.append(spannableTitle).append(spannableStatus).append("\n").append(spanSubTitle);
        } else {
            spannableStringBuilder.append(spannableTitle).append(spannableStatus);
        }
        return spannableStringBuilder;
    }
}
