/*
 * Builds lists of exposure data for television boards, topic tags, actors and bare actions. It
 * takes the report key and params from each object's Action, using empty strings when the action
 * or its fields are null. client_data is added only when it is non-empty. The object-based
 * overloads return null for a null object. The action-based ones always return a one-element list,
 * even for a null action.
 */
package com.tencent.firevideo.logreport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.function.ExposureDataListBuilder;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ExposureReporterHelper {

    @Nullable
    public static ArrayList<ExposureData> getReportData(TelevisionBoard televisionBoard) {
        return getReportData(televisionBoard, null);
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(Action action) {
        ArrayList<ExposureData> reportData = new ArrayList<>(1);
        reportData.add(newData(action));
        return reportData;
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(Action action, String clientData) {
        ArrayList<ExposureData> reportData = new ArrayList<>(1);
        reportData.add(newData(action, clientData));
        return reportData;
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(TelevisionBoard tvBoard, String clientData) {
        if (tvBoard == null) {
            return null;
        }

        ArrayList<ExposureData> exposureDataList = new ArrayList<>();

        // A board's data comes from its poster's action, and a null poster is passed to ifNotNull
        // rather than checked here.
        addData(exposureDataList, tvBoard.poster, clientData);

        return exposureDataList;
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(TopicTag tag, String clientData) {
        if (tag == null) {
            return null;
        }

        ArrayList<ExposureData> exposureDataList = new ArrayList<>();

        addData(exposureDataList, tag.action, clientData);

        return exposureDataList;
    }

    @Nullable
    public static ArrayList<ExposureData> getReportData(ActorInfo actorInfo, String clientData) {
        if (actorInfo == null) {
            return null;
        }

        ArrayList<ExposureData> exposureDataList = new ArrayList<>();
        addData(exposureDataList, actorInfo.action, clientData);
        return exposureDataList;
    }

    private static void addData(ArrayList<ExposureData> exposureDataList, Poster poster) {
        ExposureDataListBuilder.ifNotNull(poster, poster1 -> addData(exposureDataList, poster1.action));
    }

    private static void addData(ArrayList<ExposureData> exposureDataList, Poster poster, String clientData) {
        ExposureDataListBuilder.ifNotNull(poster, poster1 -> addData(exposureDataList, poster1.action, clientData));
    }

    private static void addData(ArrayList<ExposureData> exposureDataList, Action action) {
        ExposureData exposureData = newData(action);
        ExposureDataListBuilder.ifNotNull(exposureData, exposureDataList::add);
    }

    private static void addData(ArrayList<ExposureData> exposureDataList, Action action, String clientData) {
        ExposureData exposureData = newData(action, clientData);
        ExposureDataListBuilder.ifNotNull(exposureData, exposureDataList::add);
    }

    public static ExposureData newData(Action action) {
        return newData(action, null);
    }

    /**
     * A null action still yields data, with empty reportKey and reportParams.
     */
    public static ExposureData newData(Action action, String clientData) {
        String reportKey = "";
        String reportParams = "";
        if (action != null) {
            reportKey = StringUtils.valueOrDefault(action.reportKey, "");
            reportParams = StringUtils.valueOrDefault(action.reportParams, "");
        }

        return getBasicData(reportKey, reportParams, clientData);
    }

    @NonNull
    public static ExposureData getBasicData(String reportKey, String reportParams, String clientData) {
        // create takes key and value pairs, so there are 6 arguments with client data and 4
        // without.
        return !TextUtils.isEmpty(clientData) ?
                ExposureData.create("reportKey",
                        reportKey,
                        "reportParams",
                        reportParams,
                        "client_data",
                        clientData) :
                ExposureData.create("reportKey",
                        reportKey,
                        "reportParams",
                        reportParams);
    }
}
