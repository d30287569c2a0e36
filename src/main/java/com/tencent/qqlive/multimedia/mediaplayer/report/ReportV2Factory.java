/*
 * Builds second-generation reporters from a type name compared without regard to case; only
 * createReportV2 can return an object, and the V1 and live V2 methods always return null.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;

public class ReportV2Factory extends AbstractReportFactory {
    @Override
    public  PlayerQualityReportBase createReportV1(Context context, String report_type)
    {
        return null;
    }

    @Override
    public IReportBase createReportV2(Context context, String report_type)
    {
        if(report_type.equalsIgnoreCase("feitian_report"))
        {
            return new ReportMgr(context);
        }
        else if(report_type.equalsIgnoreCase("private_report"))
        {
            // private_report is gated by a runtime config flag: when is_private_data_report is
            // false the caller gets null, the same result as an unknown name. The value is unboxed
            // with booleanValue, so the flag must hold a non-null Boolean.
            if(MediaPlayerConfig.PlayerConfig.is_private_data_report.getValue().booleanValue())
                return new PlayerParamReportMgr(context);
            else
                return null;
        }
        return null;
    }

    @Override
    public LivePlayerQualityReport createLiveReportV2(Context context, String report_type)
    {
        return null;
    }
}
