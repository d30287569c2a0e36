package com.tencent.qqlive.multimedia.mediaplayer.player;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.mediaplayer.renderview.IRenderSurface;

import java.util.Map;

/**
 * Integer codes shared by both player implementations; each group below keeps its own numeric
 * range, so the ranges must not overlap.
 */
public interface IPlayerBase
{	
	/**
	 * Decoder type ids run 0 to 6, and 0 means the type is not known.
	 */
	public static final int DECODER_TYPE_UNKNOWN            = 0;
	public static final int DECODER_TYPE_SOFTWARE_DEC       = 1;
	public static final int DECODER_TYPE_OMX_HW_DEC         = 2;
	public static final int DECODER_TYPE_STAGEFRIGHT_HW_DEC = 3;
	public static final int DECODER_TYPE_MEDIACODEC_HW_DEC  = 4;
	public static final int DECODER_TYPE_MEDIACODEC_GLRENDER_DEC = 5;
	public static final int DECODER_TYPE_MEDIACODEC_NATIVE_DEC   = 6;
	
	/**
	 * Player description ids start at 1, so 0 never names a player.
	 */
	public static final int PLAYER_DESC_ID_ANDROIDPLAYER        = 1;	
	public static final int PLAYER_DESC_ID_FFMPEGPLAYER         = 2;
	public static final int PLAYER_DESC_ID_FFMPEGPLAYER_SOFT_DEC = 3; 
	
	/**
	 * Receives events, decoded frames, decrypted I/O and capture results from a player.
	 */
	interface IPlayerBaseCallBack
	{
		void onEvent(int nEventID, int nParam1, int nParam2, Object param);
		void onVideoFrameOut_RGB(final byte[] buffer, int width, int height, int size, long timestamp);
		
		/*
		 * onVideoFrameOut_YUV : 输出YUV原始数据，Y/U/V 三个参数分别对应三个平面的数据。
		 */		
		
		void onVideoFrameOut_YUV(final byte[] bufferAddressY, final byte[] bufferAddressU,
				final byte[] bufferAddressV, int width, int height, int linesize, long timestamp);

		void onAudioFrameOut_PCM(final byte[] buffer, int numSamples, int channels, long timestamp);

		public long decryptIOOpen(final String url);
		public long decryptIORead(final String url, byte[] buffer, int bufferSize, long offset);
		public long decryptIOClose(final String url);
		
		/**
		 * Arguments bind by position, so implementations must keep this order even when their
		 * parameter names differ.
		 */
		void onCaptureSucceed(int nWidth, long llTimeUS, int outHeight, int outWidth, Bitmap bitmap, int nReqID);
		void onCaptureFailed(int nRequestID, int nErrCode);
	}
	
	/**
	 * Event ids run 0 to 13 with no gaps. A new event should take 14 so it does not clash with the
	 * info codes, which start at 20.
	 */
	public static final int PLAYER_BASE_COMPLETE = 0;
	public static final int PLAYER_BASE_SEEK_COMPLETED = 1;
	public static final int PLAYER_BASE_PREPARED=2;
	public static final int PLAYER_BASE_SIZE_CHANGE = 3;
	public static final int PLAYER_BASE_PERMISSION_TIMEOUT = 4;
	public static final int PLAYER_BASE_SUB_FINISH = 5;
	public static final int PLAYER_BASE_SUB_ERROR = 6;
	public static final int PLAYER_BASE_SKIP_LOTS_OF_FRAMES = 7;
	public static final int PLAYER_BASE_READY_TO_SWITCH_DEF = 8;
    public static final int PLAYER_BASE_SWITCH_DEF_DONE     = 9;
	public static final int PLAYER_BASE_LOOPBACK_CHANGED    = 10;
	public static final int PLAYER_BASE_ONE_LOOP_COMPLETE   = 11;
	public static final int PLAYER_BASE_LOOPBACK_START_ONE_LOOP    = 12;
	public static final int PLAYER_BASE_SWITCH_AUDIOTRACK_DONE  = 13;
	
	/**
	 * Self-developed player errors sit in the 1141xx range and are not listed in numeric order.
	 * Check for duplicates before adding one. 114100 is the catch-all.
	 */
	public static final int PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR	= 114101;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_DECODER_FAILED = 114106;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR	= 114141;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED	= 114112;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED = 114105;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT	= 114142; // 网络超时，播放超时
	public static final int PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR	= 114111;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_BUFFERING_TIMEOUT = 114160;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_PREPARED_TIMEOUT = 114162;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_RENDER_INITFAILED = 114163;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_SYS_CLOCK_BIG_JUMP = 114161; // 系统时钟跳变
	public static final int PLAYER_BASE_ERR_SELFPLAYER_UNKNOW	= 114100;	
	public static final int PLAYER_BASE_ERR_SELFPLAYER_START_EXCE = 114113;
	
	public static final int PLAYER_BASE_ERR_SELFPLAYER_DOLBY_FAILED = 114107;
	public static final int PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED   = 114108;
	
	/**
	 * System player errors sit in the 1130xx range, separate from the self-developed player's
	 * 1141xx codes. 113000 is the catch-all.
	 */
	public static final int PLAYER_BASE_ERR_SYSPLAYER_EARLY_ONCOMPLETE		= 113015;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_MALFORMED				= 113006;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
																			= 113008;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR		= 113016; // 网络异常
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION
																			= 113013;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION
																			= 113004;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION
																			= 113003;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION		= 113012;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION
																			= 113005;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG
																			= 113009;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA	= 113002;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT		= 113001;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_PROXY_ERR				= 113017;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_SVR_DIED				= 113011;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_TIMEOUT				= 113010;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_UNKNOW				= 113000;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_UNSUPPORTED			= 113007;
	public static final int PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG	= 113014;
	
	/**
	 * Info codes use 20 to 39, so they are apart from the event ids 0 to 13. 25 is not assigned
	 * here.
	 */
	public static final int PLAYER_BASE_INFO_START_BUFFERING       = 21;
	public static final int PLAYER_BASE_INFO_ENDOF_BUFFERING       = 22;
	public static final int PLAYER_BASE_INFO_START_RENDERING       = 23;
	public static final int PLAYER_BASE_INFO_UNKNOW				   = 20;
	public static final int PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE = 24;
	public static final int PLAYER_BASE_INFO_NOMORE_DATA           = 26;
	public static final int PLAYER_BASE_INFO_REDIRECT_IPADDR       = 27; 
	public static final int PLAYER_BASE_INFO_RETRY_CONNECT         = 28;
	public static final int PLAYER_BASE_INFO_TCP_CONNECT_TIME      = 29;
	public static final int PLAYER_BASE_INFO_GET_STREAM_DATA_TIME  = 30;
	public static final int PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME   = 31;
	public static final int PLAYER_BASE_INFO_USE_DOLBY_DECODE      = 32;
	public static final int PLAYER_BASE_INFO_SKIP_CURRENT_TS       = 33;
	public static final int PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS    = 34;
	public static final int PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS    = 35;
	public static final int PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE = 36;
	public static final int PLAYER_BASE_INFO_SKIP_MANY_FRAMES      = 37;
	public static final int PLAYER_BASE_INFO_PRIVATE_HLS_M3U8_TAG  = 38;
	public static final int PLAYER_BASE_INFO_INTERNAL_PAUSE        = 39;
	
    /**
     * Each seek mode is a single bit, so modes can be combined with |. For example, TIMESTAMP |
     * AccuratePos = 0x02 | 0x10 = 0x12.
     */
    public static final int PLAYER_SEEK_MODE_FILEPOSITION = (0x1<<0);
    public static final int PLAYER_SEEK_MODE_TIMESTAMP    = (0x1<<1);
    public static final int PLAYER_SEEK_MODE_PERCENT      = (0x1<<2);
    public static final int PLAYER_SEEK_MODE_SEQNUMNBER   = (0x1<<3);
    public static final int PLAYER_SEEK_MODE_AccuratePos  = (0x1<<4);
    public static final int PLAYER_SEEK_MODE_FrameFastDecode  = (0x1<<5);
    
    /**
     * Output format bits can be OR'd together. RGB | YUV = 3 requests both formats.
     */
    public static final int PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_RGB = (0x1<<0);
    public static final int PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_YUV = (0x1<<1);
    
    /**
     * PCM uses bit 0, the same bit value as the RGB video flag. Keep audio and video masks in
     * separate arguments.
     */
    public static final int PLAYER_AUDIO_FRAME_OUTPUT_FORMAT_PCM = (0x1<<0);
	
    /**
     * Seeking is split into PAUSED_SEEKING and STARTED_SEEKING, so the state records whether
     * playback was running when the seek began.
     */
    enum PlayerState {
        IDLE,           // 闲置状态
        INITIALIZED,    // 已经设置了数据源，内部状态机未跳变
        PREPARING,      // 异步preparing中
        PREPARED,       // 已经准备好了
        STARTED,        // 开始播放
        PAUSED,         // 暂停播放
        PAUSED_SEEKING, // 暂停时拖动
        STARTED_SEEKING,// 播放时拖动
        STOPPED         // 已经停止
    }
    
	public int getVideoWidth();
	public int getVideoHeight();
	public int getVideoRotation();
	
	public String getCurrentSubText();
	public String[] getSubtitleList();
	public boolean setExternalSubtitlePath(String paths, String language,
			int encodeType);
	
	public int setPlaySpeedRatio(float fSpeedRatio);
	public void setAudioGainRatio(float fGainRatio);
	
	public void setLoopback(boolean bLoopback,long loopstart,long loopend);
	
	public int captureImageInTime(final String url,int nOutWidth, int nOutHeight,int nTimeOutSec,int nFlags,
			                                        int nWaitFrameNum, long timeUS);
	/**
	 * The declared Exception means callers must handle a failed start.
	 */
	public void start() throws Exception;
	public void stop();
	public void stopAsync();
	public void pause();
	public void seekTo(int timeToSeek, int nFlag);
	
	public int updateDataProperty(final String url);
	
	public void setPlayerCallBack(IPlayerBaseCallBack callBack);
	public void setConfigMap(String key, String value);

    public void setDisplay(Object obj);
    public boolean isPlaying();
    public boolean isPauseing();

	public void setHttpHeader(Map<String, String> extraHttpHeaders);

	public int getPlayerDescriptionId();
	public boolean setOutputMute(boolean bMute);
    public boolean isOutputMute();
    public long getCurrentPostion();
    public long getDuration();
    public long getOpenFileTime();
    public String[] getAudioTrackList();

    public int getPlayingSliceNO();
    public long getPlayerBufferLen();
    public int getBufferPercent();
    
    public String getStreamDumpInfo();
    public int getLastErrNO();
	public void setExtraParameters(int key, String value, String value1, String value2, String value3);
	public void setExtraParameters(int key, int value);
	public void setExtraParameters(int key, int value1, long value2, long value3);

	void updateVideoView(IRenderSurface renderSurface);
	
	/**
	 * 设置是否屏蔽ffmpeg 硬解
	**/
	public void isForcedToShutdownHardwareAcceleration(boolean  isForcedToShutdown);
	/**
	 * 设置是否屏蔽ffmpeg 软解
	**/
	public void isForcedToShutdownSoftWareDecode(boolean isForceToShutdown);
	
	/**
	 * 播放自定义hls(m3u8) 自定义标签对应的信息。
	 * */
	public String getHlsTagInfo(String tag);
	
	// 耳机插拔事件
	public void setHeadPhonePlug(boolean isPlug);
	
	void setCgiVideoHW(int useHw, int surpportHevc);
	void setCgiDuration(long cgiDuration);
	
    void openPlayerByURL(String sURL, String[] headers,long startPlayPos,long mdlvideoid) throws Exception;
    //sURL:播放的url
    //headers:http头自定义
    //startPlayPos:继续播放地方。
    void openPlayerByURL(String sURL, String[] headers, long startPlayPos, long mdlvideoid, boolean isSeek) throws Exception;
    void switchDefForURL(String sURL, String[] headers);
    void switchAudioTrackForURL(String sURL, String sTrackName, String[] headers);

    public boolean setCurrentAudioTrack(int nIndex);
    public boolean setCurrentSubtitle(int nIndex);
    public void setAudioPcmOutput(int nPcmOutputFormat);
    public void setVideoFrameOutput(int nVideoFrameOutputFormat);
    
    void seekToNextClip();
}
