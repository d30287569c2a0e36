/*
 * Wraps a PlayerNative instance, built in the constructor from the given Context, and forwards
 * each call one-to-one to it or to PlayerNative's static methods. The only thing added is a
 * try/catch around each call. Any Throwable, including Errors as well as exceptions, is caught and
 * logged through Logger with the method name and the error's text, and never reaches the caller. A
 * fixed fallback is returned instead: -1 for lifecycle and capture calls, 0 for most int setters
 * and numeric getters, null for array and metadata getters, the empty string for version and HLS
 * tag getters, and false for boolean setters. The only state is mPlayer, set once, and the wrapper
 * itself enforces no order of calls.
 */
package com.tencent.qqlive.mediaplayer.playernative;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.mediaplayer.utils.Logger;

public class PlayerNativeWrapper {
	
	/**
	 * Every catch block passes TAG and FILE_NAME to Logger together with the fixed values 0 and
	 * 10, so all log lines from this class share the same tag and source label.
	 */
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "PlayerWrapper.java";
	private static PlayerNativeWrapper gInstance = null;
	
	/**
	 * The native player behind every instance method. It is assigned only in the constructor and
	 * never replaced, so all calls on one wrapper reach the same native object.
	 */
	private PlayerNative mPlayer;
	
	/**
	 * Creating the PlayerNative is not guarded, so unlike the other methods, a Throwable raised
	 * here propagates to whoever constructs the wrapper.
	 */
	public PlayerNativeWrapper(Context context) {
		mPlayer = new PlayerNative(context);
	}
	
	/**
	 * Static and unguarded: a Throwable from PlayerNative.isPlayerAvailable propagates to the
	 * caller, unlike in getPlayerCoreVersion and getFFmpegVersion. It can be called before any
	 * wrapper exists.
	 */
	public static boolean isPlayerAvailable() {
		return PlayerNative.isPlayerAvailable();
	}
	
	/**
	 * The fallback here is 0. A caller cannot tell a caught failure from a native result of 0, and
	 * the same holds for every method below whose fallback equals a value the native call could
	 * return.
	 */
	public int setExtraParameters(int playerType, int paramId, long value1, long value2) {
		int result = 0;
		try {
			result = mPlayer.setExtraParameters(playerType, paramId, value1, value2);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setExtraParameters ", e.toString());
		}
		return result;
	}

	public int setExtraStringParam(int playerType, String paramId, String paramKey, String param1, String param2) {
		int result = 0;
		try {
			result = mPlayer.setExtraStringParam(playerType, paramId, paramKey, param1, param2);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setExtraStringParam ", e.toString());
		}
		return result;
	}
	
	/**
	 * params and userName go to the native call as given, and a null or empty array is not checked
	 * here. isPlaying is passed through unchanged.
	 */
	public int setDataSource(String userName, String[] params, boolean isPlaying) {
		int result = 0;
		try {
			result = mPlayer.setDataSource(userName, params, isPlaying);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setDataSource ", e.toString());
		}
		return result;
	}
	
	public int switchDefDataSource(String defPlay, String[] params) {
		int result = 0;
		try {
			result = mPlayer.switchDefDataSource(defPlay, params);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "switchDefDataSource ", e.toString());
		}
		return result;
	}
	
	public int setStartAndEndPosition(long startPos, long endPos) {
		int result = 0;
		try {
			result = mPlayer.setStartAndEndPosition(startPos, endPos);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setStartAndEndPosition ", e.toString());
		}
		return result;
	}
	
	/**
	 * The lifecycle calls start from -1 rather than 0. A Throwable caught in prepareAsync, start,
	 * pause, resume, stop, release, seekTo or seekToNextClip therefore reports -1 to the caller.
	 */
	public int prepareAsync() {
		int result = -1;
		try {
			result = mPlayer.prepareAsync();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "prepareAsync ", e.toString());
		}
		return result;
	}
	
	public int start() {
		int result = -1;
		try {
			result = mPlayer.start();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "start ", e.toString());
		}
		return result;
	}
	
	public int pause() {
		int result = -1;
		try {
			result = mPlayer.pause();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "pause ", e.toString());
		}
		return result;
	}
	
	public int resume() {
		int result = -1;
		try {
			result = mPlayer.resume();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "resume ", e.toString());
		}
		return result;
	}
	
	public int stop() {
		int result = -1;
		try {
			result = mPlayer.stop();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "stop ", e.toString());
		}
		return result;
	}
	
	public int release() {
		int result = -1;
		try {
			result = mPlayer.release();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "release ", e.toString());
		}
		return result;
	}
	
	public int seekTo(int playNo, int isResume) {
		int result = -1;
		try {
			result = mPlayer.seekTo(playNo, isResume);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "seekTo ", e.toString());
		}
		return result;
	}
	
	public int seekToNextClip() {
		int result = -1;
		try {
			result = mPlayer.seekToNextClip();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "seekToNextClip ", e.toString());
		}
		return result;
	}

	/**
	 * The numeric getters fall back to 0. For example, if getDuration's native call throws, the
	 * caller sees a duration of 0 and a position of 0 from getCurrentPosition, not an error.
	 */
	public int getAudioSampleRate() {
		int result = 0;
		try {
			result = mPlayer.getAudioSampleRate();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getAudioSampleRate ", e.toString());
		}
		return result;
	}
	
	public long getDuration() {
		long result = 0;
		try {
			result = mPlayer.getDuration();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getDuration ", e.toString());
		}
		return result;
	}
	
	public long getCurrentPosition() {
		long result = 0;
		try {
			result = mPlayer.getCurrentPosition();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getCurrentPosition ", e.toString());
		}
		return result;
	}
	
	
	public long getPlayerBufferLen() {
		long result = 0;
		try {
			result = mPlayer.getPlayerBufferLen();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getPlayerBufferLen ", e.toString());
		}
		return result;
	}

	public int getPlayingSliceNO() {
		int result = 0;
		try {
			result = mPlayer.getPlayingSliceNO();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getPlayingSliceNO ", e.toString());
		}
		return result;
	}

	public int getLastErrNO() {
		int result = 0;
		try {
			result = mPlayer.getLastErrNO();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getLastErrNO ", e.toString());
		}
		return result;
	}
	
	public int getIntParam(int paramId) {
		int result = 0;
		try {
			result = mPlayer.getIntParam(paramId);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getIntParam ", e.toString());
		}
		return result;
	}
	
	public long getLongParam(int paramId) {
		long result = 0;
		try {
			result = mPlayer.getLongParam(paramId);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getLongParam ", e.toString());
		}
		return result;
	}
	
	/**
	 * On failure the caller gets "" rather than null. Whatever the native call returns is passed
	 * through unchanged.
	 */
	public String getHlsTagInfo(String i_tag_id) {
		String result = "";
		try {
			result = mPlayer.getHlsTagInfo(i_tag_id);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getHlsTagInfo ", e.toString());
		}
		return result;
	}
	
	public int setAudioVolumeGain(float volume) {
		int result = 0;
		try {
			result = mPlayer.setAudioVolumeGain(volume);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setAudioVolumeGain ", e.toString());
		}
		return result;
	}
	
	public int setPlaySpeedRatio(float value) {
		int result = 0;
		try {
			result = mPlayer.setPlaySpeedRatio(value);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setPlaySpeedRatio ", e.toString());
		}
		return result;
	}
	
	/**
	 * Unlike the other int setters, this one falls back to -1, matching the lifecycle calls.
	 */
	public int setAudioOutputMute(boolean bMute) {
		int result = -1;
		try {
			result = mPlayer.setAudioOutputMute(bMute);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setAudioOutputMute ", e.toString());
		}
		return result;
	}
	
	/**
	 * All six arguments go to the native call unchecked. A caught Throwable yields -1.
	 */
	public int captureImage(int lmsec, long i_id, int width, int height, String ext, int srcType) {
		int result = -1;
		try {
			result = mPlayer.captureImage(lmsec, i_id, width, height, ext, srcType);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "captureImage ", e.toString());
		}
		return result;
	}
	
	public int stopCaptureImage(int lmsec) {
		int result = -1;
		try {
			result = mPlayer.stopCaptureImage(lmsec);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "stopCaptureImage ", e.toString());
		}
		return result;
	}
	
	/**
	 * Falls back to null, so callers must null-check the array before reading it, as with
	 * getSubtitleList, getAudioTrackList and getProgramList.
	 */
	public byte[] getStreamDumpInfo() {
		byte[] result = null;
		try {
			result = mPlayer.getStreamDumpInfo();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getStreamDumpInfo ", e.toString());
		}
		return result;
	}
	/**
	 * The boolean setters fall back to false, which callers cannot tell apart from a native
	 * refusal.
	 */
	public boolean setExternalSubtitlePath(String path, String fileName, int stringEncode) {
		boolean result = false;
		try {
			result = mPlayer.setExternalSubtitlePath(path, fileName, stringEncode);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setExternalSubtitlePath ", e.toString());
		}
		return result;
	}
	
	public String[] getSubtitleList() {
		String[] result = null;
		try {
			result = mPlayer.getSubtitleList();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getSubtitleList ", e.toString());
		}
		return result;
	}
	
	public boolean setCurrentSubtitle(int inum) {
		boolean result = false;
		try {
			result = mPlayer.setCurrentSubtitle(inum);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setCurrentSubtitle ", e.toString());
		}
		return result;
	}
	
	public String[] getAudioTrackList() {
		String[] result = null;
		try {
			result = mPlayer.getAudioTrackList();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getAudioTrackList ", e.toString());
		}
		return result;
	}
	
	public boolean setCurrentAudioTrack(int inum) {
		boolean result = false;
		try {
			result = mPlayer.setCurrentAudioTrack(inum);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setCurrentAudioTrack ", e.toString());
		}
		return result;
	}
	
	/**
	 * Void, so a caught failure is visible only in the log.
	 */
	public void setHeadPhonePlug(boolean isPlugged) {
		try {
			mPlayer.setHeadPhonePlug(isPlugged);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setHeadPhonePlug ", e.toString());
		}
	}
	
	/**
	 * Static: asks PlayerNative for the core version with the fixed argument 0. Returns "" if that
	 * call throws.
	 */
	public static String getPlayerCoreVersion() {
		String result = "";
		try {
			result = PlayerNative.getPlayerCoreVersion(0);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getPlayerCoreVersion failed: ", e.toString());
		}
		return result;
	}
	
	/**
	 * Returns 0 when the call throws. The wrapper does not check this value before it is handed to
	 * extractFFmpegMetadata or closeFFmpegMetadataRetriever.
	 */
	public long openFFmpegMetadataRetriever(String url) {
		long result = 0;
		try {
			result = mPlayer.openFFmpegMetadataRetriever(url);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "openFFmpegMetadataRetriever ", e.toString());
		}
		return result;
	}

	/**
	 * Falls back to null, and there is no check here that retriever is nonzero.
	 */
	public String extractFFmpegMetadata(long retriever, int videoIndex) {
		String result = null;
		try {
			result = mPlayer.extractFFmpegMetadata(retriever, videoIndex);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "extractFFmpegMetadata ", e.toString());
		}
		return result;
	}
	
	/**
	 * Void: a caught failure is only logged, with no indication to the caller.
	 */
	public void closeFFmpegMetadataRetriever(long retriever) {
		try {
			mPlayer.closeFFmpegMetadataRetriever(retriever);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "closeFFmpegMetadataRetriever ", e.toString());
		}
	}
	
	/**
	 * Static, so no instance is needed. Falls back to "" if PlayerNative.getFFmpegVersion throws.
	 */
	public static String getFFmpegVersion() {
		String result = "";
		try {
			result = PlayerNative.getFFmpegVersion();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getFFmpegVersion ", e.toString());
		}
		return result;
	}
	
	public String[] getProgramList() {
		String[] result = null;
		try {
			result = mPlayer.getProgramList();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "getProgramList ", e.toString());
		}
		return result;
	}
	
	/**
	 * Falls back to 0, which callers cannot tell apart from a native result of 0.
	 */
	public int setCurrentProgramInfo(int iPos) {
		int result = 0;
		try {
			result = mPlayer.setCurrentProgramInfo(iPos);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setCurrentProgramInfo ", e.toString());
		}
		return result;
	}
	
	/**
	 * Forwards to the same mPlayer.stopCaptureImage call as stopCaptureImage(int), passing i_id
	 * where that method passes lmsec. Apart from the log text, the two methods behave the same.
	 */
	public int stopCaptureImageByID(int i_id) {
		int result = -1;
		try {
			result = mPlayer.stopCaptureImage(i_id);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "stopCaptureImageByID ", e.toString());
		}
		return result;
	}
	
	/**
	 * Falls back to -1. path and num go to the native call without checks.
	 */
	public int initImageCapture(String path, int num) {
		int result = -1;
		try {
			result = mPlayer.initImageCapture(path, num);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "InitImageCapture ", e.toString());
		}
		return result;
	}
	
	/**
	 * Void; a caught failure is only logged.
	 */
	public void reset() {
		try {
			mPlayer.reset();
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "reset ", e.toString());
		}
	}
	
	/**
	 * Falls back to -1. callBack and playerType are passed unchecked, so a null callback reaches
	 * the native call.
	 */
	public int initPlayer(IPlayerNativeCallBack callBack, int playerType) {
		int result = -1;
		try {
			result = mPlayer.initPlayer(callBack, playerType);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "initPlayer ", e.toString());
		}
		return result;
	}
	
	/**
	 * Returns false when the call throws. A null surface is passed through as is.
	 */
	public boolean setVideoSurface(Surface surface) {
		boolean result = false;
		try {
			result = mPlayer.setVideoSurface(surface);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setVideoSurface ", e.toString());
		}
		return result;
	}
	
	/**
	 * Passes the frame buffer, yoffset, length and size values straight through, with no bounds
	 * check against videoData's length. Falls back to 0.
	 */
	public int setEncoderVideoFrame(byte[] videoData, int yoffset, int length,
			int srcType, long pts, int iWidth, int iHeight, int frameNum) {
		int result = 0;
		try {
			result = mPlayer.setEncoderVideoFrame(videoData, yoffset, length,
					srcType, pts, iWidth, iHeight, frameNum);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setEncoderVideoData ", e.toString());
		}
		return result;
	}
	
	/**
	 * Falls back to 0. path is not checked for null or emptiness here.
	 */
	public int setEncoderOutputPath(String path) {
		int result = 0;
		try {
			result = mPlayer.setEncoderOutputPath(path);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setEncoderOutputPath ", e.toString());
		}
		return result;
	}
	
	/**
	 * Calls the static PlayerNative.getMediaInfo, so mPlayer is not used even though this is an
	 * instance method. Falls back to null.
	 */
	public String getMediaInfo(String filePath) {
		String result = null;
		try {
			result = PlayerNative.getMediaInfo(filePath);
		} catch (Throwable e) {
			Logger.log(FILE_NAME, 0, 10, TAG, "setEncoderOutputPath ", e.toString());
		}
		return result;
	}
}
