/*
 * On-demand quality reporter that collects per-play details from events and writes them into each
 * message built by TVKPlayerQualityReportBase. onEvent records positions, seek history, format,
 * vid, duration and speed into VodParameters and the two position fields, then hands the event to
 * the base class; event 12 additionally derives the play source from the video info. msgLoad turns
 * that state into report fields, and init resets it all for the next play.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

import java.util.Map;

public final class TVKBossCmdVodReport extends TVKPlayerQualityReportBase {
    private static final String TAG = "TVKBossCmdVodReport[TVKBossCmdVodReport.java]";

    private static final String CMD = "boss_cmd_vod"; //点播请求的boss上报

    private static final String KEY_VID_NUM = "playno"; //连续播放的视频号，默认都填写 0
    private static final String KEY_VIDEO_FORMAT = "vodf"; //视频格式id
    private static final String KEY_MEDIA_DURATION = "vtime"; //视频的时长
    private static final String KEY_USING_DLNA = "use_dlna"; //视频播放是否使用了dlna
    private static final String KEY_PLAYER_ID = "vid"; //视频的id
    private static final String KEY_PLAY_MODE = "play_source"; //视频的播放类型. 1:点播，2:离线下载，3:直播，4:本地，5:公交wifi点播，6:外部url，7:轮播点播，8:轮播直播
    private static final String KEY_SEEK_RECORD = "seek_record"; //seek的情况，格式为 起点-开始时间-结束时间，多次拖动以 | 分割开。
    private static final String KEY_LAST_PREVIEW_SPAN = "last_preview_span"; //最后一次 seek 结束的位置，无seek时为起播位置
    private static final String KEY_EXIT_TIME = "exit_time"; //退出播放时的播放位置
    private static final String KEY_SPEED_RATIO = "speed_ratio"; //变速比例，比如1.0，1.5，2.0
    private static final int SERVER_MODE_VOD = 1; //vod点播模式
    private static final int SERVER_MODE_OFFLINE = 2; //下载模式
    private static final int SERVER_MODE_LIVE = 3; //直播模式
    private static final int SERVER_MODE_LOCAL = 4; //本地
    private static final int SERVER_MODE_BUSWIFI = 5; //公交wifi点播
    private static final int SERVER_MODE_EXTRA_URL = 6; //外部url
    private static final int SERVER_MODE_LOOP_VOD = 7; //轮播点播
    private static final int SERVER_MODE_LOOP_LIVE = 8; //轮播直播

    /**
     * Replaced by a fresh instance in init, so each play starts with an empty seek record.
     */
    private VodParameters mVodParams;
    /**
     * -1 means no seek has finished since init; msgLoad and the seek record fall back to
     * mStartPosition while it is negative.
     */
    private long mLastSeekEndPos = -1; //上一次拖动结束的位置
    private long mStartPosition = 0;

    /**
     * 构造方法
     */
    public TVKBossCmdVodReport(final Context context) {
        super(context, CMD);
        mVodParams = new VodParameters();
    }

    /**
     * 初始化参数.
     *
     */
    @Override
    protected synchronized void init() {
        // Per-play state is reset: the seek record is emptied, the last seek end goes back to -1
        // and the start position to 0.
        mVodParams = new VodParameters();
        super.init();

        mLastSeekEndPos = -1;
        mStartPosition = 0;
    }

    /**
     * 装载消息.
     *
     */
    @Override
    protected synchronized void msgLoad(final TVKProperties body) {
        super.msgLoad(body);

        body.put(KEY_VID_NUM, 0);
        body.put(KEY_VIDEO_FORMAT, mVodParams.mVodf);
        // vtime is mVtime divided by 1000 with truncation, e.g. 125400 becomes 125.
        body.put(KEY_MEDIA_DURATION, mVodParams.mVtime / 1000);
        body.put(KEY_USING_DLNA, mVodParams.mUseDlna ? 1 : 0);
        body.put(KEY_PLAYER_ID, mVodParams.mVid);
        body.put(KEY_PLAY_MODE, mVodParams.mPlaySource);
        body.put(KEY_SEEK_RECORD, mVodParams.mSeekRecord);
        // With no seek recorded, or no seek end, the start position is used; e.g. start 3000 and
        // one seek ending at 9000 gives 9000.
        body.put(KEY_LAST_PREVIEW_SPAN, (TextUtils.isEmpty(mVodParams.mSeekRecord) || mLastSeekEndPos < 0) ? mStartPosition : mLastSeekEndPos);
        // An exit position of 0 or below falls back to the start position.
        body.put(KEY_EXIT_TIME, mVodParams.mExitTime > 0 ? mVodParams.mExitTime : mStartPosition);
        body.put(KEY_SPEED_RATIO, mVodParams.mSpeedRatio);
    }

    /**
     * 事件通知.
     *
     * @param what      事件枚举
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
                // Events 16, 113 and 108 all overwrite the exit position from "currentposition",
                // passing the current value as the fallback.
                case 16: { // 记录退出时的播放位置
                    mVodParams.mExitTime = TVKUtils.getMapValueLong((Map) value, "currentposition", mVodParams.mExitTime);
                    break;
                }
                case 113: { // 记录退出时的播放位置
                    mVodParams.mExitTime = TVKUtils.getMapValueLong((Map) value, "currentposition", mVodParams.mExitTime);
                    break;
                }
                // Appends one from-pstime-etime entry, with | between entries; e.g. start 0, then
                // seeks (5000, 9000) and (12000, 20000) give "0-5000-9000|9000-12000-20000".
                // Missing keys read as 0.
                case 109: { // seek完成，记录拖动区间
                    long currentPosition = TVKUtils.getMapValueLong((Map) value, "seekpstime", 0);
                    long nextPosition = TVKUtils.getMapValueLong((Map) value, "seeketime", 0);

                    if (!TextUtils.isEmpty(mVodParams.mSeekRecord)) {
                        mVodParams.mSeekRecord = mVodParams.mSeekRecord + "|";
                    }

                    mVodParams.mSeekRecord =
                            mVodParams.mSeekRecord + (mLastSeekEndPos == -1 ? mStartPosition : mLastSeekEndPos) + "-"
                                    + String.valueOf(currentPosition) + "-" + String.valueOf(nextPosition);
                    // The next entry starts from this seek's end.
                    mLastSeekEndPos = nextPosition;
                    break;
                }
                case 107: { // 切换清晰度结束
                    // When switchDefn is "true" in any letter case the method returns here, so
                    // super.onEvent and the event-12 check are not run for that event; otherwise
                    // the exit position is updated.
                    String switchDefinition = (String) ((Map) value).get("switchDefn");
                    if (!TextUtils.isEmpty(switchDefinition) && switchDefinition.equalsIgnoreCase("true")) { // 自动切码率，不用处理
                        return;
                    }
                    mVodParams.mExitTime = TVKUtils.getMapValueLong((Map) value, "currentposition", mVodParams.mExitTime);
                    break;
                }
                case 201: { // 视频信息，记录格式id与vid
                    mVodParams.mVodf = TVKUtils.getMapValueInteger((Map) value, "videoformatid", mVodParams.mVodf);
                    mVodParams.mVid = TVKUtils.getMapValueString((Map) value, "vid", mVodParams.mVid);
                    break;
                }
                case 5: { // 记录起播位置
                    // Unlike the other cases this one checks the type, so a null or non-Map value
                    // leaves the start position unchanged; elsewhere a non-Map value throws, is
                    // logged by the catch, and skips super.onEvent.
                    if (value != null && value instanceof Map) {
                        mStartPosition = TVKUtils.getMapValueLong((Map) value, "startposition", mStartPosition);
                    }
                    break;
                }

                case 102: { // 记录视频时长
                    mVodParams.mVtime = TVKUtils.getMapValueLong((Map) value, "duration", mVodParams.mVtime);
                    break;
                }

                case 108: { // 记录退出时的播放位置
                    mVodParams.mExitTime = TVKUtils.getMapValueLong((Map) value, "currentposition", mVodParams.mExitTime);
                    break;
                }

                case 4000: { // 记录变速比例
                    // The ratio is kept as a string, e.g. "1.5", and sent unchanged.
                    mVodParams.mSpeedRatio = TVKUtils.getMapValueString((Map) value, "speed_ratio", mVodParams.mSpeedRatio);
                    break;
                }

                default:
                    break;

            }
            // Local fields are updated first, then the base class handles the event.
            super.onEvent(what, event, command, message, value);

            // 根据视频信息的播放类型确定上报的播放来源
            if (what == 12 &&
                    value != null && value instanceof TVKPlayerVideoInfo) {
                int playMode = 0;
                switch (((TVKPlayerVideoInfo) value).getPlayType()) {
                    case 1:
                        playMode = SERVER_MODE_LIVE;
                        break;
                    case 2:
                        playMode = SERVER_MODE_VOD;
                        break;
                    case 3:
                        playMode = SERVER_MODE_OFFLINE;
                        break;
                    case 4:
                        playMode = SERVER_MODE_LOCAL;
                        break;
                    case 5:
                        playMode = SERVER_MODE_EXTRA_URL;
                        break;
                    case 7:
                        playMode = SERVER_MODE_LOOP_VOD;
                        break;
                    case 8:
                        playMode = SERVER_MODE_LOOP_LIVE;
                        break;
                    default:
                        break;
                }
                // Overwritten on every event 12 that carries a TVKPlayerVideoInfo, so an unmapped
                // type resets an earlier source to 0.
                mVodParams.mPlaySource = playMode;
            }
        } catch (Exception err) {
            TVKLogUtil.e(TAG, err);
        }
    }

    /**
     * Per-play values read by msgLoad; mSeekRecord starts as "" so the first append has no "null"
     * prefix and no leading | separator.
     */
    private static class VodParameters{
        private int mVodf;
        private long mVtime;
        private boolean mUseDlna;
        private String mVid;
        private String mSeekRecord = "";
        private int mPlaySource;
        private long mExitTime;
        private String mSpeedRatio;
        private int mPlayno;
        private String mLastPreviewSpan;
    }
}
