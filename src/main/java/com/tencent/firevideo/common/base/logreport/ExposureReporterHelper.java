/*
 * Turns protocol items (TelevisionBoard, Poster, Action, TopicTag, ActorInfo and
 * TrackDetailNotice) into lists of ExposureData for exposure reporting. Each path ends in newData,
 * which takes reportKey and reportParams from the Action, and getBasicData, which adds client_data
 * only when extra is non-empty. The container overloads return null for a null container.
 * getReportData(Poster, extra) also returns null when the poster has no action. The Action
 * overloads always return a one-element list, even for a null Action.
 */
package com.tencent.firevideo.common.base.logreport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailNotice;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

/**
 * 用于获取上报曝光数据的工具类
 */

public class ExposureReporterHelper {

    /**
     * Calls the two-argument version with no extra, so client_data is never added.
     */
    @Nullable
    public static ArrayList<ExposureData> getReportData(TelevisionBoard data) {
        return getReportData(data, null);
    }

    /**
     * 获取曝光的上报数据
     *
     * @param action     Action类型的数据对象
     * @return 需要上报的数据对象
     */
    @Nullable
    public static ArrayList<ExposureData> getReportData(Action action) {
        // A null action still gives one entry, with empty reportKey and reportParams.
        ArrayList<ExposureData> list = new ArrayList<>(1);
        list.add(newData(action));
        return list;
    }

    /********** Usage of poster **********/

    @Nullable
    public static ArrayList<ExposureData> getReportData(Poster data, String extra) {
        // Returns null, not an empty list, when the poster or its action is missing.
        return data == null || data.action == null ? null : getReportData(data.action, extra);
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(Action data, String extra) {
        ArrayList<ExposureData> list = new ArrayList<>(1);
        list.add(newData(data, extra));
        return list;
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(TelevisionBoard cover, String extra) {
        if (cover == null) {
            return null;
        }
        // The result holds at most one entry, built from the board's poster.
        ArrayList<ExposureData> result = new ArrayList<>();
        addData(result, cover.poster, extra);
        return result;
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(TopicTag tag, String extra) {
        if (tag == null) {
            return null;
        }
        ArrayList<ExposureData> result = new ArrayList<>();
        addData(result, tag.action, extra);
        return result;
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(ActorInfo actorInfo, String extra) {
        if (actorInfo == null) {
            return null;
        }
        ArrayList<ExposureData> result = new ArrayList<>();
        addData(result, actorInfo.action, extra);
        return result;
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(TrackDetailNotice trackDetailNotice, String extra) {
        if (trackDetailNotice == null) {
            return null;
        }
        ArrayList<ExposureData> result = new ArrayList<>();
        addData(result, trackDetailNotice.action, extra);
        return result;
    }

    // -------------------------------------------
    //
    // private helper
    //
    // -------------------------------------------

    private static void addData(ArrayList<ExposureData> list, Poster data) {
        NullSafe.ifPresent(data,
                poster -> addData(list, poster.action));
    }

    private static void addData(ArrayList<ExposureData> list, Poster data, String extra) {
        NullSafe.ifPresent(data,
                poster -> addData(list, poster.action, extra));
    }

    private static void addData(ArrayList<ExposureData> list, Action data) {
        NullSafe.ifPresent(newData(data),
                list::add);
    }

    private static void addData(ArrayList<ExposureData> list, Action data, String extra) {
        NullSafe.ifPresent(newData(data, extra),
                list::add);
    }

    public static ExposureData newData(Action action) {
        return newData(action, null);
    }

    /**
     * A null action leaves both values empty. Otherwise each field falls back to an empty string
     * through getStringOrDefault.
     */
    public static ExposureData newData(Action action, String extra) {
        String reportKey = "";
        String reportParams = "";
        if (action != null) {
            reportKey = MiscUtils.getStringOrDefault(action.reportKey, "");
            reportParams = MiscUtils.getStringOrDefault(action.reportParams, "");
        }
        return getBasicData(reportKey, reportParams, extra);
    }

    @NonNull
    public static ExposureData getBasicData(String reportKey, String reportParams, String extra) {
        // An empty or null extra leaves out the client_data key entirely instead of sending it
        // empty. An extra of "a=1" gives three pairs, while "" gives two.
        return !TextUtils.isEmpty(extra) ?
                ExposureData.independent("reportKey", reportKey,
                        "reportParams", reportParams,
                        "client_data", extra) :
                ExposureData.independent("reportKey", reportKey,
                        "reportParams", reportParams);
    }
}
