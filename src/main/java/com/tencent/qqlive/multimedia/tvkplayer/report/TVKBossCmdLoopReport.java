/*
 * Loop-broadcast quality reporter: it tracks the current vid from event 201, passes every event on
 * to TVKPlayerQualityReportBase, and adds report_type 0 and that vid to each message the base
 * class loads.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;

import java.util.Map;

public final class TVKBossCmdLoopReport extends TVKPlayerQualityReportBase {
    private static final String TAG = "TVKBossCmdLoopReport[TVKBossCmdLoopReport.java]";

    private static final String CMD = "boss_cmd_loop_quality"; //轮播请求的boss上报

    private static final String KEY_FIRST_FRAME_OR_URL= "report_type"; //上报类型
    private static final String KEY_PLAYER_ID = "vid"; //视频的id

    /**
     * Holds the vid recorded from event 201, which msgLoad reads.
     */
    private LoopParameters mLoopParams;

    /**
     * 构造方法
     */
    public TVKBossCmdLoopReport(final Context context) {
        super(context, CMD);
        mLoopParams = new LoopParameters();
    }

    /**
     * 装载消息.
     *
     */
    @Override
    protected synchronized void msgLoad(final TVKProperties body) {
        super.msgLoad(body);

        body.put(KEY_FIRST_FRAME_OR_URL, 0);
        // vid stays null until an event 201 with a "vid" entry arrives.
        body.put(KEY_PLAYER_ID, mLoopParams.mVid);
    }

    /**
     * 事件通知.
     *
     * @param what       事件枚举
     * @param event      事件参数
     * @param command    指令类型
     * @param message    事件信息
     * @param value      附加内容
     */
    @Override
    public synchronized void onEvent(final int what, final int event, final int command
            , final String message, final Object value) {
        try {
            switch (what) {
                case 201: { // 视频信息，记录vid
                    // The current vid is passed as the fallback, so a map without "vid" leaves it
                    // unchanged; a non-Map value fails the cast and is logged by the catch below,
                    // skipping super.onEvent.
                    mLoopParams.mVid = TVKUtils.getMapValueString((Map) value, "vid", mLoopParams.mVid);
                    break;
                }
                default:
                    break;

            }

            // Local state is recorded before the base class handles the same event.
            super.onEvent(what, event, command, message, value);
        } catch (Exception err) {
            TVKLogUtil.e(TAG, err);
        }
    }

    private static class LoopParameters{
        private int mReportType;
        private String mVid;
    }
}
