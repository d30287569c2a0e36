/*
 * Contract for a player backend: open a URL, start, pause, seek and stop, and query position,
 * duration, video size, buffering and the last error. Results come back through callbacks set with
 * setters. IPlayerBaseCallBack gets an event id with two ints and an Object, IAVFrameOut gets
 * video and audio frames, IVideoCaptureCB gets image captures, and IIOReader is called to open,
 * read and close data by URI. PlayerState names lifecycle stages, and the int constants give
 * event, info, player-kind, error and seek-mode values; the seek modes are bit flags.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkmonet.apiinner.ITVKPlayerProcessInner;

import java.util.Map;

public interface ITVKPlayerBase {

	
	//PlayerState
	enum PlayerState
	{
		/**
		 * Declaration order fixes each state's ordinal(), so inserting a state shifts every later
		 * one; IDLE has ordinal 0 and STOPPED has 9.
		 */
		IDLE,
		INITIALIZED,
		PREPARING,
		PREPARED,
		STARTED,
		PAUSED,
		PAUSED_SEEKING,
		STARTED_SEEKING,
		STOPPING,
		STOPPED,
	}
	
	/**
	 * Both setVideoFrameOutput and setAudioPcmOutput take this one type; the V_ prefix marks the
	 * video formats, A_PCM is the audio one, and NONE has ordinal 0.
	 */
	enum PLAYER_AVFRAME_TYPE{
		PLAYER_AVFRAME_OUTPUT_FORMAT_NONE,
		PLAYER_AVFRAME_OUTPUT_FORMAT_V_RGB565,
		PLAYER_AVFRAME_OUTPUT_FORMAT_V_YUV,
		PLAYER_AVFRAME_OUTPUT_FORMAT_A_PCM,
	}
	
	/**
	 * Event codes run from 1 to 13 with no gaps, and the info codes further down start at 20, so
	 * the two sets never share a value.
	 */
	int PLAYER_BASE_SEEK_COMPLETED = 1;
	int PLAYER_BASE_PREPARED = 2;
	int PLAYER_BASE_SIZE_CHANGE = 3;
	int PLAYER_BASE_PERMISSION_TIMEOUT = 4;
	int PLAYER_BASE_SUB_FINISH = 5;
	int PLAYER_BASE_SUB_ERROR = 6;
	int PLAYER_BASE_SKIP_LOTS_OF_FRAMES = 7;
	int PLAYER_BASE_READY_TO_SWITCH_DEF = 8;
	int PLAYER_BASE_SWITCH_DEF_DONE = 9;

	/**
	 * The loopback codes continue the same sequence at 10 to 12, and 13 follows for the
	 * audio-track switch.
	 */
	int PLAYER_BASE_LOOPBACK_CHANGED = 10;
	int PLAYER_BASE_ONE_LOOP_COMPLETE = 11;
	int PLAYER_BASE_LOOPBACK_START_ONE_LOOP = 12;
	
	int PLAYER_BASE_SWITCH_AUDIOTRACK_DONE = 13;

	/**
	 * Info codes run from 20 to 41, with 20 as the unknown code; 25 is not assigned.
	 */
	int PLAYER_BASE_INFO_UNKNOW = 20;
	int PLAYER_BASE_INFO_START_BUFFERING = 21;
	int PLAYER_BASE_INFO_ENDOF_BUFFERING = 22;
	int PLAYER_BASE_INFO_START_RENDERING = 23;
	int PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE = 24;
	int PLAYER_BASE_INFO_NOMORE_DATA = 26;
	int PLAYER_BASE_INFO_REDIRECT_IPADDR = 27;
	int PLAYER_BASE_INFO_RETRY_CONNECT = 28;
	int PLAYER_BASE_INFO_TCP_CONNECT_TIME = 29;
	int PLAYER_BASE_INFO_GET_STREAM_DATA_TIME = 30;
	int PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME = 31;
	int PLAYER_BASE_INFO_USE_DOLBY_DECODE = 32;
	int PLAYER_BASE_INFO_SKIP_CURRENT_TS = 33;
	int PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS = 34;
	int PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS = 35;
	int PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE = 36;
	int PLAYER_BASE_INFO_SKIP_MANY_FRAMES = 37;
	int PLAYER_BASE_INFO_PRIVATE_HLS_M3U8_TAG = 38;
	int PLAYER_BASE_INFO_FIRST_VIDEO_FRAME_RENDERED = 39;
	int PLAYER_BASE_INFO_FIRST_AUDIO_FRAME_RENDERED = 40;
	int PLAYER_BASE_INFO_INTERNAL_PAUSE = 41;
	
	
	
	//播放器类别ID
	int PLAYER_DESC_ID_UNKNOWN = 0;
	/**
	 * PLAYER_DESC_ID_UNKNOWN above is 0, the same value as PLAYER_BASE_COMPLETE, so a bare 0 can
	 * only be read by knowing which set it came from.
	 */
	int PLAYER_DESC_ID_ANDROIDPLAYER = 1;
	int PLAYER_DESC_ID_FFMPEGPLAYER = 2;
	int PLAYER_DESC_ID_FFMPEGPLAYER_SOFT_DEC = 3;
	


	/**
	 * 0 means completion and is not an error; every error code below is positive.
	 */
	int PLAYER_BASE_COMPLETE = 0;
	/**
	 * System-player errors fill 113000 to 113017 with no gaps, a range apart from the self-player
	 * codes at 1121xx.
	 */
	int PLAYER_BASE_ERR_SYSPLAYER_UNKNOW = 113000;
	int PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT = 113001;
	int PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA = 113002;
	int PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION = 113003;
	int PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION = 113004;
	int PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION = 113005;
	int PLAYER_BASE_ERR_SYSPLAYER_MALFORMED = 113006;
	int PLAYER_BASE_ERR_SYSPLAYER_UNSUPPORTED = 113007;
	int PLAYER_BASE_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 113008;
	int PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG = 113009;
	int PLAYER_BASE_ERR_SYSPLAYER_TIMEOUT = 113010;
	int PLAYER_BASE_ERR_SYSPLAYER_SVR_DIED = 113011;
	int PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION = 113012;
	int PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION = 113013;
	int PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG = 113014;
	int PLAYER_BASE_ERR_SYSPLAYER_EARLY_ONCOMPLETE =113015;
	int PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR =113016;
	int PLAYER_BASE_ERR_SYSPLAYER_PROXY_ERR = 113017;
	
	
	/**
	 * Self-player errors lie between 112100 and 112163 with gaps, for example 112102 to 112104 and
	 * 112109 to 112110 are unused; the notes write them negated, so 112111 appears as -112111.
	 */
	int PLAYER_BASE_ERR_SELFPLAYER_UNKNOW = 112100;//-112100 起播失败：未知错误
	int PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR = 112101;//起播失败：音视频源出错
	int PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED = 112105;//起播失败：设置解码器失败
	int PLAYER_BASE_ERR_SELFPLAYER_DECODER_FAILED = 112106;//起播失败：解码器错误
	int PLAYER_BASE_ERR_SELFPLAYER_DOLBY_FAILED = 112107;//起播失败：杜比音效出错
	int PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED = 112108;//起播失败：H265（HEVC）解码出错
	
	int PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR = 112111;//-112111 起播失败：视频链接有问题
	int PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED = 112112;//-112112 起播失败：音视频不匹配等其他异常
	int PLAYER_BASE_ERR_SELFPLAYER_START_EXCE = 112113;//-112113 起播失败：播放中异常
	int PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR = 112141;//-112141 播放失败：卡顿（缓存超过了一定的时长）
	int PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT = 112142;//-112142 播放失败：播放过程中，网络超时（从服务器端，没有rtmp包传回）
	
	int PLAYER_BASE_ERR_SELFPLAYER_BUFFERING_TIMEOUT = 112160;//-112160 播放失败：缓冲时长超时
	int PLAYER_BASE_ERR_SELFPLAYER_SYS_CLOCK_BIG_JUMP = 112161;//-112161 播放失败：系统时间乱跳
	int PLAYER_BASE_ERR_SELFPLAYER_PREPARED_TIMEOUT = 112162;//-112162 起播失败：超时
	int PLAYER_BASE_ERR_SELFPLAYER_RENDER_INITFAILED = 112163;//-112163 起播失败：渲染初始化失败
	
	//seekTo mode
	int PLAYER_SEEK_MODE_FILEPOSITION = 1;
	/**
	 * Seek modes, starting at FILEPOSITION = 1, are separate bits and can be OR-ed into seekTo's
	 * mode. For example, TIMESTAMP | AccuratePos = 2 | 16 = 18.
	 */
	int PLAYER_SEEK_MODE_TIMESTAMP = 1<<1;
	/**
	 * PERCENT is 4 and SEQNUMNBER is 8, which completes the four low bits 1, 2, 4 and 8 begun by
	 * FILEPOSITION and TIMESTAMP.
	 */
	int PLAYER_SEEK_MODE_PERCENT = 1<<2;
	int PLAYER_SEEK_MODE_SEQNUMNBER = 1<<3;
	
	/**
	 * AccuratePos (16) and FrameFastDecode (32) sit above those four bits, so either can be OR-ed
	 * with one of them, e.g. PERCENT | FrameFastDecode = 4 | 32 = 36.
	 */
	int PLAYER_SEEK_MODE_AccuratePos = 1<<4;
	int PLAYER_SEEK_MODE_FrameFastDecode = 1<<5;
	
	String getHlsTagInfo(String key);
	
	/**
	 * Both positions are long milliseconds; setSeekToStartTimeAndLoopBack and setLoopback below
	 * take the same start and end pair plus a loopback flag.
	 */
	void setStartAndEndPosition(final long startPoistionMs, final long endPositionMs);
	
	void setSeekToStartTimeAndLoopBack(boolean shouldLoopback, final long startPositionMs, final long endPositionMs);
	
	void setLoopback(boolean shouldLoopback, final long startPositionMs, final long endPositionMs);
	
	/**
	 * The four-argument overload below is the same call without isSwitchDef; pBufferAddr is a
	 * long, so it can hold a 64-bit address alongside a long length.
	 */
	void openPlayerByURL(String url, String[] keys, long pBufferAddr, long nBufferLen, boolean isSwitchDef) throws Exception;
	
	void openPlayerByURL(String url, String[] keys, long pBufferAddr, long nBufferLen) throws Exception;
	
	long getPlayerBufferLenMs();
	
	/**
	 * stop and stopAsync declare InterruptedException, so callers must catch or rethrow it, while
	 * start declares the broader Exception.
	 */
	void stop()  throws InterruptedException;
	
	void stopAsync()  throws InterruptedException;
	
	void start()  throws Exception;
	
	/**
	 * mode holds PLAYER_SEEK_MODE_* bits. msec is read according to those bits.
	 */
	void seekTo(int msec, int mode);

	void seekToNextClip();
	
	void pause();
	
	boolean isPlaying();
	
	boolean isPausing();

	void setVideoFrameOutput(PLAYER_AVFRAME_TYPE videoFrameType);
	
	void setAudioPcmOutput(PLAYER_AVFRAME_TYPE audioFrameType);
	
	long getOpenFileTimeMs();
	
	long getDurationMs();
	
	/**
	 * Each of these four setters takes one of the nested interfaces declared at the end:
	 * IPlayerBaseCallBack, IIOReader, IVideoCaptureCB and IAVFrameOut.
	 */
	void setPlayerCallBack(IPlayerBaseCallBack callBack);
	
	void setIOReaderCallBack(IIOReader iunit);
	
	void setVideoCaptureCallBack(IVideoCaptureCB callBack);
	
	void setAVFrameOutCallBack(IAVFrameOut callBack);
	
	void setHeadPhonePlug(boolean isLoopback);
	
	int captureImageInTime(String pImagePath, int pWidth, int pHeight, int frameIndex, int pFlag, int pReseved, long position);
	
	void setHttpHeader(Map<String, String> proprtyMap);
	
	int updateDataProperty(String propertyStr);
	
	int getVideoRotation();
	
	long getCurrentPositionMs();
	
	long getPlayerBufferedDataSize();
	
	void setCgiDurationMs(long durationMs);
	
	int getPlayerDescriptionId();
	
	int getVideoWidth();
	
	int getVideoHeight();
	
	/**
	 * The three overloads share cmd as the selector and differ only in payload: one int, an int
	 * with two longs, or four strings.
	 */
	void setExtraParameters(int cmd, int value_int);
	
	void setExtraParameters(int cmd, int value_int0, long value_longlong, long value_longlong1);
	
	void setExtraParameters(int cmd, String value_strA, String value_strB, String value_strC, String value_strD);
	
	void setConfigMap(final String key, final String value);
	
	boolean setOutputMute(boolean bOn);
	
	boolean isOutputMute();
	
	void updateRenderSurface(ITVKRenderSurface renderSurface);
	
	int setPlaySpeedRatio(float playRatio);
	
	int getLastErrNO();
	
	void setAudioGainRatio(float ratio);
	
	void setCgiVideoHW(int videoSrcHW, int videoFmtHW);
	
	int getBufferPercent();

	int getPlayingSliceNO();
	
	void switchDefForURL(String urlstr, String[] keys);
	
	void switchAudioTrackForURL(String urlstr, String nCookie, String[] keys);
	
	String getStreamDumpInfo();
	
	void forcedToSoftwareDecoder();
	
	void forcedToHardareDecoder();
	
	void setMonetProcess(ITVKPlayerProcessInner processer);
	
	/**
	 * On success a capture brings a Bitmap with its width and height; on failure it brings only
	 * the position and one int.
	 */
	public interface IVideoCaptureCB {
		void onCaptureSucceed(int position, long second, int width, int height, Bitmap btmp, long param1);
		
		void onCaptureFailed(int position, int param1);
	}
	
	/**
	 * One method carries every notification: an int event id, two int parameters and an untyped
	 * Object, so the receiver must know each event's payload before casting data.
	 */
	public interface IPlayerBaseCallBack {
		void onEvent(int eventID, int param1, int param2, Object data);
	}
	
	/**
	 * YUV frames arrive as three separate planes, each with its own size, RGB as one buffer with
	 * its format and dimensions, and PCM with its length and channel count; all three methods
	 * carry timeMs.
	 */
	public interface IAVFrameOut {
		void onVideoFrameOut_YUV(byte[] yData, byte[] uData, byte[] vData,
				int Ysize, int Usize, int Vsize, long timeMs);
		
		void onVideoFrameOut_RGB(byte[] data, int imgFmt, int width, int height, long timeMs);
		
		void onAudioFrameOut_PCM(byte[] data, int len, int channel, long timeMs);
	}
	
	/**
	 * Open, read and close are keyed by the URI string and return long; read takes bufArray,
	 * bufLen and a long offset, so offsets beyond 2^31-1 bytes can be passed.
	 */
	public interface IIOReader {
		long decryptIOOpen(String uriStr);
		
		long decryptIOClose(String uriStr);
		
		long decryptIORead(String uriStr, byte[] bufArray, int bufLen, long offset);
	}
}
