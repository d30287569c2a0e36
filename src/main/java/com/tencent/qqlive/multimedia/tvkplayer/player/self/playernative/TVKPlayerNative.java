/*
 * Bridges Java and a native player core that ships as a shared library: the library is loaded when
 * the class is first initialized, retried in the constructor and then from the APK, and the core's
 * operations are exposed as native methods. initPlayer hands the core a WeakReference to this
 * object. Each callback gets that reference back as its first argument, unwraps it and forwards
 * the call to the ITVKPlayerNativeCallBack held in mPlayerCallback. If the player has been
 * garbage-collected or reset has cleared the callback, the call is logged and dropped. Native
 * calls need the library loaded, which isPlayerAvailable reports.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.qqlive.multimedia.tvkcommon.annotations.TVKFiledCalledByNative;
import com.tencent.qqlive.multimedia.tvkcommon.annotations.TVKMethodCalledByNative;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tools.TVKLibLoader;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tools.TVKLoadLibFromApk;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class TVKPlayerNative {

	/**
	 * Tag for the log lines this class writes itself; onPrintLog logs under the tag the native
	 * core supplies instead.
	 */
	private final static String TAG="MediaPlayerMgr[TVKPlayerNative.java]";
	
	   /***************系统提供的接口*******************************************/
    public final static int PLAYER_JOINT = 2;
    public final static int PLAYER_WHOLE = 1;
    public final static int PLAYER_RADIO = 3;
    public final static int PLAYER_MULTI_LAYER = 4;
    public final static int PLAYER_MULTI_TRACK = 5;
    public final static int PLAYER_NULL = 0;


    /**
     * 解码
     */
    public final static int PLAYER_VIDEO_DEC_SOFTWARE = 1;
    public final static int PLAYER_VIDEO_DEC_MEDIACODEC = 2;
    public final static int PLAYER_VIDEO_DEC_MEDIACODEC_OLD = 3;
    public final static int PLAYER_VIDEO_DEC_VIDEOTOOLBOX = 4;
    public final static int PLAYER_VIDEO_DEC_SOFTWARE_OLD = 5;
    public final static int PLAYER_VIDEO_DEC_VIDEOTOOLBOX_OLD = 6;
    
    public final static int PLAYER_AUDIO_DEC_SOFTWARE = 7;
    public final static int PLAYER_AUDIO_DEC_MEDIACODEC = 8;
    public final static int PLAYER_AUDIO_DEC_MEDIACODEC_OLD = 9;
    public final static int PLAYER_AUDIO_DEC_AUDIOTOOLBOX = 10;
    public final static int PLAYER_AUDIO_DEC_SOFTWARE_OLD = 11;
    public final static int PLAYER_AUDIO_DEC_DOLBY = 14;
    public final static int PLAYER_DEC_UNKNOW=0;

    /**
     * 帧解码
     */
    public final static int AV_CODEC_FORMAT_NULL = -1;
    public final static int AV_CODEC_FORMAT_H264 = 1;
    public final static int AV_CODEC_FORMAT_MPEG2VIDEO = 4;
    public final static int AV_CODEC_FORMAT_MPEG4 = 2;
    public final static int AV_CODEC_FORMAT_HEVC = 3;
    public final static int AV_CODEC_FORMAT_VC1 = 43;
    public final static int AV_CODEC_FORMAT_WMV1 = 40;
    public final static int AV_CODEC_FORMAT_WMV2 = 41;
    public final static int AV_CODEC_FORMAT_WMV3 = 42;
    public final static int AV_CODEC_FORMAT_RV10 = 30;
    public final static int AV_CODEC_FORMAT_RV20 = 31;
    public final static int AV_CODEC_FORMAT_RV30 = 32;
    public final static int AV_CODEC_FORMAT_RV40 = 33;
    public final static int AV_CODEC_FORMAT_GIF = 5;

    public final static int AV_CODEC_FORMAT_AAC = 101;
    public final static int AV_CODEC_FORMAT_AAC_LATM = 102;
    public final static int AV_CODEC_FORMAT_AC3 = 103;
    public final static int AV_CODEC_FORMAT_EAC3 = 104;
    public final static int AV_CODEC_FORMAT_AMR_NB = 105;
    public final static int AV_CODEC_FORMAT_AMR_WB = 106;

    /**
     * 解复用数据格式
     */
    public final static int AVDemuxFormat_NULL = 0;
    public final static int AVDemuxFormat_VideoYUV420 = 1;
    public final static int AVDemuxFormat_VideoYUV420_withPadding = 2;
    public final static int AVDemuxFormat_VideoRGB565 = 3;
    public final static int AVDemuxFormat_VideoRGB24 = 4;
    public final static int AVDemuxFormat_VideoBGRA = 5;
    public final static int AVDemuxFormat_VideoCompressed = 6;
    public final static int AVDemuxFormat_AVC_NAL = 7;
    public final static int AVDemuxFormat_VideoNV12 = 8;
    public final static int AVDemuxFormat_VideoRGB888 = 9;
    public final static int AVDemuxFormat_AudioRaw = 10;
    public final static int AVDemuxFormat_AudioCompressed = 11;
    public final static int AVDemuxFormat_AAC_ADTS = 12;
    public final static int AVDemuxFormat_Sub_Text = 100;
    public final static int AVDemuxFormat_Sub_Encoded = 101;

    /**
     * 编码档次
     */
    public final static int AVProfile_UNKNOWN = -1;
    public final static int AVProfile_H264_CONSTRAINED = 1;
    public final static int AVProfile_H264_INTRA = 2;
    public final static int AVProfile_H264_BASELINE = 3;
    public final static int AVProfile_H264_CONSTRAINED_BASELINE = 4;
    public final static int AVProfile_H264_MAIN = 5;
    public final static int AVProfile_H264_EXTENDED = 6;
    public final static int AVProfile_H264_HIGH = 7;
    public final static int AVProfile_H264_HIGH_10 = 8;
    public final static int AVProfile_HEVC_MAIN = 20;
    public final static int AVProfile_HEVC_MAIN_10 = 21;
    public final static int AVProfile_HEVC_MAIN_STILL_PICTURE = 22;
    public final static int AVProfile_HEVC_REXT = 23;
    public final static int AVProfile_AAC_MAIN = 40;
    public final static int AVProfile_AAC_LOW = 41;
    public final static int AVProfile_AAC_SSR = 42;
    public final static int AVProfile_AAC_LTP = 43;
    public final static int AVProfile_AAC_HE = 44;
    public final static int AVProfile_AAC_HE_V2 = 45;
    public final static int AVProfile_AAC_LD = 46;
    public final static int AVProfile_AAC_ELD = 47;

    /**
     * 编码
     */
    public final static int PLAYER_VIDEO_ENC_MEDIACODEC = 13;

    /**
     * rendere
     */
    public final static int PLAYER_RENDER_NONE = 0;
    /**
     * Video render codes are 20–22 and audio render codes 1–3, with PLAYER_RENDER_NONE (0) shared
     * by both.
     */
    public final static int PLAYER_VIDEO_RENDER_NATIVE_OPENGL = 20;
    public final static int PLAYER_VIDEO_RENDER_ENCODER = 22;
    public final static int PLAYER_VIDEO_RENDER_MEDIACODEC = 21;
    public final static int PLAYER_AUDIO_RENDER_OPENSL = 1;
    public final static int PLAYER_AUDIO_RENDER_ENCODER = 3;
    public final static int PLAYER_AUDIO_RENDER_NATIVE_AUDIOTRACK = 2;
    /**
     * 音频通道
     */
    public final static int AV_CH_LAYOUT_MONO = 4;
    public final static int AV_CH_LAYOUT_STEREO = 3;
    /**
     * 能力集合
     */
    public final static int PLAYER_AVALL_DEC_ELECARD = 12;

    /**
     * 结果集合
     */
    public final static int RET_CODE_OK = 0;
    public final static int RET_CODE_FALSE = 1;
    public final static int RET_CODE_PENDING = 12;
    public final static int RET_CODE_FAIL = -1;
    public final static int RET_CODE_ABORT = -5;
    public final static int RET_CODE_INVALID_ARG = -6;
    public final static int RET_CODE_FAIL_DECODE = -25;

    /**
     * 消息集合
     */
    public final static int EV_PLAYER_PREPARED = 0;
    public final static int EV_PLAYER_COMPLETED = 1;
    public final static int EV_PLAYER_SEEK_COMPLETED = 2;
    public final static int EV_PLAYER_SIZE_CHANGE = 3;
    public final static int EV_PLAYER_INFO = 4;
    public final static int EV_PLAYER_BUFFER_PERCENT = 5;
    public final static int EV_PLAYER_START_BUFFERING = 6;
    public final static int EV_PLAYER_ENDOF_BUFFERING = 7;
    public final static int EV_PLAYER_NOMORE_DATA = 8;
    public final static int EV_PLAYER_REDIRECT_ADDR = 9;
    public final static int EV_PLAYER_PERISSION_TIMEOUT = 10;
    public final static int EV_PLAYER_RETRY_CONNECT = 11;
    public final static int EV_PLAYER_TCP_CONNECT_TIME = 12;
    public final static int EV_PLAYER_READY_SWITCH_DEF = 16;
    public final static int EV_PLAYER_CHANGED_SWITCH_DEF = 17;
    public final static int EV_PLAYER_GET_STREAMDATA_TIME = 18;
    public final static int EV_PLAYER_GET_SYNCFRAME_TIME = 19;
    public final static int EV_PLAYER_USE_DOLBY_DECODE = 20;
    public final static int EV_PLAYER_SW_DECODE_SLOW_FPS = 21;
    public final static int EV_PLAYER_HW_DECODE_SLOW_FPS = 22;
    public final static int EV_PLAYER_GET_NATIVE_MEDIACODEC_PTS = 23;
    public final static int EV_PLAYER_ABLOOPBACK_CHANGED = 24;
    public final static int EV_PLAYER_LOOPBACK_END_ONE_LOOP = 25;
    public final static int EV_PLAYER_LOOPBACK_START_ONE_LOOP = 26;
    public final static int EV_PLAYER_START_RENDER = 33;
    public final static int EV_PLAYER_NEED_ROTATE_SURFACE = 34;

    public final static int EV_PLAYER_FIRST_VIDEO_FRAME_RENDERED = 35;
    public final static int EV_PLAYER_FIRST_AUDIO_FRAME_RENDERED = 36;
    /**
     * 字幕事件
     */
    public final static int EV_PLAYER_SUB_FINISH = 13;          //字幕全部加载完成
    public final static int EV_PLAYER_SUB_ERROR = 14;           //字幕加载错误
    public final static int EV_PLAYER_SKIP_LOTS_OF_FRAMES = 15; //跳过大量帧

    /**
     * 特权字段
     */
    public final static int EV_PLAYER_PRIVATE_HLS_M3U8_TAG = 32; //hls的m3u8头信息
    public final static int EV_PLAYER_VIDEO_DEC_MODE_CHANGE = 30;
    public final static int EV_PLAYER_SkipTooManyFramesInTime = 31;

    public final static int EV_PLAYER_URL_ERROR = 51;
    public final static int EV_PLAYER_ERR_TIMEOUT = 54;
    public final static int EV_PLAYER_ERR_UNKNOW = 50;
    public final static int EV_PLAYER_OPEN_FAILED = 53;
    public final static int EV_PLAYER_NET_ERROR = 52;
    /**
     * 硬件解码字段
     */
    public static final int EV_PLAYER_MEDIACODEC_RETRY = 57;
    public static final int EV_PLAYER_MEDIACODEC_FATAL = 58;
    public static final int EV_PLAYER_HW_DEC_FAIL = 55;
    public static final int EV_PLAYER_STREAM_ERR = 56;
    public static final int EV_PLAYER_AUDIO_HW_FATAL = 59;
    public static final int EV_PLAYER_DECODER_FAIL_OPEN = 60;

    /**
     * 网络流卡住的逻辑
     */
    public static final int EV_PLAYER_DECODER_BUFFRING_TIMEOUT = 61;
    public static final int EV_PLAYER_SYS_CLOCK_BIG_JUMP = 62;
    public static final int EV_PLAYER_ONPREPARED_TIMEOUT = 63;
    public static final int EV_PLAYER_Err_RenderInitFail = 64;

    public static final int EV_PLAYER_PRE_START_DELAY_PAUSE = 65;
    	
	/**
	 * Runs loadSo once when the class is initialized, so the library is attempted before any
	 * instance exists. The flag is later overwritten by the constructor's retries and by
	 * loadPlayCoreSo.
	 */
	private static boolean isLoadPlayerCoreSucceed = loadSo();
	
	@TVKFiledCalledByNative
	private long mNativePlayerContext;
	
	@TVKFiledCalledByNative
	private long mNativeListenerContext;
	
	/*添加快照特殊错误码*/
	public static int SNAPSHORT_ERR_UNKNOWN = 10009;
	
	/**
	 * Holds only the application context, taken in the constructor; detectHeadPhonePlugIn reads it
	 * to reach the AudioManager.
	 */
	private Context mContext = null;
	/**
	 * Target of every callback. It is null until initPlayer succeeds and again after reset, and
	 * while it is null each callback logs and returns its default.
	 */
	private ITVKPlayerNativeCallBack mPlayerCallback = null;
	
	/**
	 * Reports the current load state, which the constructor may have changed since class
	 * initialization.
	 */
	public static boolean isPlayerAvailable() {
		return isLoadPlayerCoreSucceed;
	}
	
	public TVKPlayerNative(Context context){
		// The context must be non-null, or this call throws. Keeping the application context
		// avoids holding an Activity for the player's lifetime.
		mContext = context.getApplicationContext();
		
		// Retries only when the earlier load failed: first the normal library path, then
		// extraction from the APK. The result is stored in the shared static flag, so one
		// successful instance makes the library available to all later ones.
		if(!isLoadPlayerCoreSucceed){
			isLoadPlayerCoreSucceed = loadSo();
			if(!isLoadPlayerCoreSucceed){
				TVKLogUtil.e(TAG, "GetPlayerInstance, Failed, so load fail retry from apk " );
	        	isLoadPlayerCoreSucceed = loadSoFromApk(context);
	        	if(!isLoadPlayerCoreSucceed) {
	        		TVKLogUtil.e(TAG, "GetPlayerInstance, Failed, so load fail from apk" );
	        	}
			}
		}
	}
	
	public int initPlayer(ITVKPlayerNativeCallBack callback, int renderMode) {
		int retCode = -1;
		try { 
			// Passes a WeakReference rather than this, so the native side does not keep the Java
			// object alive. The callbacks below receive that same reference as their Object
			// argument.
			retCode = applyPlayerID(new WeakReference<TVKPlayerNative>(this), renderMode);
			// Set only after applyPlayerID returns. If the native call throws (for example, when
			// the library is not loaded), the callback stays unset and -1 is returned. Any
			// callback fired during applyPlayerID itself still sees no callback.
			mPlayerCallback = callback;
		} catch (Throwable t) {
			TVKLogUtil.e(TAG, t);
		}
		
		return retCode;
	}
	
	/**
	 * Clearing the callback makes later native callbacks return early: the external IO hooks
	 * return -1, getDecodeCap returns false, and data and event callbacks are dropped. The native
	 * player itself is not stopped here.
	 */
	public void reset(){
		mPlayerCallback = null;
	}
	
	public int initImageCapture(String videoId, int renderMode) {
		int retCode = -1;
		
		try { 
			
			// Unlike initPlayer, this passes no listener and stores no callback, so capture
			// results still reach mPlayerCallback only if initPlayer set one.
			retCode = applyCaptureImageID(videoId, renderMode);
		} catch (Throwable t) {
			TVKLogUtil.e(TAG, "applyCaptureImageID " + t.toString());
		}

		return retCode;
	}
	
	/**
	 * listenerObj is the object handed back as the first argument of every static callback below,
	 * so it must be a WeakReference to a TVKPlayerNative, which is what initPlayer passes.
	 */
	public native int applyPlayerID(Object listenerObj, int param);
	public native int prepareAsync();
	public native boolean setVideoSurface(Surface surface);
	public native int setDataSource(String path, String[] dataProperty, boolean usePlayCoreFd);
	public native int updateDataProperty(String dataProperty);
	public native int start();
	public native int pause();
	public native int resume();
	public native int seekTo(int msec, int isKeyframe);
	public native long getCurrentPosition();
	public native long getDuration();
	public native String[] getAudioTrackList();
	public native boolean setCurrentAudioTrack(int audioIndex);
	public native int setSeekToStartTimeAndLoopBack(boolean isLooping, long startMs, long endMs);
	public native int stop();
	public native int seekToNextClip();
	public native int release();
	public native byte[] getStreamDumpInfo();
	public native int getLastErrNO();
	public native long getPlayerBufferedDataSize();
	public native long getPlayerBufferLen();
	public native int getPlayingSliceNO();
	public native String getHlsTagInfo(String key);
	public native long getLongParam(int key);
	public native int setRenderProcess(long process);
	public native int setAudioOutputMute(boolean isMuted);
	public native int setAudioVolumeGain(float gain);
	public native int setExtraParameters(int key, int value, long paramL1, long paramL2);
	public native int setExtraStringParam(int key, String paramS0, String paramS1, String paramS2, String paramS3);
	public native int setPlaySpeedRatio(float ratio);
	public native int switchDefDataSource(String path, String[] dataProperty);
	public native int setStartAndEndPosition(long startPos, long endPos);
	
	public native int applyCaptureImageID(String videoId, int renderMod);
	public native int captureImage(int captureId, long startPosMs, int width, int height, String outPicName,  int timeOut, int captureMode, long flags);
	public native int stopCaptureImage(int playerId);
	
	public native void setHeadPhonePlug(boolean is_head_phone_plugged);
	
	public native int getAudioSampleRate();

	/**
	 * Multi-track variant. array_data_ptr holds three planes (Y, U, V) per track, and array_size
	 * holds five ints per track: source width and height, destination width and height, rotation.
	 */
	@TVKMethodCalledByNative
	private static void onVideoData(Object o, int playerID, byte[][] array_data_ptr, int[] array_size, long timestamp, int flags){
		ITVKPlayerNativeCallBack cb = null;

		try {
			TVKPlayerNative player;
		
	        player = (TVKPlayerNative) ((WeakReference<?>) o).get();
			if (player == null) {
				TVKLogUtil.e(TAG, "onVideoData yuv, player is null, playerID: " + playerID);
				return;
			}
			
			cb = player.mPlayerCallback;
			if (cb == null) {
				TVKLogUtil.e(TAG, "onVideoData yuv, cb is null, playerID: " + playerID);
				return;
			}
			
			// Per-track stride into array_size; it must match the number of fields the native side
			// writes for each track.
			final int multi_track_info_size = 5; // width, height, width', height', rotation
			
			int dataSize = array_size.length;
			int array_data_ptr_y_u_v_size = array_data_ptr.length;
			// Rejects mismatched arrays before indexing. For example, 2 tracks give 6 planes and
			// need 6/3*5 = 10 ints; 9 ints would be logged and the frame dropped. Planes beyond a
			// multiple of three are lost by the integer division.
			if (dataSize != array_data_ptr_y_u_v_size/3 * multi_track_info_size) {
				TVKLogUtil.e(TAG, "onVideoData, expected " + array_data_ptr_y_u_v_size/3 * multi_track_info_size + " int params, but got " + dataSize);
				return ;
			}
			
			TVKVideoFrameParams[] frames;
			// Track i takes planes i*3..i*3+2 and sizes i*5..i*5+4. For i = 1 that is planes 3–5
			// and sizes 5–9, and the track's index becomes its trackID.
			int numTracks = array_data_ptr_y_u_v_size/3;

			frames = new TVKVideoFrameParams[numTracks];
			if (frames != null) {
				for (int i=0; i< numTracks; i++) {
					frames[i] = new TVKVideoFrameParams();
					frames[i].yData = array_data_ptr[i*3];
					frames[i].uData = array_data_ptr[i*3 + 1];
					frames[i].vData = array_data_ptr[i*3 + 2];
					frames[i].srcWidth = array_size[i*multi_track_info_size];
					frames[i].srcHeight = array_size[i*multi_track_info_size + 1];
					frames[i].dstWidth = array_size[i*multi_track_info_size + 2];
					frames[i].dstHeight = array_size[i*multi_track_info_size + 3];
					frames[i].rotation = array_size[i*multi_track_info_size + 4];
					frames[i].trackID = i;
					TVKLogUtil.e(TAG, "frame#" + i + " params: srcWidhth:" + frames[i].srcWidth
							+ ", srcHeight" + frames[i].srcHeight + ", dstWidth:" + frames[i].dstWidth
							+ ", dstHeight:" + frames[i].dstHeight + ", rotation:" + frames[i].rotation);
				}
			}
			
			// Delivers every track of one decoded picture together, with a single timestamp and
			// flags value.
			cb.onVideoData_multitrack(frames, timestamp, flags);
		} catch (Exception e) {
			TVKLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * Single-track YUV variant. The planes and sizes go to the callback unchanged, with no check
	 * on plane lengths, so the receiver must trust the native dimensions.
	 */
	@TVKMethodCalledByNative
	private static void onVideoData(Object o, int playerID, byte[] y_data, byte[] u_data, byte[] v_data, int src_w, int src_h, int dst_w, int dst_h, int rotation, long timestamp, int flags){
		ITVKPlayerNativeCallBack cb = null;

		try {
			TVKPlayerNative player;
		
	        player = (TVKPlayerNative) ((WeakReference<?>) o).get();
			if (player == null) {
				TVKLogUtil.e(TAG, "onVideoData yuv, player is null, playerID: " + playerID);
				return;
			}
			
			cb = player.mPlayerCallback;
			if (cb == null) {
				TVKLogUtil.e(TAG, "onVideoData yuv, cb is null, playerID: " + playerID);
				return;
			}
			cb.onVideoData_YUV(y_data, u_data, v_data, src_w, src_h, dst_w, dst_h, rotation, timestamp, flags);
		} catch (Exception e) {
			TVKLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * Packed RGB frame variant. pixFormat and flag are passed through without interpretation.
	 */
	@TVKMethodCalledByNative
	private static void onVideoData(Object o, int playerID, byte[] rgb_data, int width, int height, int flag, int pixFormat, long timestamp){
		ITVKPlayerNativeCallBack cb = null;
		
		try {
			TVKPlayerNative player = null;
	        player = (TVKPlayerNative) ((WeakReference<?>) o).get();
			if (player == null) {
				TVKLogUtil.e(TAG, "onVideoData, player is null, playerID: " + playerID);
				return;
			}
			
			cb = player.mPlayerCallback;
			if (cb == null) {
				TVKLogUtil.e(TAG, "onVideoData, cb is null, playerID: " + playerID);
				return;
			}
			cb.onVideoData_RGB(rgb_data, width, height, flag, pixFormat, timestamp);
		} catch (Exception e) {
			TVKLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * PCM audio callback. The width and height arguments are forwarded as they are to
	 * onAudioData_PCM.
	 */
	@TVKMethodCalledByNative
	private static void onAudioData(Object o, int playerID, byte[] audio_data, int width, int height, long timestamp){
		ITVKPlayerNativeCallBack cb = null;

		try {
			TVKPlayerNative player;
	        player = (TVKPlayerNative) ((WeakReference<?>) o).get();
			if (player == null) {
				TVKLogUtil.e(TAG, "onAudioData_PCM, player is null, playerID: " + playerID);
				return;
			}
			
			cb = player.mPlayerCallback;
			if (cb == null) {
				TVKLogUtil.e(TAG, "onAudioData_PCM, cb is null, playerID: " + playerID);
				return;
			}
			cb.onAudioData_PCM(audio_data, width, height, timestamp);
		} catch (Exception e) {
			TVKLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * Unlike the frame callbacks, this method has no try/catch, so an exception thrown by the
	 * callback propagates back to the native caller.
	 */
	@TVKMethodCalledByNative
	private static void onSubtitleData(Object o, int playerID, byte[] text, int start, int end, byte[] SLOW_FPS, int type){
		ITVKPlayerNativeCallBack cb = null;
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "onSubtitleData, player is null, playerID: " + playerID);
			return;
		}
		
		cb = player.mPlayerCallback;
		if (cb == null) {
			TVKLogUtil.e(TAG, "onSubtitleData, cb is null, playerID: " + playerID);
			return;
		}
		cb.onSubtitleData(text, start, end, SLOW_FPS, type);
	}

	/**
	 * Forwards the event code and payload unchanged. As in onSubtitleData, exceptions from the
	 * callback are not caught here.
	 */
	@TVKMethodCalledByNative
	private static void onEvent(Object o, int playerID, int what, byte[] bStr, long v, long portStr){
		ITVKPlayerNativeCallBack cb = null;
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "onEvent, player is null, playerID: " + playerID);
			return;
		}
		
		cb = player.mPlayerCallback;
		if (cb == null) {
			TVKLogUtil.e(TAG, "onEvent, cb is null, playerID: " + playerID);
			return;
		}
		cb.onEvent(what, bStr, v, portStr);
	}
	
	
	/**
	 * Builds an RGB_565 Bitmap, which takes 2 bytes per pixel, from the native pixel buffer. A
	 * 320x180 snapshot needs at least 115200 bytes; a shorter buffer makes copyPixelsFromBuffer
	 * throw.
	 */
	@TVKMethodCalledByNative
	private static void onCaptureSucceed(Object o, int playerID, int captureID, int snapShortLength, int snapShortHigh, byte[] pixelData, int pixelDataLen, int timestamp) {
		ITVKPlayerNativeCallBack cb = null;
		Bitmap bm = null;
		ByteBuffer buf = null;
		
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "onCaptureSucceed, player is null, playerID: ");
			return;
		}
		
		cb = player.mPlayerCallback;
		if (cb == null) {
			TVKLogUtil.e(TAG, "onCaptureSucceed, cb is null, playerID: ");
			return;
		}
		// Wraps the array without copying, so the Bitmap reads the bytes the native side passed
		// in.
		buf = ByteBuffer.wrap(pixelData);
		try {
			// Both a runtime failure and OutOfMemoryError from allocating the Bitmap are turned
			// into an onCaptureFailed callback below, so the caller always hears a result once the
			// player and callback exist.
			bm = Bitmap.createBitmap(snapShortLength, snapShortHigh, Bitmap.Config.RGB_565);
			bm.copyPixelsFromBuffer(buf);
			cb.onCaptureSucceed(playerID, captureID, snapShortLength, snapShortHigh, bm, timestamp);
		
		} catch(Exception e) {
			
			// Reports failure with SNAPSHORT_ERR_UNKNOWN. playerID is passed as the id, and
			// captureID is not forwarded to the failure path.
			TVKLogUtil.e(TAG, "onCaptureSucceed, exception: " + e.toString());
			//需要回调面
			onCaptureFailed(o, playerID, SNAPSHORT_ERR_UNKNOWN);
		} catch (OutOfMemoryError e) {
			// A large snapshot can exhaust the heap, so OutOfMemoryError is caught separately,
			// because Exception does not cover it.
			TVKLogUtil.e(TAG, "onCaptureSucceed, exception: " + e.toString());
			//需要回调面
			onCaptureFailed(o, playerID, SNAPSHORT_ERR_UNKNOWN);
		}
	}
	
	/**
	 * Also called from onCaptureSucceed as a fallback, so it must tolerate being reached from Java
	 * as well as from native code.
	 */
	@TVKMethodCalledByNative
	private static void onCaptureFailed(Object o, int playerID, int errCode) {
		ITVKPlayerNativeCallBack cb = null;
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "onCaptureFailed, player is null, playerID: ");
			return;
		}
		
		cb = player.mPlayerCallback;
		if (cb == null) {
			TVKLogUtil.e(TAG, "onCaptureFailed, cb is null, playerID: ");
			return;
		}
		cb.onCaptureFailed(playerID, errCode);
	}
	
	/**
	 * Routes native log lines into TVKLogUtil. Each byte array is decoded as UTF-8 using only its
	 * stated length (length1, length3, length4), and the module name is prefixed in brackets to
	 * the content.
	 */
	@TVKMethodCalledByNative
	private static void onPrintLog(byte[] moduName, int length1, int length2, int type, byte[] tag,
			int length3, byte[] content, int length4) {
		
		try {
			// A length larger than its array throws an index exception. That exception is caught
			// below, so a malformed log line is dropped rather than crashing the native thread.
			String modu = new String(moduName, 0, length1, "UTF-8");
			String logTag = new String(tag, 0, length3, "UTF-8");
			String logcontent = "[" + modu + "]" + new String(content, 0, length4, "UTF-8");
			
			// Type 0 maps to error, 1 to warn, 2 to info, 3 to debug and 4 to verbose. Any other
			// type is silently discarded.
			if (0 == type) {
				TVKLogUtil.e(logTag, logcontent);
			} else if (1 == type) {
				TVKLogUtil.w(logTag, logcontent);
			} else if (2 == type) {
				TVKLogUtil.i(logTag, logcontent);
			} else if (3 == type) {
				TVKLogUtil.d(logTag, logcontent);
			} else if (4 == type) {
				TVKLogUtil.v(logTag, logcontent);
			}
		}
		catch (UnsupportedEncodingException	e) {
			// Every failure is logged under this class's own TAG, since the native tag may be the
			// thing that could not be decoded.
			TVKLogUtil.e(TAG, e);
		}
		catch (StringIndexOutOfBoundsException e) {
			TVKLogUtil.e(TAG, e);
		}
		catch (OutOfMemoryError e) {
			TVKLogUtil.e(TAG, e);
		}
		catch (Throwable e) {
			TVKLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * The Object argument is not used. All installed audio effects are scanned, and the result is
	 * true if any implementor name contains the Dolby string. A query failure is logged and
	 * reported as false.
	 */
	@TVKMethodCalledByNative
	private static boolean detectDolbyDevice(Object o){
		boolean bDetected = false;
		
		try {
			AudioEffect.Descriptor[] effets = AudioEffect.queryEffects();
			for(AudioEffect.Descriptor eff : effets){
				if (eff.implementor.contains("Dolby Laboratories"))
					bDetected = true;
			}
		} catch (Exception e) {
			TVKLogUtil.e(TAG, e);
		}
		return bDetected;
	}
	
	/**
	 * Answers the native core's wired-headset query through the player's stored context. It
	 * returns false when the player has been collected or has no context.
	 */
	@TVKMethodCalledByNative
	private static boolean detectHeadPhonePlugIn(Object o){
		
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "onCaptureFailed, player is null, playerID: ");
			return false;
		}
		
		if(player.mContext != null) {
			// isWiredHeadsetOn is read twice, once for the log line and once for the return value,
			// so a plug change in between can make the two differ.
			AudioManager audioManager = (AudioManager) player.mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			TVKLogUtil.e(TAG, "headphone plug in " + audioManager.isWiredHeadsetOn());
			return audioManager.isWiredHeadsetOn();
		}
		
		return false;
	}
	
	/**
	 * Lets the native core open a URL through the Java decrypt path. -1 is returned when no player
	 * or callback is present; otherwise the callback's value is returned as it is.
	 */
	@TVKMethodCalledByNative
	private static long externalIOOpen(Object o, int playerID, String url) {
		long retVal = -1;
		ITVKPlayerNativeCallBack cb = null;
		
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "externalIOOpen, player is null, playerID: " + playerID);
			return retVal;
		}
		
		cb = player.mPlayerCallback;
		if (cb == null) {
			TVKLogUtil.e(TAG, "externalIOOpen, cb is null, playerID: " + playerID);
			return retVal;
		}
		
		return cb.decryptIOOpen(url);
	}

	/**
	 * Reads up to size bytes into buf at file position fpos through the callback, returning -1
	 * when no player or callback exists. The buffer comes from the native side, and the callback
	 * fills it in place.
	 */
	@TVKMethodCalledByNative
	private static long externalIORead(Object o, int playerID, String url, byte[] buf, int size, long fpos) {
		long retVal = -1;
		ITVKPlayerNativeCallBack cb = null;
		
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "externalIORead, player is null, playerID: " + playerID);
			return retVal;
		}
		
		cb = player.mPlayerCallback;
		if (cb == null) {
			TVKLogUtil.e(TAG, "externalIORead, cb is null, playerID: " + playerID);
			return retVal;
		}
		
		return cb.decryptIORead(url, buf, size, fpos);
	}
	
	/**
	 * Closing counterpart of externalIOOpen, with the same -1 default when the player or callback
	 * is gone.
	 */
	@TVKMethodCalledByNative
	private static long externalIOClose(Object o, int playerID, String url) {
		long retVal = -1;
		ITVKPlayerNativeCallBack cb = null;
		
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "externalIOClose, player is null, playerID: " + playerID);
			return retVal;
		}
		
		cb = player.mPlayerCallback;
		if (cb == null) {
			TVKLogUtil.e(TAG, "externalIOClose, cb is null, playerID: " + playerID);
			return retVal;
		}
		
		return cb.decryptIOClose(url);
	}
	

	/**
	 * Passes the decoder's reported frame size and crop rectangle to the callback and logs them.
	 * The early-return log lines carry the externalIOClose label.
	 */
	private static void onMediaCodecFormatChange(Object o, int playerID, int videoWidth, int videoHeight, int cropLeft, int cropRight, int cropTop, int cropBottom){
		ITVKPlayerNativeCallBack cb = null;
		
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if (player == null) {
			TVKLogUtil.e(TAG, "externalIOClose, player is null, playerID: " + playerID);
			return;
		}
		
		cb = player.mPlayerCallback;
		if (cb == null) {
			TVKLogUtil.e(TAG, "externalIOClose, cb is null, playerID: " + playerID);
			return;
		}
		
		TVKLogUtil.e(TAG, "onMediaCodecFormatChange, playerID: " + playerID
				+ " videoWidth:" + videoWidth
				+ " videoHeight:" + videoHeight
				+ " cropLeft:" + cropLeft
				+ " cropRight:" + cropRight
				+ " cropTop:" + cropTop
				+ " cropBottom:" + cropBottom);

		cb.onMediaCodecFormatChange(playerID, videoWidth, videoHeight, cropLeft, cropRight, cropTop, cropBottom);
	}

	/**
	 * Retries the normal library load if it has not succeeded yet, then returns true whatever the
	 * outcome. isPlayerAvailable gives the actual state.
	 */
	public static boolean loadPlayCoreSo() {
		if(!isLoadPlayerCoreSucceed){
			isLoadPlayerCoreSucceed = loadSo();
		}

		return true;
	}

	/**
	 * Picks one library by CPU architecture code, checks that it loaded, then compares its version
	 * with the Java layer's. Success requires both steps.
	 */
	private static boolean loadSo() {
		boolean isSucceed = false;
		// getCpuArchitecture is called again for each branch. Codes 1 and 2 pick fixed libraries,
		// any code of 6 or more takes the neon path, and everything else falls back to
		// player_core_c.
		if (TVKVcSystemInfo.getCpuArchitecture() == 1) {
			isSucceed = TVKLibLoader.loadLibrary("player_core_x86");
		} else if (TVKVcSystemInfo.getCpuArchitecture() == 2) {
			isSucceed = TVKLibLoader.loadLibrary("player_core_mips");
		} else if (TVKVcSystemInfo.getCpuArchitecture() >= 6) {
			// so加载时，如果cpu是neon，且系统API大于等于21，则加载 player_core_neon_api21，否则加载 player_core_neon
			boolean mark=false;
			// On API 21 or later, with the config switch on, the api21 build is tried first and
			// plain neon is the fallback. Otherwise only plain neon is tried.
			if(Build.VERSION.SDK_INT >= 21 && TVKMediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()){
				mark =TVKLibLoader.loadLibrary("player_core_neon_api21");
				if(!mark){
					mark=TVKLibLoader.loadLibrary("player_core_neon");
				}
			}
			else{
				mark = TVKLibLoader.loadLibrary("player_core_neon");
			}
			isSucceed=mark;
		} else {
			isSucceed = TVKLibLoader.loadLibrary("player_core_c");
		}

		// Stop before calling any native method, since getPlayerCoreVersion would throw
		// UnsatisfiedLinkError without the library.
		if (!isSucceed) {
			TVKLogUtil.e(TAG, "Load player so failed!");
			return false;
		}

		String playcoreVersion = "";
		try {
			// This is the first native call after loading, so a linking failure surfaces here and
			// is reported as a failed load.
			playcoreVersion = getPlayerCoreVersion();
		} catch (Throwable e) {
			TVKLogUtil.e(TAG, e);
			return false;
		}
		String javaVersion = TVKVersion.getPlayerVersion();
		// On a mismatch, updatePlayerLibFromNone is called and the load is reported as failed,
		// even though the library is already in the process.
		if (!isMatchJavaAndPlayerCore(javaVersion, playcoreVersion)) {
            TVKLibLoader.updatePlayerLibFromNone();
			TVKLogUtil.e(TAG, "Java version is not match to core version!");
			return false;
		}
		return true;
	}
	
	/**
	 * Fallback used only by the constructor, and only for architecture codes of 6 or more; other
	 * architectures return false. Both libraries are attempted, and success needs both.
	 */
	private static boolean loadSoFromApk(Context context){
		boolean isSucceed = false;
    	
    	try {
    		// Both loads run even if the first fails, because the second call is not guarded by
    		// tempSucceed.
    		if (TVKVcSystemInfo.getCpuArchitecture() >= 6) {
    	       boolean tempSucceed = TVKLoadLibFromApk.load(
    	        		"TxCodec_neon", TVKPlayerNative.class.getClassLoader(), context);
    	        
    	        isSucceed = TVKLoadLibFromApk.load(
    	        		"PlayerCore_neon", TVKPlayerNative.class.getClassLoader(), context);
    	        
    	        // Combined only after both attempts. Any Throwable from either load resets the
    	        // result to false.
    	        isSucceed = tempSucceed && isSucceed;
    		}
    	} catch (Throwable t) {
    		isSucceed = false;
    	}

        
        return isSucceed;
	}
	
	/**
	 * Static native method, so it works before any player instance exists, once the library has
	 * loaded.
	 */
	public static native String getPlayerCoreVersion();

	/**
	 * An empty or null version on either side counts as a mismatch.
	 */
	private static boolean isMatchJavaAndPlayerCore(String version1, String version2) {
		if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
			return false;
		}
		// Compares only the first four characters, ignoring case. Two strings that share those
		// four characters match even if the rest differs. A string shorter than four characters
		// never matches, because regionMatches returns false when the region runs past its end.
		return version1.regionMatches(true, 0, version2, 0, 4);
	}
	
	/**
	 * The native core asks whether the Java side can decode the given codec at width by height
	 * with decoder mode p_id. It returns false when the player or callback is gone, which the core
	 * receives as "not capable".
	 */
	@TVKMethodCalledByNative
	private static boolean getDecodeCap(Object o, int p_id, int codec, int width, int height) {
		ITVKPlayerNativeCallBack cb = null;
		TVKLogUtil.e(TAG, "getDecodeCap decMode:" + p_id+" codecFormat:"+codec+" widht:"+width+" height:"+height);
		TVKPlayerNative player = (TVKPlayerNative) ((WeakReference<?>) o).get();
		if(player == null){
			TVKLogUtil.e(TAG, "getDecodeCap ,player is null");
			return false;
		}

		cb = player.mPlayerCallback;

		if (cb ==  null){
			TVKLogUtil.e(TAG, "getDecodeCap, player.mPlayerCallback ");
			return false;
		}
		return cb.getDecodeCap(p_id,codec,width,height);
	}

    /**
     * Static native query, which, like getPlayerCoreVersion, needs the library loaded but no
     * player instance.
     */
    public static native String getFFmpegVersion();
}
