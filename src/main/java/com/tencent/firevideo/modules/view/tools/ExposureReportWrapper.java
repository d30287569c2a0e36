package com.tencent.firevideo.modules.view.tools;

import com.tencent.qqlive.exposure_report.ITagExposureReportView;

/**
 * An exposure data callback whose client data can be changed before each report.
 */
public interface ExposureReportWrapper extends ITagExposureReportView.IExposureDataCallback {

    void setClientData(String clientData);
}
