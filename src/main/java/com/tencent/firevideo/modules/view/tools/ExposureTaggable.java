package com.tencent.firevideo.modules.view.tools;

import com.tencent.qqlive.exposure_report.ITagExposureReportView;

/**
 * A view reported by the tag data it carries: ExposureReportHelper keeps the tag and asks the
 * view's callback for the report data.
 */
public interface ExposureTaggable extends ITagExposureReportView {

    IExposureDataCallback getExposureDataCallback();

    Object getTagData();
}
