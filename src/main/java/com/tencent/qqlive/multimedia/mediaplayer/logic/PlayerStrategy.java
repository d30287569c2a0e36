/*
 * Chooses how video is played on this device: it builds the ordered list of player types to try
 * for a stream, maps configured and server values to format codes, and probes device abilities
 * such as hardware decoders, GL version and device and crash blacklists. Most inputs come from
 * MediaPlayerConfig.PlayerConfig values, from per-video config map entries on TVK_PlayerVideoInfo,
 * and from Build fields. getPlayerTryList is the main entry: on TV it first tries detectTool,
 * dolbyVisionPlayerTryList and dolbyTrackPlayerTryList, then routes to hevcPlayerTryList,
 * getPlayerTryListForTV or its own phone logic, all of which consult isSelfPlayerAvailable and
 * isFormatSupported. Most probes cache their answer in static fields, so they run once per process
 * and do not see later config changes. isEnabledHWDec rewrites its crash counters on every call,
 * while the self-player crash state is read and reset only on the first blacklist check.
 */
package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.common.auth.AppKeyManager;
import com.tencent.qqlive.multimedia.common.config.ConfigStorage;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.LocalCache;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.multimedia.mediaplayer.player.self.HWUtils;
import com.tencent.qqlive.multimedia.mediaplayer.playernative.PlayerNativeWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.VideoInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PlayerStrategy {

	private static final String TAG = "MediaPlayerMgr[PlayerStrategy.java]";	
	public static final int MODEL_TYPE_PLAYER = 100;
	public static final int MODEL_TYPE_DOWNLOAD = 200;
	
	/**
	 * Cached result of getPlayerVersion; it is rebuilt on each call until a real channel ID has
	 * been read.
	 */
	private static String sPlayerVersion;			// 版本(player version)
	/**
	 * Tri-state cache shared by both self-player blacklist checks: -1 means not evaluated yet, 0
	 * means allowed, 1 means blacklisted. Once it leaves -1 it is never recomputed in this
	 * process.
	 */
	private static int isInBlackListForSelfPlayer = -1;
	/**
	 * Same tri-state cache (-1 unknown, 0 allowed, 1 blacklisted) for isBlackListForHardwareDec,
	 * which also feeds both DD+ capability checks.
	 */
	private static int isInBlackListForHardwareDec = -1;
	/**
	 * Set by getPlayerChannelId; false tells getPlayerVersion that the cached version still holds
	 * the "000" fallback and must be rebuilt.
	 */
	private static boolean sIsGotChannelId = false;
	
	private static int hATotalErr = -1;
	private static final String HARDWARE_TOTAL_ERR_COUNT = "hardware_total_err_count";
	
	/**
	 * Compares only the first four characters, ignoring case, so "V6.5.000.3762" matches "v6.5.1"
	 * but not "V6.6.0". A string shorter than four characters makes regionMatches return false,
	 * just as null or empty input does.
	 */
	public static boolean isMatchJavaAndPlayerCore(String javaVersion, String nativeVersion){
		if (TextUtils.isEmpty(javaVersion) || TextUtils.isEmpty(nativeVersion)){
			return false;
		}
		// 判断app发布版本
		boolean isSame = javaVersion.regionMatches(true, 0, nativeVersion, 0, 4);
		return isSame;
	}
	
	public static String getErrorCode(boolean isFFmpeg, int playerError, int playerErrorEx) {
		// 3.(isFFmpeg ? 0 : 1).playerError.playerErrorEx
		String master = "3.";
		master += isFFmpeg ? "0." : "1.";
		master += playerError;
		master += ".";
		master += playerErrorEx;
		return master;
	}

	/**
	 * Turns a null or empty value from AppKeyManager into "" so callers can concatenate without
	 * checks; the getter runs twice, once to test and once to return.
	 */
	public static String getPlatform() {
		return TextUtils.isEmpty(AppKeyManager.getPlatform()) ? "" : AppKeyManager.getPlatform();
	}
	
	public static String getSdtfrom() {
		return TextUtils.isEmpty(AppKeyManager.getSdtfrom()) ? "" : AppKeyManager.getSdtfrom();
	}
	
	/**
	 * Falls back to "000" when no channel ID is configured and records whether a real one was
	 * found, which getPlayerVersion reads to decide whether its cache is final.
	 */
	public static String getPlayerChannelId() {
		if (TextUtils.isEmpty(AppKeyManager.getChannelId())) {
			sIsGotChannelId = false;
			QLogUtil.w(TAG, "channel id is empty, return \"000\" instead");
			return "000";
		}
		sIsGotChannelId = true;
		return AppKeyManager.getChannelId();
	}
	
	/**
	 * Same null-to-empty wrapping as getPlatform.
	 */
	public static String getPlayerConfigId() {
		return TextUtils.isEmpty(AppKeyManager.getConfigId()) ? "" : AppKeyManager.getConfigId();
	}
	
	/**
	 * Same null-to-empty wrapping as getPlatform.
	 */
	public static String getAdChId() {
		return TextUtils.isEmpty(AppKeyManager.getAdChid()) ? "" : AppKeyManager.getAdChid();
	}

	/**
	 * 版本号格式为 X.X.X.X, 其中第三段替换为渠道ID
	 */
	public static String getPlayerVersion() {
		// The version is rebuilt while the cache is empty or still holds the fallback channel. For
		// example, channel "123" yields "V6.5.123.3762", and no channel yields "V6.5.000.3762"
		// that is recomputed next call.
		if (TextUtils.isEmpty(sPlayerVersion) || !sIsGotChannelId) {
			// split takes a regex, so the dot must be escaped; an unescaped "." would split on
			// every character.
			String[] version = "V6.5.000.3762".split("\\.");
			
			// Only a four-part version can have its third part replaced; any other shape is used
			// unchanged.
			if (4 == version.length) {
				sPlayerVersion = version[0] + "." + version[1] + "." + getPlayerChannelId() + "." + version[3];
			} else {
				sPlayerVersion =  "V6.5.000.3762";
			}
		}
		return sPlayerVersion;
	}
	
	/**
	 * Uses the package name plus "_preferences", the same file name the platform's default
	 * preferences use, so settings written there are visible here. Returns null if lookup throws,
	 * and callers such as isEnabledHWDec must handle that.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		SharedPreferences sp = null;
		
		try {
			// Get the SharedPreferences instance
			String prefsName = context.getPackageName() + "_preferences";
			QLogUtil.i(TAG, "getSharedPreferences, name = " + prefsName);
			sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
			QLogUtil.i(TAG, "[getSharedPreferences] Failed to get SharedPreferences");
		}
		
		return sp;
	}
	
	/**
	 * Supported only when the is_support_dolby_vision flag is on and Build.MODEL equals, ignoring
	 * case, one entry of the ';'-separated dolby_device_list. For example, list "abc;XYZ" matches
	 * model "xyz". Any exception leaves the result false.
	 */
	public static boolean isDolbyVisionSupport() {
		boolean isSupported = false;
		if (MediaPlayerConfig.PlayerConfig.is_support_dolby_vision.getValue() && 
				!TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.dolby_device_list.getValue())) {
			try {
				String[] strArray = MediaPlayerConfig.PlayerConfig.dolby_device_list.getValue().split(";");
				if (strArray.length > 0) {
					String userDevice = Build.MODEL;
					for (int i = 0; i < strArray.length; i++) {
						if (userDevice.equalsIgnoreCase(strArray[i])) {
							isSupported = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				
			}
		}
		return isSupported;
	}
	
	public static final String HARDWARE_ACCELERATE_STATE = "hardware_accelerate_state";
	public static final String HARDWARE_ACCELERATE_CRASH = "hardware_accelerate_crash";
	public static final String HA_CRASH_COUNT = "ha_crash_count";
	public static final String HA_TURN_OFF_COUNT = "ha_turn_off_count";
	/**
	 * Decides hardware decoding from the user setting plus a crash back-off kept in
	 * SharedPreferences. With ha_crash_retry_interval 3, ha_crash_retry_count 2 and
	 * ha_crash_reset_interval 10: a call that sees the crash flag sets turnOffCount to 3 and
	 * crashCount to 1, disabled. Later calls step turnOffCount to 2 and 1 (disabled), then 0
	 * (enabled), and once it drops below -10 both counters reset. A third crash within that window
	 * pushes crashCount to 3 and turns the stored user setting off for good.
	 */
	public static boolean isEnabledHWDec(Context context) {
		boolean enableHA = true;
		// Without preferences, or if reading them throws, hardware decoding stays enabled.
		SharedPreferences sp = PlayerStrategy.getSharedPreferences(context);
		if (null == sp) {
			QLogUtil.i(TAG, "[isEnabledHWDec] Failed to get SharedPreferences");
		} else {
			try {
				// A false user setting short-circuits everything and leaves the crash counters
				// untouched.
				enableHA = sp.getBoolean(HARDWARE_ACCELERATE_STATE, true);
				if (!enableHA) {
					QLogUtil.i(TAG, "[isEnabledHWDec] HA user setting: false");
				} else {
					boolean isCrash = sp.getBoolean(HARDWARE_ACCELERATE_CRASH, false);
					int turnOffCount = sp.getInt(HA_TURN_OFF_COUNT, 0);
					int crashCount = sp.getInt(HA_CRASH_COUNT, 0);
					
					// The crash flag is consumed here: it is cleared below, so each recorded crash
					// is counted once.
					if (isCrash) {
						// A crash restarts the back-off window at the configured interval rather
						// than adding to the remaining count.
						turnOffCount = MediaPlayerConfig.PlayerConfig.ha_crash_retry_interval.getValue();
						// Disable the HA if HA_CRASH_COUNT > MediaPlayerConfig.PlayerConfig.ha_crash_retry_count
						crashCount ++;
						// Exceeding the retry count makes the off switch permanent by writing the
						// user setting, which the early exit above then honours on later calls.
						if (crashCount > MediaPlayerConfig.PlayerConfig.ha_crash_retry_count.getValue()) {
							enableHA = false;
							
							turnOffCount = 0;
							crashCount = 0;
							
							// apply exists from API 9 and writes asynchronously; older systems
							// fall back to synchronous commit.
							if (Build.VERSION.SDK_INT >= 9) {
			            		sp.edit().putBoolean(HARDWARE_ACCELERATE_STATE, false).apply();
			            	} else {
			            		sp.edit().putBoolean(HARDWARE_ACCELERATE_STATE, false).commit();
			            	}
						} else {
							// With a positive retry interval this is false, so the crash call
							// itself runs with hardware decoding off.
							enableHA = turnOffCount <= 0;
						}
						
						if (Build.VERSION.SDK_INT >= 9) {
		            		sp.edit().putBoolean(HARDWARE_ACCELERATE_CRASH, false).apply();
		            	} else {
		            		sp.edit().putBoolean(HARDWARE_ACCELERATE_CRASH, false).commit();
		            	}
					} else { // !isCrash
						// Each call without a crash counts one step down; negative values measure
						// how long playback has gone without a crash.
						--turnOffCount;
						// After more than ha_crash_reset_interval crash-free calls past the
						// back-off, the crash history is forgotten so old crashes no longer count
						// toward the permanent switch-off.
						if (turnOffCount < - MediaPlayerConfig.PlayerConfig.ha_crash_reset_interval.getValue()) {
							turnOffCount = 0;
							crashCount = 0;
						}
						if (turnOffCount <= 0) {
							enableHA = true;
						} else {
							enableHA = false;
						}
					}
					QLogUtil.i(TAG, "[isEnabledHWDec]isCrash:" + isCrash
							+ ", crashCount:" + crashCount 
							+ ", turnOffCount:" + turnOffCount
							+ ", HA enabled:" + enableHA
							+ ", ha_crash_retry_interval:"
							+ MediaPlayerConfig.PlayerConfig.ha_crash_retry_interval.getValue()
							+ ", ha_crash_retry_count:"
							+ MediaPlayerConfig.PlayerConfig.ha_crash_retry_count.getValue()
							+ ", ha_crash_reset_interval:"
							+ MediaPlayerConfig.PlayerConfig.ha_crash_reset_interval.getValue());
					
					// Both counters are written on every call that reaches this point, so the
					// back-off advances once per check rather than once per playback.
					if (Build.VERSION.SDK_INT >= 9) {
	            		sp.edit().putInt(HA_CRASH_COUNT, crashCount).apply();
	            		sp.edit().putInt(HA_TURN_OFF_COUNT, turnOffCount).apply();
	            	} else {
	            		sp.edit().putInt(HA_CRASH_COUNT, crashCount).commit();
	            		sp.edit().putInt(HA_TURN_OFF_COUNT, turnOffCount).commit();
	            	}
				}
			} catch (Exception e) {
				QLogUtil.e(TAG, e);
				QLogUtil.i(TAG,"[isEnabledHWDec] failed to get user setting: true by default");
				enableHA = true;
			}
		}
        return enableHA;
	}
	
	public static int getHATotalErrCount(Context context) {
		return 0;
	}
	
	public static void setHATotalErrCount(Context context, int failNumber) {
	}
	
	private static boolean sIsDDPInit = false;
	private static boolean sIsDDPSup = false;
	/**
	 * Looks for an E-AC-3 decoder by scanning every codec's MIME types through reflection. The
	 * answer, including false on a blacklisted device or on any reflection error, is cached for
	 * the process.
	 */
	public static boolean isDDPlusSupported(Context context) {
		if (sIsDDPInit) {
			return sIsDDPSup;
		}
		
		// Devices on the hardware-decode blacklist report no support without probing codecs.
		if (isBlackListForHardwareDec(context)) {
			sIsDDPInit = true;
			sIsDDPSup = false;
			return sIsDDPSup;
		}
		
		boolean result = false;
		
        try {
        	// Reflection reaches the static MediaCodecList methods, so the class loads even where
        	// they are missing, and the resulting exception ends the scan with false.
        	Class<?> className = Class.forName("android.media.MediaCodecList");
            Method getCodecCount = className.getDeclaredMethod("getCodecCount");
            Method getCodecInfoAt = className.getDeclaredMethod("getCodecInfoAt", new Class[]{int.class});
            
            className = Class.forName("android.media.MediaCodecInfo");
            Method getSupportedTypes = className.getDeclaredMethod("getSupportedTypes");
            
            // The outer loop stops at the first codec that lists either E-AC-3 MIME type; encoders
            // are not skipped here.
            int count = (Integer) getCodecCount.invoke(null);
            for (int i = 0; i < count && !result; i++) {
                Object obj = getCodecInfoAt.invoke(null, i);
                String[] res = (String[])getSupportedTypes.invoke(obj);
                for (String r: res) {
                	if (r.equals("audio/eac3") || r.equals("audio/ec3")) {
                		result = true;
                		break;
                	}
                }
            }
        } catch (Exception e) {
        	
        }

		// The init flag is set only after the probe, so a probe that throws is also cached as
		// unsupported.
		sIsDDPInit = true;
		sIsDDPSup = result;
		return sIsDDPSup;
	}
	
	/**
	 * DDP hardware support check via HWUtils
	 * @return boolean, whether deocder is present or not
	 */
	public static boolean isDDPlusSupported_V2(Context context) {
		// Asks HWUtils instead of scanning codecs and never sets sIsDDPInit, so it re-evaluates on
		// every call. It writes the same sIsDDPSup field, so once isDDPlusSupported has been
		// initialised it returns whatever this method stored last.
		if (isBlackListForHardwareDec(context)) {
			sIsDDPSup = false;
			return sIsDDPSup;
		}
		
		boolean result = false;
        try {
        	result = HWUtils.isSupportDDPlus();
        } catch (Exception e) {
        	
        }

		sIsDDPSup = result;
		return sIsDDPSup;
	}
	
	// Dolby DS support, read from the dolby.ds.state system property
	private static boolean sIsDDSInit = false;
	private static boolean sIsDDSSup = false;
	/**
	 * Reads the system property dolby.ds.state through reflection on the hidden SystemProperties
	 * class; any non-blank value counts as supported. The result is cached after the first call,
	 * and a failed lookup is cached as false.
	 */
	public static boolean isDolbyDSSupported() {
		if (sIsDDSInit) {
			if (sIsDDSSup) {
				QLogUtil.i("MediaPlayerMgr", "dds ha suported " + sIsDDSSup);
			}
			return sIsDDSSup;
		}
		
		String tmp = null;
		try {
			Class<?> className = Class.forName("android.os.SystemProperties");
			Method staticGet = className.getMethod("get", new Class[] { String.class });
			tmp = (String)staticGet.invoke(className, new Object[]{"dolby.ds.state"});
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
		
		// Whitespace-only values count as unset, so a property of "  " yields false.
		sIsDDSSup = tmp != null && (tmp != null && !tmp.trim().equals(""));
		sIsDDSInit = true;
		if (sIsDDSSup) {
			QLogUtil.i("MediaPlayerMgr", "dds ha suported " + sIsDDSSup);
		}
		return sIsDDSSup;
	}
	
	/**
	 * Public flags written only by isMediaCodecSupported; code that sets them directly changes its
	 * cached answer.
	 */
	public static boolean mIsMediaCodecChecked = false;
	public static boolean mIsMediaCodecSupported = false;
	/**
	 * Reports whether any hardware decoder handles "video/avc", skipping encoders and decoders
	 * whose names contain ".google". The answer is cached after the first successful scan.
	 */
	public static boolean isMediaCodecSupported() {
		if (mIsMediaCodecChecked) {
			return mIsMediaCodecSupported;
		} 
		// Marked checked before probing so the SDK guard below is also cached; the catch clears it
		// again so a failed probe is retried on the next call.
		mIsMediaCodecChecked = true;

		// MediaCodec needs API 16; older systems keep the default false.
		if (Build.VERSION.SDK_INT < 16) {
			return false;
		}

		try {
			Class<?> codecListClass = Class.forName("android.media.MediaCodecList");
			Method getCodecCount = codecListClass.getDeclaredMethod("getCodecCount");
			Method getCodecInfoAt = codecListClass.getDeclaredMethod("getCodecInfoAt", new Class[] { int.class });
			Class<?> codecInfoClass = Class.forName("android.media.MediaCodecInfo");
			Method getSupportedTypes = codecInfoClass.getDeclaredMethod("getSupportedTypes");
			Method getName = codecInfoClass.getDeclaredMethod("getName");
			Method isEncoder = codecInfoClass.getDeclaredMethod("isEncoder");

			int count = (Integer) getCodecCount.invoke(null);
			// The loop ends as soon as the flag turns true, so later codecs are not examined.
			for (int i = 0; i < count && !mIsMediaCodecSupported; i++) {
				Object obj = getCodecInfoAt.invoke(null, i);
				boolean isEncode = (Boolean) isEncoder.invoke(obj);
				if (isEncode) {
					continue;
				}
				String codecName = (String) getName.invoke(obj);
				// Decoders whose names contain ".google" are treated as software and cannot
				// satisfy the check even when they list AVC.
				if (codecName.toLowerCase().contains(".google")) {
					//ignore software codecs
					continue;
				}

				String[] res = (String[]) getSupportedTypes.invoke(obj);
				for (String r: res) {
					if (r.equalsIgnoreCase("video/avc")) {
						mIsMediaCodecSupported = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			// An exception can land after the flag was set true, in which case the true result is
			// returned while the next call scans again.
			mIsMediaCodecChecked = false;
			QLogUtil.e(TAG, e);
		}

		return mIsMediaCodecSupported;
	}
	
	/**
	 * Requires the native player to be loadable and both blacklist checks to be negative; after
	 * the first check the second returns the cached answer.
	 */
	public static boolean isSelfPlayerAvailable(Context context) {
		return PlayerNativeWrapper.isPlayerAvailable() && !isBlackListForSelfPlayer(context) && !isBlackListForSelfPlayerByCrash(context);
	}
	
	/**
	 * Returns the cached blacklist answer, or evaluates it through the crash check, so its first
	 * call also consumes the stored crash state.
	 */
	public static boolean isBlackListForSelfPlayer(Context context) {
		if (isInBlackListForSelfPlayer != -1) {
			return isInBlackListForSelfPlayer != 0; 		
		}
		return isBlackListForSelfPlayerByCrash(context);
	}
	
	/**
	 * Counts consecutive crashes of the self player recorded in LocalCache and blacklists it for
	 * this process once the count exceeds self_player_crash_count_to_switch. With a threshold of
	 * 2, crash flags seen at three starts give counts 1, 2, then 3, which blacklists and resets
	 * the count to 0. A start without the crash flag resets the count to 0.
	 */
	public static boolean isBlackListForSelfPlayerByCrash(Context context) {
		int crashCount = 0;
		int crashState = 0;
		
		if (isInBlackListForSelfPlayer != -1) {
			return isInBlackListForSelfPlayer != 0; 		
		} 
		// Caching 0 before any IO means a LocalCache failure leaves the player allowed and no
		// retry happens in this process.
		isInBlackListForSelfPlayer = 0;
		LocalCache localCache;
		try {
			localCache = LocalCache.get(context);
			Integer crash = (Integer)localCache.getAsObject("qqlive_selfplayer_crash_state");
			Integer count = (Integer)localCache.getAsObject("qqlive_selfplayer_crash_count");
			crashState = crash != null ? crash : 0;
			crashCount = count != null ? count : 0;
			
			// Missing entries read as 0, so a fresh install starts with no crash and count 0.
			if (crashState == 1) {
				crashCount ++;
				
				// Resetting the count when blacklisting means the next process starts counting
				// from zero again.
				if (crashCount > MediaPlayerConfig.PlayerConfig.self_player_crash_count_to_switch.getValue()) {
					isInBlackListForSelfPlayer = 1;
					QLogUtil.i(TAG, "isBlackListForSelfPlayerByCrash, crashCountInt: " + crashCount);
					
					crashCount = 0;
				} else {
					isInBlackListForSelfPlayer = 0;
				}
				localCache.put("qqlive_selfplayer_crash_count", crashCount);
			} else {
				isInBlackListForSelfPlayer = 0;
				crashCount = 0;
				localCache.put("qqlive_selfplayer_crash_count", crashCount);
			}
			
			// The crash state is cleared after it is read so each recorded crash is counted once.
			crashState = 0;
			localCache.put("qqlive_selfplayer_crash_state", crashState);
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
		
		return isInBlackListForSelfPlayer != 0; 	
	}
	
	/**
	 * Blacklists hardware decoding by the device ID first, then by Build.MODEL, each compared
	 * exactly against a fixed list. Only a match sets the cache to 1; a miss leaves 0, so the
	 * lists are consulted once per process.
	 */
	public static boolean isBlackListForHardwareDec(Context context) {
		boolean result = false;
		if (isInBlackListForHardwareDec != -1) {
			return isInBlackListForHardwareDec != 0;
		} 
		isInBlackListForHardwareDec = 0;
		
		// Exact string comparison; an empty or missing ID skips this list and goes on to the model
		// check.
		String deviceIMEI = VcSystemInfo.getDeviceIMEI(context);
		if (!TextUtils.isEmpty(deviceIMEI) && (deviceIMEI.equals("350000000000001") 
				|| deviceIMEI.equals("350000000000002")
				|| deviceIMEI.equals("350000000000003")
				|| deviceIMEI.equals("350000000000004")
				|| deviceIMEI.equals("350000000000005")
				|| deviceIMEI.equals("350000000000006")
				|| deviceIMEI.equals("350000000000007")
				|| deviceIMEI.equals("350000000000008")
				|| deviceIMEI.equals("350000000000009")
				|| deviceIMEI.equals("350000000000010"))) {
			QLogUtil.i(TAG, "isBlackListForHardwareDec, deviceIMEI: " + deviceIMEI);
			result = true;
			isInBlackListForHardwareDec = 1;
		} else {
			// Model names are compared case-sensitively and must match in full.
			String deviceName = Build.MODEL;
			if (!TextUtils.isEmpty(deviceName) && (deviceName.equals("SM-J7008")
					|| deviceName.equals("SM-J5008")
					|| deviceName.equals("TCL i806")
					|| deviceName.equals("NX511J") 
					|| deviceName.equals("vivo Y11i T")
					|| deviceName.equals("长虹智能电视") || deviceName.equals("MI 1S")
					|| deviceName.equals("SP9832A") || deviceName.equals("SP9830A")
					|| deviceName.equals("VOTO GT17")
					|| deviceName.equals("EVA-AL10")
	        ) ) {
				QLogUtil.i(TAG, "isBlackListForHardwareDec, deviceName: " + deviceName);
				result = true;
				isInBlackListForHardwareDec = 1;
			} 
		}
		return result;
	}
	
	 /**
	  * Lazily built and then reused, so changes to first_try_back_player after the first call are
	  * not seen.
	  */
	 private static ArrayList<Integer> firstTryBackPlayerList = null;
    private static ArrayList<Integer> getFirstTryBackPlayerList() {
    	if (null != firstTryBackPlayerList) {
    		return firstTryBackPlayerList;
    	}
    	
    	// The list is created before parsing, so an empty config or a parse exception leaves it
    	// empty or partial and it is still cached.
    	firstTryBackPlayerList = new ArrayList<Integer>();
    	if (!TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.first_try_back_player.getValue())) {
    		try {
    			String[] tmpFirstPlayer = MediaPlayerConfig.PlayerConfig.first_try_back_player.getValue().split(",");
    			if (null != tmpFirstPlayer) {
    				int player = -1;
    	        	for (String s: tmpFirstPlayer) {
    	        		// Entries that are not numbers become -1 and are dropped by the range
    	        		// check below, so "1,x,3" yields at most [1, 3].
    	        		player = Utils.optInt(s, -1);
    	        		QLogUtil.i(TAG, " xxx player = " + player);
    	        		// Only values 1 to 3 are kept; 1 is always kept, while 2 and 3 also need
    	        		// the self player, is_allow_system_2_self and hardware AVC decoding.
    	        		if (player >= 1 && player <= 3 &&
    	        				(player == 1 || (isSelfPlayerAvailable(TencentVideo.getApplicationContext()) && 
    	        						(MediaPlayerConfig.PlayerConfig.is_allow_system_2_self.getValue()) && isMediaCodecSupported())) && 
    	        				(player == 1 || isSelfPlayerAvailable(TencentVideo.getApplicationContext()))) {
    	        			firstTryBackPlayerList.add(player);
    	        		}
    	        	}
    			}
        	} catch (Exception e) {}
    	}
    	
    	return firstTryBackPlayerList;
    }

    /**
     * Picks the definition to request: a non-empty force_definition wins when
     * Utils.defLevelCompare(currentDefinition, force) is positive, otherwise the current
     * definition is used. An empty current definition with no applicable force yields "".
     */
    public static String getPlayerDef(Context context, TVK_PlayerVideoInfo info, String currentDefinition) {
    	// set default definition with app force definition
		String definition = "";
		// The forced value is used only when the comparison with the current definition is
		// positive, so a current definition that compares equal or lower is kept.
		if (!TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.force_definition.getValue()) 
				&& Utils.defLevelCompare(currentDefinition, MediaPlayerConfig.PlayerConfig.force_definition.getValue()) > 0) {
			definition = MediaPlayerConfig.PlayerConfig.force_definition.getValue();
			QLogUtil.i(TAG, "openMediaPlayer force to set def:" + definition);
		} else if (!TextUtils.isEmpty(currentDefinition)) {
			definition = currentDefinition;

			// "hd" (any case) for VOD play types 2 and 3 becomes "mp4" when the VOD format choice
			// is 1; every other case keeps the definition unchanged.
			if (definition.equalsIgnoreCase("hd")) 
			{
				// play type 2/3: vod
				if (null != info &&
						(info.getPlayType() == 2 
						|| info.getPlayType() == 3)) {
					// format 1: mp4
					if (getFirstTryFormatForVOD(context, info, definition) == 1) {
						definition = "mp4";
					}
				} else {
					definition = currentDefinition;
				}
			}
		}
		return definition;
    }
    
    /**
     * 返回VOD优先使用的视频格式
     */	
    @SuppressLint("DefaultLocale")
	public static int getFirstTryFormatForVOD(Context context, TVK_PlayerVideoInfo info, String currentDefinition) {
    	
    	QLogUtil.i(TAG, "Phone information: MODEL="+Build.MODEL+" | MANUFACTURER="+Build.MANUFACTURER+" | VERSION.RELEASE="+Build.VERSION.RELEASE);
		
		// Maps vod_fmt to a format code whose meaning is fixed by callers: with the self player
		// available and vod_player not "system", empty gives 0, "hls" 3, "mp4" 1, "5min_mp4" 4,
		// "20min_mp4" 5. Without it, only "hls" on a system that can play HLS gives 3 and
		// everything else gives 1.
		String format = MediaPlayerConfig.PlayerConfig.vod_fmt.getValue();
		QLogUtil.i(TAG, "player_config|vod_fmt=" +  format 
				+ ", vod_player=" +  MediaPlayerConfig.PlayerConfig.vod_player.getValue()
				+ ", isSelfPlayerAvailable=" + isSelfPlayerAvailable(context));
		
		// isSelfPlayerAvailable is also evaluated for the log line above; the blacklist caches
		// make the repeated call cheap.
		if (isSelfPlayerAvailable(context)
				&& ! MediaPlayerConfig.PlayerConfig.vod_player.getValue().equalsIgnoreCase("system")) {
			// Cache play modes, from the per-video "playmode" entry, bypass vod_fmt and always get
			// format 1 unless is_cache_video_fenpian is on.
			if( ! MediaPlayerConfig.PlayerConfig.is_cache_video_fenpian.getValue()
					&& (null != info &&
					(info.getConfigMapValue("playmode", "").equals("cache_extend_video")
							|| info.getConfigMapValue("playmode", "").equals("cache_video")))) {
				return 1;
			}
			
			if (TextUtils.isEmpty(format)) {
				return 0;
			} else if (format.equalsIgnoreCase("hls")) {
				return 3;
			} else if (format.equalsIgnoreCase("mp4")) {
				return 1;
			} else if (format.equalsIgnoreCase("5min_mp4")) {
				return 4;
			} else if (format.equalsIgnoreCase("20min_mp4")) {
				return 5;
			}
		} else {
			// The system-player branch never returns 0; an unknown vod_fmt falls to 1.
			if (TextUtils.isEmpty(format)) {
				return 1;
			} else if (format.equalsIgnoreCase("hls") && canAndroidSupportHLS()) {
				return 3;
			} else {
				return 1;
			}
		}
		
		// Reached only by the self-player branch when vod_fmt holds a value none of the checks
		// above match.
		return 0;
	}
	
	/**
	 * 根据下载类型匹配获取播放串使用的视频格式
	 */
	public static int getServerPreferredFormat(VideoInfo info) {
		// Maps the server download type to a format code: 3 or 8 give 5, 1 gives 6, 4 gives 7, 5
		// gives 8, and any other type gives 0. A null info throws.
		int format = 0;
		if (3 == info.getDownloadType() 
				|| 8 == info.getDownloadType()) {
			format = 5;
		} else if (1 == info.getDownloadType()) {
			format = 6;
		} else if (4 == info.getDownloadType()) {
			format = 7;
		} else if (5 == info.getDownloadType()) {
			format = 8;
		} else {
			format = 0;
		}
		
		return format;
	}
	
	/**
	 * Passes stream values 1 and 2 through and maps every other value to 0; a null argument
	 * throws.
	 */
	public static int getServerLiveFormat(LiveProgInfo liveProgInfo) {
		if (liveProgInfo.getStream() == 2) {
			return 2;
		}
		else if (liveProgInfo.getStream() == 1) {
			return 1;
		}
		else {
			return 0;
		}
	}
	
	/**
	 * Keeps the preferred format unless the system player cannot play it and the GL level rules
	 * out the self player, in which case format 6 is used. For example, format 3 on a system that
	 * plays HLS is outside {2, 5, 6}, so a GL ES 1.x device gets 6.
	 */
	public static int getDevicePreferredFormat(Context context, int preferredFormat) {
		if (!isFormatSupported(TVK_NetVideoInfo.PLAYER_ANDROID_SYS, preferredFormat)
				&& !canUseFFmpegPlayer(context)) { // 系统播放器不支持，又无FFMPEG解码，则转成应用支持的
			preferredFormat = 6;
		}
		return preferredFormat;
	}
	
	/**
	 * HLS support is assumed from API 14 upward.
	 */
	private static boolean canAndroidSupportHLS() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		} {
			return false;
		}
	}
	
	/**
	 * The self player here is judged usable only when the GL ES level reported by getGLVersion is
	 * 2.
	 */
	private static boolean canUseFFmpegPlayer(Context context) {
		return 2 == getGLVersion(context);
	}
	
	/**
	 * The system player accepts formats 2, 5 and 6 where HLS is playable and only 6 elsewhere;
	 * both self player types accept any format and unknown player types accept none.
	 */
	public static boolean isFormatSupported(int playerType, int preferredFormat) {
		boolean isSupported = true;
		
		if (TVK_NetVideoInfo.PLAYER_ANDROID_SYS == playerType) {
			if (PlayerStrategy.canAndroidSupportHLS()) {
				isSupported = 
					preferredFormat == 2 
					|| preferredFormat == 5
					|| preferredFormat == 6;
			} else {
				isSupported = 
					 preferredFormat == 6;
			}
		} else if (TVK_NetVideoInfo.PLAYER_FFMPEG == playerType 
				|| TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT == playerType) {
			isSupported = true;
		} else {
			isSupported = false;
		}
		
		return isSupported;
	}
	
	/**
	 * Reduces the required GL ES version to 2 (2.0 or higher) or 1; a missing ActivityManager
	 * throws, but a missing configuration reads as 1.
	 */
	private static int getGLVersion(Context context) {
		ConfigurationInfo criterionSupport = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		criterionSupport = am.getDeviceConfigurationInfo();
		    
		if (criterionSupport != null) {
	        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 also counts
	        // as level 2.
	        int glEsVersion = criterionSupport.reqGlEsVersion;
	        // 0x20000: OpenGL ES 2.0
	        if (glEsVersion >= 0x20000) {
	            return 2;
		    } else {
		    	return 1;
		    }
	          
		} else {
            return 1;
		}
	}

    /**
     * 返回播放器的尝试顺序列表, 可能返回null
     */
	public static ArrayList<Integer> getPlayerTryList(Context context, TVK_PlayerVideoInfo info, String definition, int fmt, boolean isM3U8, TVK_NetVideoInfo netInfo, int hevcLevel, StringBuffer errorCodes, VideoInfo videoInfo, String audioformat) {
    	// Each list holds player type constants in try order, with repeats meaning retries of the
    	// same player; errorCodes collects fixed codes that explain why the self player was not
    	// chosen.
    	ArrayList<Integer> playerArray = null;
    	
		// On TV the three special-case builders run in this order and the first non-null list
		// wins, so a per-video force in detectTool outranks the codec- and audio-based choices.
		if (MediaPlayerConfig.IS_TV) {
			// 解码器检测
			if (info != null) {
				playerArray = detectTool(info);
				if (null != playerArray) {
					return playerArray;
				}
			}

			// 杜比视界
			playerArray = dolbyVisionPlayerTryList(videoInfo);
			if (null != playerArray) {
				return playerArray;
			}
			
			// 杜比TRACK
			playerArray = dolbyTrackPlayerTryList(audioformat);
			if (null != playerArray) {
				return playerArray;
			}
		}
		
    	// Streams flagged isM3U8 always take the HEVC path, even on TV; only the other TV streams
    	// use getPlayerTryListForTV.
    	if (isM3U8) {
    		playerArray = hevcPlayerTryList(MediaPlayerConfig.IS_TV, context, info, definition, hevcLevel, errorCodes);
    	} else if (MediaPlayerConfig.IS_TV) {
    		playerArray = getPlayerTryListForTV(context, info, definition, fmt, isM3U8, netInfo);
    	} else {
    		playerArray = new ArrayList<Integer>();
    		String desc = "FFMPEG by default";
    		// A default TVK_PlayerVideoInfo stands in for null so the play-type and config map
    		// lookups below can run.
    		if (null == info) {
    			QLogUtil.i(TAG, "videoInfo is null");
    			info = new TVK_PlayerVideoInfo();
    		}
    		// Without the self player the list is the system player once plus system_max_retry
    		// more times; with a retry count of 2 it is three system entries.
    		if (!isSelfPlayerAvailable(context)) {
    			// 自研不可用，写死无能力提示码
    			errorCodes.append(String.valueOf(1001));
    			
    			playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS); // first try
    			for (int i = 0; i < MediaPlayerConfig.PlayerConfig.system_max_retry.getValue(); i++) { // second try
    				playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
    			}
    			desc = "ANDROID, Force SysPlayer, selfpalyer not support";
    		} else {
    			// The per-video "player_forcetype" entry overrides configuration; a missing or
    			// non-numeric value reads as 0 and falls through to the play-type rules.
    			int playerForcetype = Utils.optInt(info
    					.getConfigMapValue("player_forcetype",
    							String.valueOf(0)), 0);
    			if (TVK_NetVideoInfo.PLAYER_ANDROID_SYS == playerForcetype) {
    				errorCodes.append(String.valueOf(1002));
    				
    				playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS); // first try
    				for (int i = 0; i < MediaPlayerConfig.PlayerConfig.system_max_retry.getValue(); i++) { // second try
    					playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
    				}
    				desc = "ANDROID, Force SysPlayer, app force";
    			} else if (TVK_NetVideoInfo.PLAYER_FFMPEG == playerForcetype) {
    				desc = "FFMPEG, Force self Player, app force";
    				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG);
    			} else if (TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT == playerForcetype) {
    				desc = "FFMPEG_SOFT, Force self Player, app force";
    				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
    			} else {
    				int playerType;
    				// Play type 1 reads live_player, 8 reads loop_player, and 2 or 3 read
    				// vod_player; unrecognised config values fall back to the self player.
    				if (1 == info.getPlayType()) { // live
    					if (MediaPlayerConfig.PlayerConfig.live_player.getValue().equalsIgnoreCase("system")) {
    						playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
    						desc = "ANDROID for live config";
    					} else if (MediaPlayerConfig.PlayerConfig.live_player.getValue().equalsIgnoreCase("self")) {
    						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    						desc = "FFMPEG for live config";
    					} else if (MediaPlayerConfig.PlayerConfig.live_player.getValue().equalsIgnoreCase("auto")) {
    						// Both live formats lead to the self player; only the log text
    						// differs.
    						if (MediaPlayerConfig.PlayerConfig.live_fmt.getValue().equalsIgnoreCase("hls")) {
    							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    							desc = "FFMPEG for live hls";
    						} else { // flv
    							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    							desc = "FFMPEG for live flv";
    						}
    					} else {
    						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    					}
    				} else if (8 == info.getPlayType()) { // loop
    					if (MediaPlayerConfig.PlayerConfig.loop_player.getValue().equalsIgnoreCase("system")) {
    						playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
    						desc = "ANDROID for loop config";
    					} else if (MediaPlayerConfig.PlayerConfig.loop_player.getValue().equalsIgnoreCase("self")) {
    						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    						desc = "FFMPEG for loop config";
    					} else if (MediaPlayerConfig.PlayerConfig.loop_player.getValue().equalsIgnoreCase("auto")) {
    						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    						desc = "FFMPEG for loop default";
    					} else {
    						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    					}
    				} else if (2 == info.getPlayType() || 3 == info.getPlayType()) { // vod
    					if (MediaPlayerConfig.PlayerConfig.vod_player.getValue().equalsIgnoreCase("system")) {
    						playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
    						desc = "ANDROID for vod config";
    					} else if (MediaPlayerConfig.PlayerConfig.vod_player.getValue().equalsIgnoreCase("self")) {
    						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    						desc = "FFMPEG for vod config";
    					} else if (isFormatSupported(TVK_NetVideoInfo.PLAYER_FFMPEG, fmt)) {
    						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    						desc = "FFMPEG for mediaFormat:" + fmt;
    					} else if (isFormatSupported(TVK_NetVideoInfo.PLAYER_ANDROID_SYS, fmt)) {
    						playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
    						desc = "ANDROID for mediaFormat:" + fmt;
    					} else {
    						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    						desc = "FFMPEG for None players support mediaFormat:" + fmt;
    					}
    				} else if (4 == info.getPlayType()) { // local file
    					playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    					desc = "FFMPEG for local files";
    				} else if (5 == info.getPlayType()) { // external url
    					playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    					desc = "FFMPEG for external url";
    				} else {
    					playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
    					desc = "FFMPEG for Unknown playbackType:" + info.getPlayType();
    				}
    				
    				// The first entry is the chosen player; the checks below append fallbacks
    				// depending on the switch flags.
    				playerArray.add(playerType); // first try
    				
    				QLogUtil.i(TAG, "first player id:" + playerType + ", is_allow_system_2_self:" + MediaPlayerConfig.PlayerConfig.is_allow_system_2_self.getValue() + ", is_allow_switch_2_soft_in_ffmpeg:" 
    				+ MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() 
    				+ ", is_allow_switch_2_soft_in_mgr:" + MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_mgr.getValue());
    				// is_allow_switch_2_soft_in_ffmpeg blocks adding the software-decoding player
    				// here, as that switch is handled inside the self player instead.
    				if (playerType == TVK_NetVideoInfo.PLAYER_ANDROID_SYS) {
    					if (MediaPlayerConfig.PlayerConfig.is_allow_system_2_self.getValue()) { // 系统播放器支持切换到自研播放器
    						playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG);
    					}
    					if (MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_mgr.getValue()
    							&& !MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() && null != info) {
    						playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
    					}
    				} else if (playerType == TVK_NetVideoInfo.PLAYER_FFMPEG) {
    					// Falling back from the self player to the system player also requires the
    					// system player to accept the stream's format.
    					if (MediaPlayerConfig.PlayerConfig.is_allow_self_2_system.getValue()
    							&& isFormatSupported(TVK_NetVideoInfo.PLAYER_ANDROID_SYS, fmt)) {
    						playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
    					}
    					if (MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_mgr.getValue()
    							&& !MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() && null != info) { // 自研找软解
    						playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
    					}
    				}
    			}
    			
    			// A per-video "video_frame_output" of "extern_video_output" replaces the whole
    			// list with a single software-decoding entry, overriding forced and configured
    			// players alike.
    			if ("extern_video_output".equalsIgnoreCase(info.getConfigMapValue("video_frame_output", ""))) {
    				playerArray.clear();
    				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
    			}
    		}
    		QLogUtil.i(TAG, "[selectPlayer]:" + desc
    				+ ", chip:" + Build.CPU_ABI + ", chip2: " + Build.CPU_ABI2 + ", arch: " + VcSystemInfo.getCpuArchitecture());
    	}
    	
		return playerArray;
    }
	
    /**
     * Streams whose current definition uses audio codec 2 or 3, or video codec 3, 4 or 6, get
     * dolby_player's choice twice: "self", "self_soft", or the system player for any other value.
     * Any other stream, a null info or a null definition gives null.
     */
    private static ArrayList<Integer> dolbyVisionPlayerTryList(VideoInfo info) {
    	ArrayList<Integer> playerArray = null;
    	if (null == info || null == info.getCurDefinition()) {
    		return playerArray;
    	}
    	
    	int audiocodec = info.getCurDefinition().getmAudioCodec();
		int videocodec = info.getCurDefinition().getmVideoCodec();
		if (audiocodec == 2 || audiocodec == 3 || videocodec == 3 
				|| videocodec == 4 || videocodec == 6) {
			playerArray = new ArrayList<Integer>();

			int playerType;
			if (MediaPlayerConfig.PlayerConfig.dolby_player.getValue().equalsIgnoreCase("self")) {
				playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
			} else if (MediaPlayerConfig.PlayerConfig.dolby_player.getValue().equalsIgnoreCase("self_soft")) {
				playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
			} else {
				playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
			}
			// The same type is added twice, so one retry uses the same player.
			playerArray.add(playerType);
			playerArray.add(playerType);
			QLogUtil.i(TAG, "special stream, select players:" + playerArray.toString());
		}

		return playerArray;
    }
    
	// HEVC播放器尝试列表, isTV为true时按hevc能力等级选择
	private static ArrayList<Integer> hevcPlayerTryList(boolean isTV, Context context, TVK_PlayerVideoInfo info, String definition, int hevcLevel, StringBuffer errorCodes) {
		// Builds the try list for isM3U8 streams. On TV the choice depends on hevcLevel and
		// definition; elsewhere it depends on self-player availability, per-video force,
		// hevc_player and decoder levels. The list can be empty, for example on TV when hevcLevel
		// is 0 or below.
		ArrayList<Integer> playerArray = new ArrayList<Integer>();
		if (null == info) {
			QLogUtil.i(TAG, "videoInfo is null");
			info = new TVK_PlayerVideoInfo();
		}
		
		if (isTV) {
			QLogUtil.i(TAG, "currDef:" + definition 
					+ ", self soft hd:" + MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue()
					+ ", is_use_hevc:" + MediaPlayerConfig.PlayerConfig.is_use_hevc.getValue()
					+ ", hevc level:" + VcSystemInfo.getPlayerHevcLevel()
					+ ", selfavailable:" + isSelfPlayerAvailable(context)
					+ " , hevclv:" + hevcLevel
					+ ", hevc config player:" + MediaPlayerConfig.PlayerConfig.hevc_player.getValue());
			// A non-positive HEVC level gives an empty list, which the caller returns as is.
			if (hevcLevel <= 0) {
				return playerArray;
			}
			
			// Live uses a strict threshold of more than 16 while other play types use 16 or more,
			// so level 16 live gets only the software-decoding player.
			if (info.getPlayType() == 1) { // live
				playerArray.clear();
				if (hevcLevel > 16) {
					int playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
					if (!"system".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.live_hevc_player.getValue())) {
						if ("self".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.live_hevc_player.getValue())) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
						} else if ("self_soft".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.live_hevc_player.getValue())) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
						}
					}
					// The live HEVC player is repeated system_max_retry_hevc times; a value of 0
					// leaves only the optional software entry below.
					for (int i = 0; i < MediaPlayerConfig.PlayerConfig.system_max_retry_hevc.getValue(); i++) {
						playerArray.add(playerType);
					}
					// A software-decoding fallback is appended only for a non-empty definition
					// that defLevelCompare ranks against live_self_soft_hevc_definition as
					// non-negative, with enough player HEVC level and the self player available.
					if (playerType != TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT && !TextUtils.isEmpty(definition)
							&& Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.live_self_soft_hevc_definition.getValue(), definition) >= 0
							&& VcSystemInfo.getPlayerHevcLevel() >= MediaPlayerConfig.PlayerConfig.live_self_soft_hevc_least_level.getValue()
							&& isSelfPlayerAvailable(context)) {
						playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
					}
				} else {
					playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
				}
			} else if (hevcLevel >= 16) {
				playerArray.clear();
				int playerType;
				if ("system".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
					playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
				} else if ("self".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
					playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
				} else if ("self_soft".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
					playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
				} else {
					// -1 marks that hevc_player names no player, so the level and definition rules
					// below decide.
					playerType = -1;
				}
				
				// A configured HEVC player is tried twice, with no retry count applied.
				if (playerType != -1) {
					playerArray.add(playerType);
					playerArray.add(playerType);
				} else if (hevcLevel >= 28) {
					// 大于等于28，直接硬解，不软硬切
					playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
					// Levels of 28 or more use only the system player, repeated
					// system_max_retry_hevc times, with no software fallback from this block.
					for (int i = 0; i < MediaPlayerConfig.PlayerConfig.system_max_retry_hevc.getValue(); i++) {
						playerArray.add(playerType);
					}
				} else if (!TextUtils.isEmpty(definition) && Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue(), definition) >= 0 &&
						MediaPlayerConfig.PlayerConfig.is_use_hevc.getValue() && VcSystemInfo.getPlayerHevcLevel() >= MediaPlayerConfig.PlayerConfig.self_soft_hevc_least_level.getValue() && isSelfPlayerAvailable(context) && hevcLevel < 28
						|| (Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue(), definition) >= 0 && MediaPlayerConfig.PlayerConfig.hevc_hd_force_software.getValue())) {
					// The right-hand side of the || skips the empty-definition and level checks,
					// so hevc_hd_force_software alone can select software decoding when the
					// definition comparison is non-negative.
					playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
					playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
				}
				
				// Lists that do not already end in software decoding get it appended under the
				// same definition rules; when playerType is still -1 and these fail too, the list
				// stays empty.
				if (playerType != TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT) {
					if (!TextUtils.isEmpty(definition) && Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue(), definition) >= 0 &&
							MediaPlayerConfig.PlayerConfig.is_use_hevc.getValue() && VcSystemInfo.getPlayerHevcLevel() >= MediaPlayerConfig.PlayerConfig.self_soft_hevc_least_level.getValue() && isSelfPlayerAvailable(context)
							|| (Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue(), definition) >= 0 && MediaPlayerConfig.PlayerConfig.hevc_hd_force_software.getValue())) { 
						playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
					}
				}
			}
		} else if (!isSelfPlayerAvailable(context)) {
			// 自研不可用，写死无能力提示码
			errorCodes.append(String.valueOf(1001));
			
			// Unlike the AVC phone path there is no separate first try, so a retry count of 2
			// gives exactly two system entries and 0 gives an empty list.
			for (int i = 0; i < MediaPlayerConfig.PlayerConfig.system_max_retry.getValue(); i++) {
				playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
			}
		} else {
			// Per-video force comes first, then hevc_player, then the decoder levels; each outcome
			// is a single entry, and codes 1002 and 1003 record why the system player was used.
			int playerForcetype = Utils.optInt(info
					.getConfigMapValue("player_forcetype",
							String.valueOf(0)), 0);
			//初步判断forceType是否有效
			if (TVK_NetVideoInfo.PLAYER_ANDROID_SYS == playerForcetype) {
				// hevc强行切系统，写死无能力提示码
				errorCodes.append(String.valueOf(1002));
				
				playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
			} else if (TVK_NetVideoInfo.PLAYER_FFMPEG == playerForcetype) {
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG);
			} else if (TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT == playerForcetype) {
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
			} else if ("system".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
				// hevc配置切系统，写死无能力提示码
				errorCodes.append(String.valueOf(1003));
				
				playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
			} else if ("self".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG);
			} else if ("self_soft".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
			} else if (HWUtils.getHevcHWDecLevel() >= VcSystemInfo.getDefnLevel(definition)) {
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG);
			} else if (VcSystemInfo.getPlayerHevcLevel() >= VcSystemInfo.getDefnLevel(definition)) {
				// 硬解不支持，查看软解能力
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
			} else {
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG);
			}

			// The external frame output override applies here as in the AVC path and replaces the
			// whole list.
			if ("extern_video_output".equalsIgnoreCase(info.getConfigMapValue("video_frame_output", ""))) {
				playerArray.clear();
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
			}
		}
		
		if (null != playerArray) {
			StringBuffer sb = new StringBuffer();
			for (int s: playerArray) {
				sb.append(s + ",");
			}
			QLogUtil.i(TAG, "HEVC [selectPlayer], players:" + sb.toString());
		}
		return playerArray;
	}
	
	/**
	 * Only the audio format "db", in any case, gets a list; dolby_track_player is compared with
	 * the decimal form of each player constant, and unmatched values fall back to the system
	 * player. The chosen type is returned twice.
	 */
	private static ArrayList<Integer> dolbyTrackPlayerTryList(String audioformat) {
    	ArrayList<Integer> playFormatList = null;
    	if (null == audioformat || !audioformat.equalsIgnoreCase("db")) {
    		return playFormatList;
    	}
    	
		playFormatList = new ArrayList<Integer>();

		int playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
		if (MediaPlayerConfig.PlayerConfig.dolby_track_player.getValue().equalsIgnoreCase(String.valueOf(TVK_NetVideoInfo.PLAYER_ANDROID_SYS))) {
			playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
		} else if (MediaPlayerConfig.PlayerConfig.dolby_track_player.getValue().equalsIgnoreCase(String.valueOf(TVK_NetVideoInfo.PLAYER_FFMPEG))) {
			playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
		} else if (MediaPlayerConfig.PlayerConfig.dolby_track_player.getValue().equalsIgnoreCase(String.valueOf(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT))) {
			playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
		} else {
			playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
		}
		playFormatList.add(playerType);
		playFormatList.add(playerType);
		QLogUtil.i(TAG, "dolby track, select players:" + playFormatList.toString());
		return playFormatList;
    }

    /**
     * Builds a list only when the per-video config gives both an encode_forcetype of "0" or "1"
     * and a player_forcetype equal to one of the three player constants. Otherwise it returns
     * null, and the default "100" for encode_forcetype means no list unless set.
     */
    private static ArrayList<Integer> detectTool(TVK_PlayerVideoInfo info) {
        ArrayList<Integer> playerArray = null;

        // Only the exact text "false", in any case, turns off the second entry; any other value
        // keeps retrying with the same player.
        String enableSwitch = info
                .getConfigMapValue("switch_player", "true");
        boolean bSwitch = true;
        if (!TextUtils.isEmpty(enableSwitch) && enableSwitch.equalsIgnoreCase("false")) {
            bSwitch = false;
        }
        String enableType = info
                .getConfigMapValue("encode_forcetype", "100");
        int encodeType = -1;
        if (!TextUtils.isEmpty(enableType)) {
            if (enableType.equalsIgnoreCase("1")) {
                encodeType = 1;
            } else if (enableType.equalsIgnoreCase("0")) {
                encodeType = 0;
            }
        }
        String playTypeStr = info
                .getConfigMapValue("player_forcetype",
                        String.valueOf(0));
        int playType = 0;
        if (!TextUtils.isEmpty(playTypeStr)) {
            if (playTypeStr.equalsIgnoreCase(String.valueOf(TVK_NetVideoInfo.PLAYER_ANDROID_SYS))) {
                playType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
            } else if (playTypeStr.equalsIgnoreCase(String.valueOf(TVK_NetVideoInfo.PLAYER_FFMPEG))) {
                playType = TVK_NetVideoInfo.PLAYER_FFMPEG;
            } else if (playTypeStr.equalsIgnoreCase(String.valueOf(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT))) {
                playType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
            }
        }

        // The encode type only gates the list and feeds the log; it does not change which player
        // is chosen.
        if (encodeType != -1 && playType != 0) {
            playerArray = new ArrayList<Integer>();
            
            int playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
            if (TVK_NetVideoInfo.PLAYER_FFMPEG == playType) {
                playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
            } else if (TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT == playType) {
                playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
            }
            playerArray.add(playerType);
            // With switching enabled the same player appears twice, for example [FFMPEG, FFMPEG].
            if (bSwitch) {
                playerArray.add(playerType);
            }
            QLogUtil.i(TAG, "player list:" + playerArray.toString()
                    + ", decrease definition:" + MediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue()
                    + ", switch player:" + bSwitch
                    + ", force encode type:" + (encodeType == 1 ? "HEVC" : "H264"));
        }

        return playerArray;
    }
	
	/**
	 * 返回TV端播放类型的优先级列表
	 */
	private static ArrayList<Integer> getPlayerTryListForTV(Context context, TVK_PlayerVideoInfo info, String definition, int fmt, boolean isM3U8, TVK_NetVideoInfo netInfo) {
		// Builds the TV list for non-HEVC-routed streams: force_player_list overrides everything,
		// then per-video force, the stored user choice, isM3U8 config and play-type config pick
		// the first player, followed by fallbacks and a possible low-definition HEVC override.
		ArrayList<Integer> playerArray = null;
		
		// player list forced by config
		if (!TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig.force_player_list.getValue()) ) {
			// Entries of force_player_list are "self", "system" or "self_soft" in any case;
			// unknown or empty entries are skipped, so "self,,foo,system" gives [FFMPEG, SYS].
			QLogUtil.i(TAG, "force player list:" + MediaPlayerConfig.PlayerConfig.force_player_list.getValue());
			playerArray = new ArrayList<Integer>();
			String[] playerType = MediaPlayerConfig.PlayerConfig.force_player_list.getValue().split(",");
			if (null != playerType && playerType.length > 0) {
				int i = 0;
				for (i = 0; i < playerType.length; i++) {
					if (!TextUtils.isEmpty(playerType[i])) {
						int player = -1;
						if (playerType[i].equalsIgnoreCase("self")) {
							player = TVK_NetVideoInfo.PLAYER_FFMPEG;
						} else if (playerType[i].equalsIgnoreCase("system")) {
							player = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
						} else if (playerType[i].equalsIgnoreCase("self_soft")) {
							player = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
						}
						if (-1 != player) {
							playerArray.add(player);
						}
					}
				}
			}
			
			// A software-decoding entry is appended when defLevelCompare(self_soft_avc_definition,
			// definition) is non-negative and either the player level and self player allow it or
			// avc_hd_force_software is set.
			if ((!TextUtils.isEmpty(definition) && Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_avc_definition.getValue(), definition) >= 0 &&
					VcSystemInfo.getPlayerLevel() >= MediaPlayerConfig.PlayerConfig.self_soft_avc_least_level.getValue() && isSelfPlayerAvailable(context)) 
					|| (Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_avc_definition.getValue(), definition) >= 0 && MediaPlayerConfig.PlayerConfig.avc_hd_force_software.getValue())) { 
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
			}

			StringBuffer sb = new StringBuffer();
			for (int s: playerArray) {
				sb.append(s + ",");
			}
			QLogUtil.i(TAG, "AVC [selectPlayer], players:" + sb.toString());
			
			// Returning here skips the HEVC low-definition override at the end, so a forced list
			// is used as built.
			return playerArray;
		}
		
		String desc = "ANDROID by default";
		playerArray = new ArrayList<Integer>();
		int playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
		if (null == info) {
			QLogUtil.i(TAG, "videoInfo is null");
			info = new TVK_PlayerVideoInfo();
		}
		// Without the self player the list is the system player once plus system_max_retry more;
		// these entries get no further fallbacks.
		if (!isSelfPlayerAvailable(context)) {
			playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS); // first try
			int i = 0;
			for (i = 0; i < MediaPlayerConfig.PlayerConfig.system_max_retry.getValue(); i++) { // second try
				playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
			}
			desc = "ANDROID, Force SysPlayer, selfpalyer not support";
		} else {
			int playerForcetype = Utils.optInt(info
					.getConfigMapValue("player_forcetype",
							String.valueOf(0)), 0);
			//初步判断forceType是否有效
			if (TVK_NetVideoInfo.PLAYER_ANDROID_SYS == playerForcetype) {
				playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS); // first try
				int i = 0;
				for (i = 0; i < MediaPlayerConfig.PlayerConfig.system_max_retry.getValue(); i++) { // second try
					playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
				}
				desc = "ANDROID, Force SysPlayer, app force";
			} else if (TVK_NetVideoInfo.PLAYER_FFMPEG == playerForcetype) {
				desc = "FFMPEG, Force self Player, app force";
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG);
			} else if (TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT == playerForcetype) {
				desc = "FFMPEG_SOFT, Force self Player, app force";
				playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
			}
			
			else {
				// The stored user choice "system", "self" or "self_soft" outranks play-type
				// configuration; any other value falls through to the isM3U8 and play-type rules.
				String playerName = ConfigStorage.getPlayerChoiceConfig(
						context, "player_choice");
				if ("system".equalsIgnoreCase(playerName)) {
					playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
					desc = "ANDROID, Force SysPlayer, user choice";
				} else if ("self".equalsIgnoreCase(playerName)) {
					// A user choice of the self player is downgraded to the system player when no
					// hardware AVC decoder exists and the self player cannot switch to software
					// decoding itself.
					if(!isMediaCodecSupported() && !MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue()) {
						playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
						desc = "ANDROID,  user chose self, but MediaCodec aren't supported,";
					} else {
						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
						desc = "FFMPEG, Force self, user choice";
					}
				} else if ("self_soft".equalsIgnoreCase(playerName)) {
					playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
					desc = "FFMPEG, Force self, force solfware dec, user choice";
				} else if (isM3U8) {
					// hevc_player picks the player; "self_soft" applies only with a non-empty
					// definition passing the definition check, and anything else gives the system
					// player.
					if ("system".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
						playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
						desc = "ANDROID, SysPlayer for config,hevc_use_player = " + MediaPlayerConfig.PlayerConfig.hevc_player.getValue();
					} else if ("self".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
						desc = "FFMPEG, SelfPlayer for config,hevc_use_player = " + MediaPlayerConfig.PlayerConfig.hevc_player.getValue();
					} else if ("self_soft".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.hevc_player.getValue())
							&& (!TextUtils.isEmpty(definition) && Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue(), definition) >= 0)) {
						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
						desc = "FFMPEG, SelfPlayer soft dec for config,hevc_use_player = " + MediaPlayerConfig.PlayerConfig.hevc_player.getValue() 
								+ ", self_soft_hevc_definition = " + MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue() + " mLastPlaybackDef = " + definition;
					} else {
						playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
						desc = "ANDROID, SysPlayer for config,hevc_use_player =  " + MediaPlayerConfig.PlayerConfig.hevc_player.getValue();
					}
					// This override runs whatever hevc_player says and skips the empty-definition
					// check, so any definition passing the comparison ends up with software
					// decoding.
					if (Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue(), definition) >= 0) {
						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
						desc = "Force hevc 480P, hevc_use_player =  " + MediaPlayerConfig.PlayerConfig.hevc_player.getValue();
					}
				} else {
					// Live and loop only set the player for recognised config values; otherwise
					// playerType keeps its initial system-player value while desc keeps "ANDROID
					// by default".
					if (1 == info.getPlayType()) { // live
						if (MediaPlayerConfig.PlayerConfig.live_player.getValue().equalsIgnoreCase("system")) {
							playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
							desc = "ANDROID for live config";
						} else if (MediaPlayerConfig.PlayerConfig.live_player.getValue().equalsIgnoreCase("self")) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
							desc = "FFMPEG for live config";
						} else if (MediaPlayerConfig.PlayerConfig.live_player.getValue().equalsIgnoreCase("self_soft")) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
							desc = "FFMPEG soft for live config";
						} else if (MediaPlayerConfig.PlayerConfig.live_player.getValue().equalsIgnoreCase("auto")) {
							if (MediaPlayerConfig.PlayerConfig.live_fmt.getValue().equalsIgnoreCase("hls")) {
								playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
								desc = "FFMPEG for live hls";
							} else { // flv
								playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
								desc = "FFMPEG for live flv";
							}
						}
					}
					else if (8 == info.getPlayType()) { // loop
						if (MediaPlayerConfig.PlayerConfig.loop_player.getValue().equalsIgnoreCase("system")) {
							playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
							desc = "ANDROID for loop config";
						} else if (MediaPlayerConfig.PlayerConfig.loop_player.getValue().equalsIgnoreCase("self")) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
							desc = "FFMPEG for loop config";
						} else if (MediaPlayerConfig.PlayerConfig.loop_player.getValue().equalsIgnoreCase("self_soft")) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
							desc = "FFMPEG soft for loop config";
						} else if (MediaPlayerConfig.PlayerConfig.loop_player.getValue().equalsIgnoreCase("auto")) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
							desc = "FFMPEG for loop default";
						}
					}

					else if (2 == info.getPlayType()
							|| 3 == info.getPlayType()) { // vod
						// Unlike the phone path, VOD without a fixed config prefers the system
						// player whenever it can play the format.
						if (MediaPlayerConfig.PlayerConfig.vod_player.getValue().equalsIgnoreCase("system")) {
							playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
							desc = "ANDROID for vod config";
						} else if (MediaPlayerConfig.PlayerConfig.vod_player.getValue().equalsIgnoreCase("self")) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
							desc = "FFMPEG for vod config";
						} else if (MediaPlayerConfig.PlayerConfig.vod_player.getValue().equalsIgnoreCase("self_soft")) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT;
							desc = "FFMPEG soft for vod config";
						} else if (isFormatSupported(TVK_NetVideoInfo.PLAYER_ANDROID_SYS, fmt)) {
							playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
							desc = "ANDROID for mediaFormat:" + fmt;
						} else if (isFormatSupported(TVK_NetVideoInfo.PLAYER_FFMPEG, fmt)) {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
							desc = "FFMPEG for mediaFormat:" + fmt;
						} else {
							playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
							desc = "FFMPEG for None players support mediaFormat:" + fmt;
						}
					} else if (4 == info.getPlayType()) { // local file
						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
						desc = "FFMPEG for local files";
					} else if (5 == info.getPlayType()) { // external url
						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
						desc = "FFMPEG for external url";
					} else {
						playerType = TVK_NetVideoInfo.PLAYER_FFMPEG;
						desc = "FFMPEG for Unknown playbackType:" + info.getPlayType();
					}
				
					// The stored self_player_retry_times, when above use_self_max_retry, demotes a
					// self-player choice to the system player; a missing or non-numeric value
					// reads as 0.
					int playerRetry = Utils.optInt(ConfigStorage
							.getGerenalConfig(TencentVideo.getApplicationContext(),
									"self_player_retry_times"), 0);
					QLogUtil.i(TAG, "selectPlayer(),selfPlayerRetryTimes=" + playerRetry + "use_self_max_retry=" + MediaPlayerConfig.PlayerConfig.use_self_max_retry.getValue());
					
					if (TVK_NetVideoInfo.PLAYER_FFMPEG == playerType 
							&& playerRetry > MediaPlayerConfig.PlayerConfig.use_self_max_retry.getValue()) {
						playerType = TVK_NetVideoInfo.PLAYER_ANDROID_SYS;
						desc = "ANDROID, FFMPEG beyond max try";
					}
				}
				
				// The system player is added as the second try whenever it can play the format,
				// even when it is already first.
				playerArray.add(playerType); // first try
				if (isFormatSupported(TVK_NetVideoInfo.PLAYER_ANDROID_SYS, fmt)) {
					playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
				}
				
				QLogUtil.i(TAG, "first player id:" + playerType + ", is_allow_system_2_self:" + MediaPlayerConfig.PlayerConfig.is_allow_system_2_self.getValue() + ", is_allow_switch_2_soft_in_ffmpeg:" 
				+ MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() 
				+ ", is_allow_switch_2_soft_in_mgr:" + MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_mgr.getValue() + ", isMediaCodecSupported:" + isMediaCodecSupported());
				// For a system-player first try, the next entry is the self player when switching
				// is allowed and hardware AVC exists, otherwise another system try if the format
				// is playable. For example, format 2 on an HLS-capable system with switching off
				// gives [SYS, SYS, SYS].
				if (playerType == TVK_NetVideoInfo.PLAYER_ANDROID_SYS) {
					if (MediaPlayerConfig.PlayerConfig.is_allow_system_2_self.getValue()
							&& !MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() && isMediaCodecSupported()) { // 系统播放器支持切换到自研播放器
						playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG);
					} else if (isFormatSupported(TVK_NetVideoInfo.PLAYER_ANDROID_SYS, fmt)) { // 系统播放器能播放，再切回系统播放器
						playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
					}
					if (MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_mgr.getValue()
							&& !MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() && null != info) { // 系统播放器找软解的那个模块
						// Software decoding is appended only for definitions that compare at or
						// below "hd" by defLevelCompare, on devices with at least four cores.
						if (Utils.defLevelCompare("hd", definition) >= 0
								&& (VcSystemInfo.getNumCores() >= 4) ) {
							playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
						}
					}
				}
				else {
					// Only a self-player first try gets these fallbacks; a software-decoding first
					// try keeps just the entries added above.
					if (playerType == TVK_NetVideoInfo.PLAYER_FFMPEG
							&& MediaPlayerConfig.PlayerConfig.is_allow_self_2_system.getValue()
							&& isFormatSupported(TVK_NetVideoInfo.PLAYER_ANDROID_SYS, fmt)) {
						playerArray.add(TVK_NetVideoInfo.PLAYER_ANDROID_SYS);
					}
					if (playerType == TVK_NetVideoInfo.PLAYER_FFMPEG
							&& MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_mgr.getValue()
							&& !MediaPlayerConfig.PlayerConfig.is_allow_switch_2_soft_in_ffmpeg.getValue() && null != info) { // 自研找软解
						if (Utils.defLevelCompare("hd", definition) >= 0
								&& (VcSystemInfo.getNumCores() >= 4) ) {
							playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
						}
					}
				}
				
				QLogUtil.i(TAG, "is_allow_decreases_definition:" + MediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue());
			}
		}
	
		// The final override replaces the whole list with a single software-decoding entry for
		// isM3U8 streams whose non-empty definition passes the HEVC definition check, when
		// is_use_hevc is on, the player HEVC level is high enough and the self player is
		// available.
		QLogUtil.i(TAG, "isHevc=" + isM3U8 
				+ ",self_soft_hevc_definition = " + MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue() + " mLastPlaybackDef = " + definition);
		// HEVC低清晰度只用自研软解
		if (isM3U8 && (!TextUtils.isEmpty(definition) && Utils.defLevelCompare(MediaPlayerConfig.PlayerConfig.self_soft_hevc_definition.getValue(), definition) >= 0) 
				&& MediaPlayerConfig.PlayerConfig.is_use_hevc.getValue() && VcSystemInfo.getPlayerHevcLevel() >= MediaPlayerConfig.PlayerConfig.self_soft_hevc_least_level.getValue() && isSelfPlayerAvailable(context)) {
			playerArray.clear();
			playerArray.add(TVK_NetVideoInfo.PLAYER_FFMPEG_SOFT);
			desc = "isHevc&low definition, force use self_soft";
		}
		
		if (null != playerArray) {
			StringBuffer sb = new StringBuffer();
			for (int s: playerArray) {
				sb.append(s + ",");
			}
			QLogUtil.i(TAG, "AVC [selectPlayer], players:" + sb.toString());
		}
		QLogUtil.i(TAG, "[selectPlayer]:" + desc
				+ ", chip:" + Build.CPU_ABI + ", chip2: " + Build.CPU_ABI2 + ", arch: " + VcSystemInfo.getCpuArchitecture());

		return playerArray;
	}
}
