package com.tencent.firevideo.modules.view.tools;

import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shared exposure bodies of the ExposureTaggable views: the tag data is kept here per view, the
 * report data comes from the view's callback and the report id from the tag.
 */
public class ExposureReportHelper {

    private static final Map<ExposureTaggable, Object> sTagData = new WeakHashMap<>();

    public static ArrayList<ExposureData> getExposureReportData(ExposureTaggable view) {
        ITagExposureReportView.IExposureDataCallback callback = view.getExposureDataCallback();
        return callback == null ? null : callback.getExposureData(view.getTagData());
    }

    public static int getReportId(ExposureTaggable view) {
        return ExposureReporter.getReportId(view.getTagData());
    }

    public static Object getTagData(ExposureTaggable view) {
        synchronized (sTagData) {
            return sTagData.get(view);
        }
    }

    public static void setTagData(ExposureTaggable view, Object data) {
        synchronized (sTagData) {
            if (data == null) {
                sTagData.remove(view);
            } else {
                sTagData.put(view, data);
            }
        }
    }

    public static boolean isChildViewNeedReport(ExposureTaggable view) {
        return false;
    }

    public static void onViewExposure(ExposureTaggable view) {
    }

    public static void onViewReExposure(ExposureTaggable view) {
    }
}
