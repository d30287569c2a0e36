package com.tencent.firevideo.modules.view.tools;

import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailNotice;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;

import java.util.ArrayList;

/**
 * Builds the exposure data of a tagged item (board, poster, action, topic tag, actor or track
 * notice) with the client data given; other tags report nothing.
 */
public class ExposureDataCallback implements ExposureReportWrapper {

    private String clientData;

    public ExposureDataCallback(String clientData) {
        this.clientData = clientData;
    }

    @Override
    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    @Override
    public ArrayList<ExposureData> getExposureData(Object data) {
        if (data instanceof TelevisionBoard) {
            return ExposureReporterHelper.getReportData((TelevisionBoard) data, clientData);
        } else if (data instanceof Poster) {
            return ExposureReporterHelper.getReportData((Poster) data, clientData);
        } else if (data instanceof Action) {
            return ExposureReporterHelper.getReportData((Action) data, clientData);
        } else if (data instanceof TopicTag) {
            return ExposureReporterHelper.getReportData((TopicTag) data, clientData);
        } else if (data instanceof ActorInfo) {
            return ExposureReporterHelper.getReportData((ActorInfo) data, clientData);
        } else if (data instanceof TrackDetailNotice) {
            return ExposureReporterHelper.getReportData((TrackDetailNotice) data, clientData);
        }
        return null;
    }

    @Override
    public int getReportId(Object data) {
        return ExposureReporter.getReportId(data);
    }
}
