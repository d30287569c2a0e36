/*
 * Live-stream quality reporter whose state and event handling all come from
 * TVKPlayerQualityReportBase; this subclass only sets its command name and adds one fixed field to
 * every message.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;

public final class TVKBossCmdLiveReport extends TVKPlayerQualityReportBase {
    private static final String TAG = "TVKBossCmdLiveReport[TVKBossCmdLiveReport.java]";

    private static final String CMD = "boss_cmd_live"; //直播请求的boss上报

    private static final String KEY_FIRST_FRAME_OR_URL= "report_type"; //开始播放时的请求是属于url还是首次请求

    /**
     * 构造方法.
     */
    public TVKBossCmdLiveReport(final Context context) {
        super(context, CMD);
    }

    /**
     * 装载消息.
     *
     * @param body 消息内容
     */
    @Override
    protected synchronized void msgLoad(final TVKProperties body) {
        super.msgLoad(body);

        // report_type is always 0 here, added after the base fields are loaded.
        body.put(KEY_FIRST_FRAME_OR_URL, 0);
    }

    /**
     * 事件通知.
     *
     * @param event   事件枚举
     * @param reason  原因
     * @param command 指令类型
     * @param message 事件信息
     * @param data    附加内容
     */
    @Override
    public synchronized void onEvent(final int event, final int reason, final int command
            , final String message, final Object data) {
        // Exceptions from the base event handling are logged under TAG rather than thrown back to
        // the caller.
        try {
            super.onEvent(event, reason, command, message, data);

        } catch (Exception err) {
            TVKLogUtil.e(TAG, err);
        }
    }
}
