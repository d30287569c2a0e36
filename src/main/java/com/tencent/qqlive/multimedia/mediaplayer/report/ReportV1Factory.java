/*
 * Builds a first-generation quality report object from a report type name, compared without regard
 * to case. boss_cmd_vod, boss_cmd_live and boss_cmd_loop each map to their own report class, built
 * with the given Context.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.content.Context;

public class ReportV1Factory extends AbstractReportFactory {
    @Override
    public PlayerQualityReportBase createReportV1(Context context, String report_type)
    {
        if(report_type.equalsIgnoreCase("boss_cmd_vod"))
        {
            return new BossCmdVodReport(context);
        }
        else if(report_type.equalsIgnoreCase("boss_cmd_live"))
        {
            return new BossCmdLiveReport(context);
        }
        else if(report_type.equalsIgnoreCase("boss_cmd_loop"))
        {
            return new BossCmdLoopReport(context);
        }
        // Any other name yields null, as do both V2 methods below, so callers must null-check. A
        // null name throws NullPointerException at the first equalsIgnoreCase.
        return null;
    }

    @Override
    public IReportBase createReportV2(Context context, String report_type)
    {
        return null;
    }

    @Override
    public LivePlayerQualityReport createLiveReportV2(Context context, String report_type)
    {
        return null;
    }
}
