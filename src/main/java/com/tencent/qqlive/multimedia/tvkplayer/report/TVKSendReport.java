/*
 * Forwards one key-value event to up to two reporting channels chosen by config flags.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;

import java.util.Properties;

public class TVKSendReport
{
    /**
     * 按配置分别通过ODK和灯塔通道上报
     */
    public static void trackCustomKVEvent(Context context, String eventID, Properties params)
    {
        // The two flags are checked independently. With both on, the same event is sent through
        // both channels; with both off, it is sent nowhere and nothing signals that.
        if (TVKMediaPlayerConfig.PlayerConfig.is_odk_report_on.getValue())
        {
            TVKODKSendReport.trackCustomKVEvent(context, eventID, params);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.is_dengta_report_on.getValue())
        {
            TVKDengTaSendReport.trackCustomKVEvent(context, eventID, params);
        }

        if (!TVKMediaPlayerConfig.PlayerConfig.is_odk_report_on.getValue())
        {
            TVKMediaPlayerConfig.PlayerConfig.is_dengta_report_on.getValue().booleanValue();
        }
    }
}
