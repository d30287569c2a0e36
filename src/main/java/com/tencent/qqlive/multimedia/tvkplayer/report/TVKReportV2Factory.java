/*
 * Builds the newer report managers by name, ignoring case: "feitian_report" gives an initialized
 * TVKReportMgr and "private_report" gives a TVKPlayerParamReportMgr. The legacy and live report
 * kinds always return null.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;

/**
 * 新版本的上报管理器工厂
 */
public class TVKReportV2Factory extends TVKAbstractReportFactory
{

    @Override
    public TVKPlayerQualityReportBase createReportV1(Context context, String class_name)
    {
        //新版本的工厂没有这个上报
        return null;
    }

    @Override
    public TVKLivePlayerQualityReport createLiveReportV2(Context context, String class_name)
    {
        //新版本的工厂没有这个上报
        return null;
    }

    @Override
    public ITVKReportBase createReportV2(Context context, String class_name)
    {
        if (class_name.equalsIgnoreCase("feitian_report"))
        {
            TVKReportMgr reportMgr = new TVKReportMgr(context);
            // init is called here, before the return, so the caller receives the manager after
            // initialization.
            reportMgr.init();
            return reportMgr;
        }
        else if (class_name.equalsIgnoreCase("private_report"))
        {
            // With is_private_data_report off, control falls through to the final return, so the
            // caller sees null just as for an unknown name.
            if (TVKMediaPlayerConfig.PlayerConfig.is_private_data_report.getValue())
            {
                return new TVKPlayerParamReportMgr(context);
            }
        }
        return null;
    }
}
