/*
 * Maps a report name, ignoring case, to one of three legacy quality-report objects. Names it does
 * not know, and both newer report kinds, yield null.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

/**
 * 老版本的上报管理器工厂
 */
public class TVKReportV1Factory extends TVKAbstractReportFactory
{

    @Override
    public TVKPlayerQualityReportBase createReportV1(Context context, String class_name)
    {
        // class_name must be non-null: it is the receiver of equalsIgnoreCase, so null throws a
        // NullPointerException.
        if (class_name.equalsIgnoreCase("boss_cmd_vod"))
        {
            return new TVKBossCmdVodReport(context);
        }
        else if (class_name.equalsIgnoreCase("boss_cmd_live"))
        {
            return new TVKBossCmdLiveReport(context);
        }
        else if (class_name.equalsIgnoreCase("boss_cmd_loop"))
        {
            return new TVKBossCmdLoopReport(context);
        }
        return null;
    }

    @Override
    public ITVKReportBase createReportV2(Context context, String class_name)
    {
        //老版本的工厂没有这个上报
        return null;
    }

    @Override
    public TVKLivePlayerQualityReport createLiveReportV2(Context context, String class_name)
    {
        //老版本的工厂没有这个上报
        return null;
    }
}
