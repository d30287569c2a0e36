/*
 * Declares what a playback engine wrapper offers: setting up and opening a stream by URL, and
 * lifecycle control through start, pause, stop and release. It also covers seeking and state
 * queries, definition and audio-track switching, capture, loopback and frame output. Results and
 * events come back through the nested listener interfaces, and each callback receives the wrapper
 * that raised it. The constants group player description IDs, negative error codes, positive info
 * codes and seek mode bits.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;

import java.util.Map;

/**
 * 播放器接口封装
 *
 */
public abstract interface  ITVKMediaPlayerWrapper {

    /**
     * IDs are UNKNOWN plus an offset, which gives 0, 1, 2 and 3 in declaration order.
     */
    int PLAYER_DESC_ID_UNKNOWN = 0;
    int PLAYER_DESC_ID_ANDROIDPLAYER     = (PLAYER_DESC_ID_UNKNOWN + 1);
    int PLAYER_DESC_ID_FFMPEGPLAYER      = (PLAYER_DESC_ID_UNKNOWN + 2);
    int PLAYER_DESC_ID_FFMPEGPLAYER_SOFT_DEC  = (PLAYER_DESC_ID_UNKNOWN + 3);


    // fault code
    int PLAYER_ERROR_INTERNAL              = -1000;    /* 内部错误 */
    /**
     * Error codes are negative and count down from -1000, which keeps them apart from the positive
     * info codes below.
     */
    int PLAYER_ERROR_HEVC_DEC              = -1001;   /* HEVC解码错误 */
    int PLAYER_ERROR_PERMISSION_TIMEOUT    = -1002;   /* 鉴权超时 */
    int PLAYER_ERROR_SELFPLAYER_OPEN_FAILED   = -1003;   /* TPlayer 打开失败 */
    int PLAYER_ERROR_SELFPLAYER_DOLBY_FAILED  = -1004;   /* 杜比解码打开失败 */


    //push message code
    int PLAYER_INFO_SUB_FINISH                = 1001;
    int PLAYER_INFO_SUB_ERROR                 = 1002;   /* dataobject处理错误 */
    int PLAYER_INFO_SKIP_LOTS_OF_FRAMES       = 1003;  /* TPlayer 跳帧太多 */
    int PLAYER_INFO_READY_TO_SWITCH_DEF       = 1004;  /* TPlayer 清晰度切换ready to done */
    int PLAYER_INFO_SWITCH_DEF_DONE           = 1005;  /* TPlayer 清晰度切换done */
    int PLAYER_INFO_LOOPBACK_CHANGED          = 1006;
    int PLAYER_INFO_ONE_LOOP_COMPLETE         = 1007;
    int PLAYER_INFO_LOOPBACK_START_ONE_LOOP   = 1008;
    int PLAYER_INFO_SWITCH_AUDIOTRACK_DONE     = 1009;
    /**
     * Declared with the 1001 to 1009 group, but its value 2037 falls between 2036 and 2038 of the
     * info range, so codes must be told apart by value, not by the block they sit in.
     */
    int PLAYER_INFO_SKIP_MANY_FRAMES           = 2037;  /* TPlayer 跳帧 */

    //info message code
    int PLAYER_INFO_UNKNOW                    = 2020;     /* 播放器unknow的消息类型*/
    int PLAYER_INFO_START_BUFFERING           = 2021;     /* 播放器正在缓冲*/
    int PLAYER_INFO_ENDOF_BUFFERING           = 2022;     /* 播放器结束缓冲*/
    int PLAYER_INFO_START_RENDERING           = 2023;     /* 播放器开始渲染*/
    int PLAYER_INFO_SUCC_SET_DECODER_MODE     = 2024;     /* 播放器成功切换解码方式*/

    int PLAYER_INFO_NOMORE_DATA               = 2026;
    int PLAYER_INFO_REDIRECT_IPADDR           = 2027;
    int PLAYER_INFO_RETRY_CONNECT             = 2028;     /* Tplayer在重连 */
    int PLAYER_INFO_TCP_CONNECT_TIME          = 2029;     /* Tplayer连接服务器耗时 */
    int PLAYER_INFO_GET_STREAM_DATA_TIME      = 2030;     /* Tplayer获取文件头耗时 */
    int PLAYER_INFO_GET_SYNC_FRAME_TIME       = 2031;     /* Tplayer获取第一个关键帧耗时 */
    int PLAYER_INFO_USE_DOLBY_DECODE          = 2032;     /* Tplayer使用杜比解码器 */
    int PLAYER_INFO_SKIP_CURRENT_TS           = 2033;
    int PLAYER_INFO_SW_DECODE_SLOW_FPS        = 2034;     /* Tplayer软解慢 */
    int PLAYER_INFO_HW_DECODE_SLOW_FPS        = 2035;      /* Tplayer硬解慢 */
    int PLAYER_INFO_NATIVE_SET_DECODER_MODE   = 2036;       /* 底层回调java层修改解码方式 */
    int PLAYER_INFO_PRIVATE_HLS_M3U8_TAG      = 2038;
    int PLAYER_INFO_VIDEO_FIRST_RENDERED      = 2039;     /* onScreen后视频第一帧回调 */
    int PLAYER_INFO_AUDIO_FIRST_RENDERED      = 2040;     /* onScreen后音频第一帧回调（正在播放后的音频第一帧） */

    /**
     * Seek modes are distinct single bits from 1 to 32, so each can be tested with a bitwise AND;
     * TIMESTAMP together with AccuratePos is 2 | 16 = 18.
     */
    int PLAYER_SEEK_MODE_FILEPOSITION         = 0x1;
    int PLAYER_SEEK_MODE_TIMESTAMP            = 0x1 << 1;
    int PLAYER_SEEK_MODE_PERCENT              = 0x1 << 2;
    int PLAYER_SEEK_MODE_SEQNUMNBER           = 0x1 << 3;
    int PLAYER_SEEK_MODE_AccuratePos          = 0x1 << 4;
    int PLAYER_SEEK_MODE_FrameFastDecode      = 0x1 << 5;

    /**
     * Player switch codes sit in their own 3000 range, apart from the 1000 and 2000 codes.
     */
    int PLAYER_INFO_SWITCH_PLAYER_START       = 3001;        //开始切换播放器
    int PLAYER_INFO_SWITCH_PLAYER_END         = 3002;        //切换播放器结束 

    void initPlayer(TVKPlayerVideoInfo playerVideoInfo, TVKNetVideoInfo netVideoInfo, int playerType, String strUrl, Map<String, String> headers, boolean bSwitchPlayer) throws TVKPlayerException;

    void openPlayerByUrl(String strUrl, String[] clipUrls, long lStartPos, long lEndPos) throws TVKPlayerException;

    void switchAudioTrackForURL(String audioTrackUrl, String translang, String[] clipUrls);

    /**
     * Unlike switchAudioTrackForURL, switching definition declares TVKPlayerException, so callers
     * must handle a failed switch.
     */
    void switchDefForURL(String strUrl, String[] clipUrls) throws TVKPlayerException;

    /**
     * 停止播放器异步方法
     * @throws TVKPlayerException 异常
     */
    void stopAsync() throws TVKPlayerException;

    /**
     * stop declares the same exception as stopAsync, while release declares none and can be called
     * in cleanup code without a try block.
     */
    void stop() throws TVKPlayerException;

    void pause() throws TVKPlayerException;

    void start() throws TVKPlayerException;

    void release();

    boolean isPlaying() throws TVKPlayerException;

    boolean isPausing() throws TVKPlayerException;

    /**
     * The target is an int of milliseconds, so the furthest reachable position is
     * Integer.MAX_VALUE ms, about 24.8 days, while durations and positions are returned as long.
     */
    void seekTo(int  positionMs, int flag) throws TVKPlayerException;

    long getDurationMs() throws TVKPlayerException;

    long getCurrentPositionMs();

    /**
     * Returns a boolean for the mute request; isOutputMute reports the resulting state separately.
     */
    boolean setOutputMute(boolean nMuteAudio);

    boolean isOutputMute();

    int getVideoWidth();

    int getVideoHeight();

    int getBufferPercent() throws TVKPlayerException;

    ITVKPlayerProcess getProcess();

    void setOnPreparedListener(OnPreparedListener onPreparedListener);

    void setOnCompletionListener(OnCompletionListener onCompletionListener);

    void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener);

    void setOnErrorListener(OnErrorListener onErrorListener);

    void setOnInfoListener(OnInfoListener onInfoListener) ;

    void setStartAndEndPosition(long lStartPosition, long lEndPosition);

    void updateRenderSurface(ITVKRenderSurface surface);

    int getPlayingSliceNO()  throws TVKPlayerException;

    /***
     * 获取打开文件耗时
     */
    long getOpenFileTime()  throws TVKPlayerException;

    void setPlaySpeedRatio(float fSpeedRatio);

    ///////////////////////////////////ffmpeg player
    ///////////////////////////////////loopback
    void setLoopback(boolean bLoopback, long lStartPosMs, long lEndPosMs);

    ///////////////////////////////////logo and screen shot
    int captureImageInTime(
            String strDestPicPath,
            int nWidth, int nHeight, int nZoomDstW, int nZoomDstH, int nCaptureMode, long nTimeMS) throws TVKPlayerException;
    void setOnVideoCaptureListener(OnVideoCaptureListener listener);
    ///////////////////////////////////logo and screen shot

    void setAudioGainRatio(float fGainRatio);

    String getStreamDumpInfo()  throws TVKPlayerException;
    long getPlayerBufferLenMs()  throws TVKPlayerException;

    /**
     * 获取播放Hls播放流的播放标签
     * @param type 所选标签
     */
    String getHlsTagInfo(String type) throws TVKPlayerException;
    void setOnIOReaderListener(OnIOReaderListener listener);

    void setHeadPhonePlug(boolean isPlug) throws TVKPlayerException;

    void setOnAVFrameOutListener(OnAVFrameOutListener onAVFrameOutListener);
    void setExtraParam(String key, String value);

    int getVideoRotation() throws TVKPlayerException;
    int getPlayerDescriptionId();

    //listeners
    public interface OnPreparedListener  {
        /**
         * Callbacks take the wrapper that raised them, so one listener can serve and tell apart
         * several players.
         */
        void onPrepared (ITVKMediaPlayerWrapper mp);
    }

    public interface OnCompletionListener {
        void onCompletion (ITVKMediaPlayerWrapper mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete (ITVKMediaPlayerWrapper mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged (ITVKMediaPlayerWrapper mp, int width, int height);
    }

    public interface OnVideoCaptureListener {
        /**
         * Success delivers the Bitmap with its size, capture time and elapsed time; failure
         * delivers only two error codes.
         */
        void onCaptureSucceed(int nErrorCode, long llCaptureTimeMs, int nWidth, int nHeight, Bitmap bitmapBuffer, long llCaptureElapsedTimeMs);
        void onCaptureFailed(int nErrorCode, int nPlayerErrorType);
    }

    public interface OnErrorListener {
        /**
         * Both onError and onInfo return a boolean and pass an untyped Object message alongside
         * the what code.
         */
        boolean onError (ITVKMediaPlayerWrapper mp, int what, Object objMessage);
    }

    public interface OnInfoListener {
        boolean onInfo (ITVKMediaPlayerWrapper mp, int what, Object objMessage);
    }

    public interface OnAVFrameOutListener {
        /**
         * Audio arrives as raw PCM with its bytes per sample, and video arrives either as separate
         * Y, U and V planes or as one RGB buffer, each stamped with a time in ms.
         */
        public void onAudioFrameOut_PCM(byte[] pcmRawData, int nDataLen, int nDataByteCntPerSample, long llTimeMS);
        public void onVideoFrameOut_YUV(byte[] y, byte[] u, byte[] v, int ySize, int width, int height, long llTimeMS);
        public void onVideoFrameOut_RGB(byte[] rgbRawData, int nDataLen, int nWidth, int nHeight, long llTimeMS);
    }


    public interface OnIOReaderListener {
        public long decryptIOOpen(String strFilePath);
        /**
         * Open, read and close each receive the file path, and read also gets a buffer, a
         * requested size and a byte offset; all three return long.
         */
        public long decryptIORead(String strFilePath, byte[] buffer, int nSize, long llOffset);
        public long decryptIOClose(String strFilePath);
    }

}
