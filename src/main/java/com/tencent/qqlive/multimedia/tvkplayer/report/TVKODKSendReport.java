/*
 * Forwards a custom key-value event to StatService, attaching the options from
 * TVKMtaOptions.getMtaSpecifInfo() to every call.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.odk.player.StatService;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKMtaOptions;

import java.util.Properties;

/**
 * ODK数据发送管理类
 */
public class TVKODKSendReport
{

    private static final String TAG = "MediaPlayerMgr[TVKODKSendReport.java]";

    /**
     * 发送ODK统计
     * @param ctx Context
     * @param cmd_id
     * @param entity
     */
    public static void trackCustomKVEvent(Context ctx, String cmd_id, Properties entity) {
        // No exception handling here; any failure propagates to the caller.
        StatService.trackCustomKVEvent(ctx, cmd_id, entity, TVKMtaOptions.getMtaSpecifInfo());
    }
}
