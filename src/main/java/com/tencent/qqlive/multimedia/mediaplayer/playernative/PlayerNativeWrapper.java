/*
 * Wraps a single PlayerNative so that every call from the rest of the program goes through a
 * try/catch that logs any Throwable with QLogUtil and returns a fixed fallback value instead of
 * throwing. Each instance method passes its arguments unchanged to the matching PlayerNative
 * method, and the three static methods call PlayerNative statics without needing an instance. The
 * only state is mPlayer, created once in the constructor, so all calls on one wrapper act on the
 * same player object.
 */
package com.tencent.qqlive.multimedia.mediaplayer.playernative;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;

public class PlayerNativeWrapper{

	private static PlayerNativeWrapper gInstance=null;
	/**
	 * The player that every instance method delegates to; the shown code assigns it only in the
	 * constructor, so it stays referenced even after release().
	 */
	private PlayerNative mPlayer;
	/**
	 * One log tag shared by every catch block, the static ones included, so all wrapper failures
	 * are grouped under it.
	 */
	private static final String TAG = "MediaPlayerMgr[PlayerWrapper.java]";
	/**
	 * Builds the PlayerNative immediately; if that constructor throws, nothing here catches it,
	 * unlike the other calls in this class.
	 */
	public PlayerNativeWrapper(Context context) {
		mPlayer = new PlayerNative(context);
	}
	
	/**
	 * Callers can use this static check before building a wrapper; it has no try/catch, so
	 * anything PlayerNative.isPlayerAvailable throws reaches the caller.
	 */
	public static boolean isPlayerAvailable() {
		return PlayerNative.isPlayerAvailable();
	}

	/**
	 * On a caught Throwable this returns 0, which a caller cannot tell apart from a real result of
	 * 0.
	 */
	public int setExtraIntegerParameters(int what, int para1, long para2,
			long para3) {
		int ret = 0;
		try {
			ret = mPlayer.setExtraParameters(what, para1, para2, para3);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setExtraParameters " + e.toString());
		}
		return ret;
	}

	public int setExtraStringParameters(int what, String para1, String para2,
			String para3, String para4) {
		int ret = 0;
		try {
			ret = mPlayer.setExtraStringParam(what, para1, para2, para3, para4);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setExtraStringParam " + e.toString());
		}
		return ret;
	}

	/**
	 * Lifecycle, seek and capture calls start ret at -1, while parameter setters and getters start
	 * at 0; if mPlayer.setDataSource throws, ret stays -1, "setDataSource " plus the exception
	 * text is logged, and -1 is returned.
	 */
	public int setDataSource(String url, String[] urlList, boolean isPlayImmediately) {
		int ret = -1;
		try {
			ret = mPlayer.setDataSource(url, urlList, isPlayImmediately);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setDataSource " + e.toString());
		}
		return ret;
	}

	/**
	 * Passes the new url and path array straight through; unlike setDataSource, its fallback is 0.
	 */
	public int switchDefDataSource(String url, String[] paths) {
		int ret = 0;
		try {
			ret = mPlayer.switchDefDataSource(url, paths);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "switchDefDataSource " + e.toString());
		}
		return ret;
	}
	
	public int setStartAndEndPosition(long startPositionMS, long endPositionMS) {
		int ret = 0;
		try {
			ret = mPlayer.setStartAndEndPosition(startPositionMS, endPositionMS);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setStartAndEndPosition " + e.toString());
		}
		return ret;
	}
	
	public int updateDataProperty(String fmtkey) {
		int ret = 0;
		try {
			ret = mPlayer.updateDataProperty(fmtkey);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "updateDataProperty " + e.toString());
		}
		return ret;
	}
	
	public int prepareAsync() {
		int ret = -1;
		try {
			ret = mPlayer.prepareAsync();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "prepareAsync " + e.toString());
		}
		return ret;
	}

	public int start() {
		int ret = -1;
		try {
			ret = mPlayer.start();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "start " + e.toString());
		}
		return ret;
	}

	public int pause() {
		int ret = -1;
		try {
			ret = mPlayer.pause();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "pause " + e.toString());
		}
		return ret;
	}

	public int resume() {
		int ret = -1;
		try {
			ret = mPlayer.resume();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "resume " + e.toString());
		}
		return ret;
	}

	public int stop() {
		int ret = -1;
		try {
			ret = mPlayer.stop();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "stop " + e.toString());
		}
		return ret;
	}

	public int release() {
		int ret = -1;
		try {
			ret = mPlayer.release();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "release " + e.toString());
		}
		return ret;
	}

	/**
	 * Returns nothing, so a failure caught here shows up only in the log.
	 */
	public void reset() {
		try {
			mPlayer.reset();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "reset " + e.toString());
		}
	}

	/**
	 * ms and type are forwarded unchanged, and a caught failure returns -1.
	 */
	public int seekTo(int ms, int type) {
		int ret = -1;
		try {
			ret = mPlayer.seekTo(ms, type);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "seekTo " + e.toString());
		}
		return ret;
	}

	public int seekToNextClip() {
		int ret = -1;
		try {
			ret = mPlayer.seekToNextClip();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "seekToNextClip " + e.toString());
		}
		return ret;
	}

	/**
	 * From here through getLongParam, a throw makes the getter return 0, so a sample rate,
	 * duration, position or buffer length of 0 can also mean the call failed.
	 */
	public int getAudioSampleRate() {
		int ret = 0;
		try {
			ret = mPlayer.getAudioSampleRate();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getAudioSampleRate " + e.toString());
		}
		return ret;
	}

	public long getDuration() {
		long ret = 0;
		try {
			ret = mPlayer.getDuration();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getDuration " + e.toString());
		}
		return ret;
	}

	public long getCurrentPosition() {
		long ret = 0;
		try {
			ret = mPlayer.getCurrentPosition();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getCurrentPosition " + e.toString());
		}
		return ret;
	}

	public long getPlayerBufferLen() {
		long ret = 0;
		try {
			ret = mPlayer.getPlayerBufferLen();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getPlayerBufferLen " + e.toString());
		}
		return ret;
	}

	public int getPlayingSliceNO() {
		int ret = 0;
		try {
			ret = mPlayer.getPlayingSliceNO();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getPlayingSliceNO " + e.toString());
		}
		return ret;
	}

	public int getLastErrNO() {
		int ret = 0;
		try {
			ret = mPlayer.getLastErrNO();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getLastErrNO " + e.toString());
		}
		return ret;
	}

	public int getIntParam(int type) {
		int ret = 0;
		try {
			ret = mPlayer.getIntParam(type);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getIntParam " + e.toString());
		}
		return ret;
	}

	public long getLongParam(int type) {
		long ret = 0;
		try {
			ret = mPlayer.getLongParam(type);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getLongParam " + e.toString());
		}
		return ret;
	}
	
    /**
     * A caught failure yields the empty string, but a null returned by mPlayer itself is passed
     * through unchanged.
     */
    public String getHlsTagInfo(String url)
    {
    	String ret="";
		try {
			ret = mPlayer.getHlsTagInfo(url);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getHlsTagInfo " + e.toString());
		}
		return ret;
    }

	public int setAudioVolumeGain(float vl) {
		int ret = 0;
		try {
			ret = mPlayer.setAudioVolumeGain(vl);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setAudioVolumeGain " + e.toString());
		}
		return ret;
	}

	public int setPlaySpeedRatio(float v) {
		int ret = 0;
		try {
			ret = mPlayer.setPlaySpeedRatio(v);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setPlaySpeedRatio " + e.toString());
		}
		return ret;
	}

	/**
	 * Unlike setAudioVolumeGain and setPlaySpeedRatio, which fall back to 0, this setter falls
	 * back to -1.
	 */
	public int setAudioOutputMute(boolean mute) {
		int ret = -1;
		try {
			ret = mPlayer.setAudioOutputMute(mute);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setAudioOutputMute " + e.toString());
		}
		return ret;
	}
	
	/**
	 * All eight arguments are forwarded in the same order, and a caught failure returns -1.
	 */
	public int captureImage(int beginTimeMs, long endTimeMs, int samplePerBuffer, int counts, String filePath, 
			int  saveFrameFlag, int modeFlag, long catpureFilenameId) {
		int ret = -1;
		try {
			ret = mPlayer.captureImage(beginTimeMs, endTimeMs, samplePerBuffer, counts, filePath, saveFrameFlag,
					modeFlag, catpureFilenameId);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "captureImage " + e.toString());
		}
		return ret;
	}
	
	public int stopCaptureImage(int modeFlag) {
		int ret = -1;
		try {
			ret = mPlayer.stopCaptureImage(modeFlag);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "stopCaptureImage " + e.toString());
		}
		return ret;
	}
	
	/**
	 * Returns null both when the call throws and when mPlayer itself returns null.
	 */
	public byte[] getStreamDumpInfo()
	{
		byte[] ret = null;
		try {
			ret = mPlayer.getStreamDumpInfo();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getStreamDumpInfo " + e.toString());
		}
		return ret;
	}
	
	/**
	 * The boolean subtitle and track calls fall back to false, so false covers both a false from
	 * mPlayer and a caught failure.
	 */
	public boolean setExternalSubtitlePath(String filePath, String enc, int min)
    {
		boolean ret = false;
		try {
			ret = mPlayer.setExternalSubtitlePath(filePath, enc, min);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setExternalSubtitlePath " + e.toString());
		}
		return ret;
    }

	/**
	 * The array getters fall back to null rather than an empty array, so callers must check for
	 * null before reading the length.
	 */
	public String[] getSubtitleList() {
		String[] ret = null;
		try {
			ret = mPlayer.getSubtitleList();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getSubtitleList " + e.toString());
		}
		return ret;
	}

	public boolean setCurrentSubtitle(int index) {
		boolean ret = false;
		try {
			ret = mPlayer.setCurrentSubtitle(index);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setCurrentSubtitle " + e.toString());
		}
		return ret;
	}

	public String[] getAudioTrackList() {
		String[] ret = null;
		try {
			ret = mPlayer.getAudioTrackList();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getAudioTrackList " + e.toString());
		}
		return ret;
	}

	public boolean setCurrentAudioTrack(int index) {
		boolean ret = false;
		try {
			ret = mPlayer.setCurrentAudioTrack(index);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setCurrentAudioTrack " + e.toString());
		}
		return ret;
	}

	public void setHeadPhonePlug(boolean isPlug)
	{
		try {
			mPlayer.setHeadPhonePlug(isPlug);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setHeadPhonePlug " + e.toString());
		}
	}
	
	/**
	 * The long returned here is the handle that callers pass to extractFFmpegMetadata and later to
	 * closeFFmpegMetadataRetriever; a caught failure returns 0.
	 */
	public long openFFmpegMetadataRetriever(String path)
    {
		long ret = 0;
		try {
			ret = mPlayer.openFFmpegMetadataRetriever(path);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "openFFmpegMetadataRetriever " + e.toString());
		}
		return ret;
    }
	
	/**
	 * handle comes from openFFmpegMetadataRetriever; a caught failure returns null.
	 */
	public String extractFFmpegMetadata(long handle, int itemType)
	{
		String ret = null;
		try {
			ret = mPlayer.extractFFmpegMetadata(handle, itemType);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "extractFFmpegMetadata " + e.toString());
		}
		return ret;
	}
	
	/**
	 * Takes the handle from openFFmpegMetadataRetriever; since nothing is returned, a failure
	 * shows up only in the log.
	 */
	public void closeFFmpegMetadataRetriever(long retriever)
	{
		try {
			mPlayer.closeFFmpegMetadataRetriever(retriever);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "closeFFmpegMetadataRetriever " + e.toString());
		}
	}
	
	/**
	 * Static, so it works without a wrapper; it passes the fixed argument 0 and returns the empty
	 * string if the call throws.
	 */
	public static String getPlayerCoreVersion() {
		String ret = "";
		try {
			ret = PlayerNative.getPlayerCoreVersion(0);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getPlayerCoreVersion failed: " + e.toString());
		}
		return ret;
	}
	
	public static String getFFmpegVersion() {
		String ret = "";
		try {
			ret = PlayerNative.getFFmpegVersion();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getFFmpegVersion " + e.toString());
		}
		return ret;
	}
	
	
	public String[] getProgramList() {
		String[] ret = null;
		try {
			ret = mPlayer.getProgramList();
		} catch (Throwable e) {
			QLogUtil.e(TAG, "getProgramList " + e.toString());
		}
		return ret;
	}

	public int setCurrentProgramInfo(int id) {
		int ret = 0;
		try {
			ret = mPlayer.setCurrentProgramInfo(id);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setCurrentProgramInfo " + e.toString());
		}
		return ret;
	}
    
    /**
     * The log text capitalises the name as "InitImageCapture", so a log search for
     * "initImageCapture" will not find it.
     */
    public int initImageCapture(String cmlPath, int type) {
		int ret = -1;
		try {
			ret = mPlayer.initImageCapture(cmlPath, type);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "InitImageCapture " + e.toString());
		}
		return ret;
	}

	/**
	 * Hands listener and subScanSliceCount to the player, and returns -1 if the call throws.
	 */
	public int initPlayer(IPlayerNativeCallBack listener,
			int subScanSliceCount) {
		int ret = -1;
		try {
			ret = mPlayer.initPlayer(listener, subScanSliceCount);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "initPlayer " + e.toString());
		}
		return ret;
	}

	/**
	 * Passes the Surface through unchanged; false means either mPlayer returned false or the call
	 * threw.
	 */
	public boolean setVideoSurface(Surface surface) {
		boolean ret = false;
		try {
			ret = mPlayer.setVideoSurface(surface);
		} catch (Throwable e) {
			QLogUtil.e(TAG, "setVideoSurface " + e.toString());
		}
		return ret;
	}
}
