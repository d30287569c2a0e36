/*
 * Bridges Java and the native player core through JNI. Loading the native libraries happens once
 * when the class initializes; each constructor retries the load, including from the APK, while the
 * shared static flag stays false. Instance methods declared native drive the core, and the core
 * calls back into the static methods marked MethodCalledByNative. Each callback resolves the
 * WeakReference that initPlayer handed to applyPlayerID and forwards to the IPlayerNativeCallBack.
 * Callers should check isPlayerAvailable, construct, then call initPlayer before other native
 * calls; reset cuts off further callbacks without releasing the native player.
 */
package com.tencent.qqlive.multimedia.mediaplayer.playernative;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.view.Surface;

import com.tencent.moduleupdate.o;
import com.tencent.qqlive.multimedia.common.annotations.FiledCalledByNative;
import com.tencent.qqlive.multimedia.common.annotations.MethodCalledByNative;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class PlayerNative {
 
	/**
	 * Runs loadSo while the class initializes, before any constructor. TAG is declared below but
	 * is a compile-time constant, so the logging inside loadSo already sees its value. The flag is
	 * static, so one success is shared by every instance and later constructors skip loading.
	 */
	private static boolean isLoadPlayerCoreSucceed = loadSo();
	private static final String TAG = "MediaPlayerMgr[PlayerNative.java]";
	
	/**
	 * Annotated as accessed by native code; no Java code here reads or writes it, so its value is
	 * whatever the core stores for this instance.
	 */
	@FiledCalledByNative
	private long mNativePlayerContext;
	
	@FiledCalledByNative
	private long mNativeListenerContext;
	
	/**
	 * Kept as the application context, never the caller's Activity, and read only by
	 * detectHeadPhonePlugIn to reach the AudioManager.
	 */
	private Context mContext = null;
	/**
	 * Target of every native callback; stays null until initPlayer succeeds in reaching its
	 * assignment, and reset sets it back to null. Each static callback checks it and drops the
	 * event when it is null.
	 */
	private IPlayerNativeCallBack mPlayerCallback = null;
	/*
	 * Checks that the player core so is loaded, retrying from the apk on failure.
	 * @param context  application context
	 */
	public PlayerNative(Context context) {
		// Calls getApplicationContext on the argument, so a null context throws here before any
		// load retry.
		this.mContext = context.getApplicationContext();
		// Retries only while the shared flag is false: first the normal module load, then the APK
		// copy. A success is kept for all later instances, but a failure leaves the flag false, so
		// the next constructor tries again.
		if (!isLoadPlayerCoreSucceed) {
			isLoadPlayerCoreSucceed = loadSo();
			if (!isLoadPlayerCoreSucceed) {
				QLogUtil.e(TAG, "GetPlayerInstance, Failed, so load fail retry from apk ");
				// Only reached after loadSo fails a second time; see loadsoFromApk for the
				// architectures it covers.
				isLoadPlayerCoreSucceed = loadsoFromApk(context);
				if (!isLoadPlayerCoreSucceed) {
					QLogUtil.e(TAG, "GetPlayerInstance, Failed, so load fail from apk");
				}
			}	
		}
	}
	
	public static boolean isPlayerAvailable() {
		return isLoadPlayerCoreSucceed;
	}
	
	/**
	 * Registers this instance with the core and returns the value of applyPlayerID, or -1 if any
	 * Throwable escapes it, for example an UnsatisfiedLinkError when the libraries never loaded.
	 */
	public int initPlayer(IPlayerNativeCallBack cb, int playerType) {
		int ret = -1;
		try {
			// Hands the core a WeakReference rather than this, so native callbacks do not keep the
			// Java object reachable. Every static callback casts its first argument back through
			// this reference.
			ret = applyPlayerID(new WeakReference<PlayerNative>(this), playerType); 
			// Assigned only after applyPlayerID returns, so a callback fired during that call
			// still sees the previous callback. If the native call throws, the callback is not
			// stored at all.
			mPlayerCallback = cb;
		} catch (Throwable e){
			QLogUtil.e(TAG, e);
		} 
		return ret;
	}

	/**
	 * Leaves the native player and the weak reference in place; only the Java side stops
	 * forwarding. Callbacks that arrive afterwards are logged as "cb is null" and ignored.
	 */
	public  void reset(){
		// to ensure we can't get further native cb' 
		mPlayerCallback = null;
	}
	
	/**
	 * Returns applyCaptureImageID's result, or -1 when any Throwable escapes, logged with its text
	 * instead of its stack.
	 */
	public int initImageCapture(String path, int errType) {
		int ret = -1;
		try {
			ret = applyCaptureImageID(path, errType);
		} catch (Throwable e){
			QLogUtil.e(TAG, "applyCaptureImageID " + e.toString());
		} 
		return ret;
	}	
	
	@MethodCalledByNative
	private static void onVideoData(Object weakThiz, int playerID, byte[][] yuvData, int[] params, long lPts, int nFrameType) {
		try {
			PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
					.get();
			if (nativePlayer == null) {
				QLogUtil.e(TAG, "onVideoData yuv, player is null, playerID: " + playerID);
			return;
			}
			
			if (nativePlayer.mPlayerCallback == null) {
				QLogUtil.e(TAG, "onVideoData yuv, cb is null, playerID: " + playerID);
				return;
			}
			
			// each track carries three planes (y, u, v) and five int params
			int num = yuvData.length / 3;
			
			// The frame is dropped unless params has exactly five ints per track. Example: 6 plane
			// arrays give num = 2, so params must hold 10 ints; with 9 the method logs and returns
			// without calling the callback.
			if (num * 5 != params.length) {
				QLogUtil.e(TAG, "onVideoData, expected " + num * 5 + " int params, but got " + params.length);
				return ;
			}
			// An empty yuvData gives num = 0 and, with an empty params, an empty array that is
			// still forwarded.
			VideoFrameParams[] overlayTrackParams = new VideoFrameParams[num];
			if(overlayTrackParams != null) {
				for(int i=0; i < num; i++) {
					overlayTrackParams[i] = new VideoFrameParams();
					// Track i reads planes 3i to 3i+2 and params 5i to 5i+4. For i = 1 that is
					// yuvData[3..5] and params[5..9], with params[9] as rotation.
					overlayTrackParams[i].yData  = yuvData[i * 3];
					overlayTrackParams[i].uData  = yuvData[i * 3 + 1];
					overlayTrackParams[i].vData  = yuvData[i * 3 + 2];
					overlayTrackParams[i].srcWidth  = params[i * 5];
					overlayTrackParams[i].srcHeight = params[i * 5 + 1];
					overlayTrackParams[i].dstWidth  = params[i * 5 + 2];
					overlayTrackParams[i].dstHeight = params[i * 5 + 3];
					overlayTrackParams[i].rotation  = params[i * 5 + 4];
					// trackID is the position of the track in this callback's arrays, not a value
					// supplied by the core.
					overlayTrackParams[i].trackID	= i;
					// Logged at error level once per track for every frame, so each delivered
					// frame writes num log lines.
					QLogUtil.e(TAG, "frame#" + i + " params: srcWidhth:"  + overlayTrackParams[i].srcWidth
									+ ", srcHeight" + overlayTrackParams[i].srcHeight
									+ ", dstWidth:" + overlayTrackParams[i].dstWidth
									+ ", dstHeight:"+ overlayTrackParams[i].dstHeight
									+ ", rotation:"+ overlayTrackParams[i].rotation);
				}
			}
			// lPts and nFrameType are shared by all tracks of the frame.
			nativePlayer.mPlayerCallback.onVideoData_multitrack(overlayTrackParams, lPts, nFrameType);	
			return;
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * Single-frame planar variant: the three planes and their strides go to onVideoData_YUV
	 * unchanged, with no size checks in Java.
	 */
	@MethodCalledByNative
	private static void onVideoData(Object weakThiz, int playerID, byte[] yData, byte[] uData, byte[] vData, 
										int width, int height, int yStride, int uStride, int vStride, long lPts, int nFrameType) {
		try {
			PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
					.get();
			if (nativePlayer == null) {
				QLogUtil.e(TAG, "onVideoData yuv, player is null, playerID: " + playerID);
				return;
			}
			
			if (nativePlayer.mPlayerCallback == null) {
				QLogUtil.e(TAG, "onVideoData yuv, cb is null, playerID: " + playerID);
				return;
			}
			// Strides may differ from width; the callback receives both and must use the stride to
			// step through rows.
			nativePlayer.mPlayerCallback.onVideoData_YUV(yData, uData, vData, width, height, yStride, uStride, vStride, lPts, nFrameType);	
			return;
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * Packed-pixel variant: forwards buf with its dimensions, byte size and type code to
	 * onVideoData_RGB, without checking size against width and height.
	 */
	@MethodCalledByNative
	private static void onVideoData(Object weakThiz, int playerID, byte[] buf, int width, int height, 
										int size, int type, long lPts) {
		try {
			PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
					.get();
			if (nativePlayer == null) {
				QLogUtil.e(TAG, "onVideoData, player is null, playerID: " + playerID);
				return;
			}
			
			if (nativePlayer.mPlayerCallback == null) {
				QLogUtil.e(TAG, "onVideoData, cb is null, playerID: " + playerID);
				return;
			}
			nativePlayer.mPlayerCallback.onVideoData_RGB(buf, width, height, size, type, lPts);	
			return;
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}
	
	/**
	 * Forwards offset and size with buf, so only buf[offset, offset+size) is meant to be played;
	 * the whole array is passed by reference.
	 */
	@MethodCalledByNative
	private static void onAudioData(Object weakThiz, int playerID, byte[] buf, int offset, int size, long lPts) {
		try {
			PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
					.get();
			if (nativePlayer == null) {
				QLogUtil.e(TAG, "onAudioData_PCM, player is null, playerID: " + playerID);
				return;
			}
			
			if (nativePlayer.mPlayerCallback == null) {
				QLogUtil.e(TAG, "onAudioData_PCM, cb is null, playerID: " + playerID);
				return;
			}
			nativePlayer.mPlayerCallback.onAudioData_PCM(buf, offset, size, lPts);	
			return;
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}

	/**
	 * Unlike the video and audio callbacks this one has no try block, so an exception thrown by
	 * the callback propagates back to the native caller.
	 */
	@MethodCalledByNative
	private static void onSubtitleData(Object weakThiz, int playerID, byte[] buf, int bufSize, int type, byte[] strRect, int strategy) {
		PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
				.get();
		if (nativePlayer == null) {
			QLogUtil.e(TAG, "onSubtitleData, player is null, playerID: " + playerID);
			return;
		}
		
		if (nativePlayer.mPlayerCallback == null) {
			QLogUtil.e(TAG, "onSubtitleData, cb is null, playerID: " + playerID);
			return;
		}
		
		// strRect and strategy are passed through untouched; their format is defined by the core
		// and the callback.
		nativePlayer.mPlayerCallback.onSubtitleData(buf, bufSize, type, strRect, strategy);
		return;
	}	
	
	/**
	 * Generic event channel: arg1 through arg4 reach the callback unchanged. No try block here
	 * either, so callback exceptions propagate to the caller.
	 */
	@MethodCalledByNative
	private static void onEvent(Object weakThiz, int playerID, int arg1, byte[] arg2, long arg3, long arg4) {
		PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
				.get();
		if (nativePlayer == null) {
			QLogUtil.e(TAG, "onEvent, player is null, playerID: " + playerID);
			return;
		}
		if (nativePlayer.mPlayerCallback == null) {
			QLogUtil.e(TAG, "onEvent, cb is null, playerID: " + playerID);
			return;
		}
		nativePlayer.mPlayerCallback.onEvent(arg1, arg2, arg3, arg4);
		return;
	}
	
	/**
	 * Turns the raw pixel bytes from the core into a Bitmap before forwarding. Any failure in that
	 * conversion is reported through onCaptureFailed instead, so the callback gets exactly one of
	 * the two results.
	 */
	@MethodCalledByNative
	private static void onCaptureSucceed(Object weakThiz, int playerID, int captureID, int width, int height, byte[] buf, int attachedViewWidth, int attachedViewHeight) {
		PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
				.get();
		if (nativePlayer == null) {
			QLogUtil.e(TAG, "onCaptureSucceed, player is null, playerID: ");
			return;
		}
		if (nativePlayer.mPlayerCallback == null) {
			QLogUtil.e(TAG, "onCaptureSucceed, cb is null, playerID: ");
			return;
		}
		
		// ByteBuffer.wrap shares buf without copying, starting at position 0.
		ByteBuffer b = ByteBuffer.wrap(buf);
		try {
			// RGB_565 uses 2 bytes per pixel, so buf must hold at least width*height*2 bytes. For
			// example, 320x240 needs 153600, and a shorter buffer makes copyPixelsFromBuffer
			// throw.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			bitmap.copyPixelsFromBuffer(b);
			// The forwarded arguments are playerID, captureID, width, height, the new bitmap and
			// attachedViewHeight; attachedViewWidth is not passed on.
			nativePlayer.mPlayerCallback.onCaptureSucceed(playerID, captureID, width, height, bitmap, attachedViewHeight);
		} catch (Exception e) {
			QLogUtil.e(TAG, "onCaptureSucceed, exception: " + e.toString());
			onCaptureFailed(weakThiz, playerID, SNAPSHORT_ERR_UNKNOWN);
		} catch (OutOfMemoryError e) {
			QLogUtil.e(TAG, "onCaptureSucceed, exception: " + e.toString());	
			onCaptureFailed(weakThiz, playerID, SNAPSHORT_ERR_UNKNOWN);
		}
					
		return;		
	}
	
	/**
	 * Also called from onCaptureSucceed when Bitmap creation fails. It repeats the null checks,
	 * which succeed there because they already passed a moment earlier.
	 */
	@MethodCalledByNative
	private static void onCaptureFailed(Object weakThiz, int playerID, int err) {
		PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
				.get();
		if (nativePlayer == null) {
			QLogUtil.e(TAG, "onCaptureFailed, player is null, playerID: ");
			return;
		}
		if (nativePlayer.mPlayerCallback == null) {
			QLogUtil.e(TAG, "onCaptureFailed, cb is null, playerID: ");
			return;
		}
		nativePlayer.mPlayerCallback.onCaptureFailed(playerID, err);
		return;
	}	
	
	/**
	 * Native logging sink: the core passes byte arrays with explicit lengths, which are decoded as
	 * UTF-8 and routed to the QLogUtil level matching the level code.
	 */
	@MethodCalledByNative
	private static void onPrintLog(byte[] file, int len_file, int line, int level, byte[] tag, int len_tag, byte[] msg, int len_msg) {
		String sfile;
		String stag;
		String smsg;
		try {
			// Only the first len_file bytes are decoded, so the arrays need not be terminated or
			// exactly sized. A length beyond the array throws and ends in the catch blocks below.
			sfile = new String(file, 0, len_file, "UTF-8");
			stag = new String(tag, 0, len_tag, "UTF-8");
			smsg = "["+ sfile +"]_["+ line + "]" + new String(msg, 0, len_msg, "UTF-8");
			
			// Level 0 maps to error, 1 to warning, 2 to info, 3 to debug and 4 to verbose; any
			// other level is decoded but not logged.
			if (0 == level) {
				QLogUtil.e(stag, smsg);
			} else if (1 == level) {
				QLogUtil.w(stag, smsg);
			} else if (2 == level) {
				QLogUtil.i(stag, smsg);
			} else if (3 == level) {
				QLogUtil.d(stag, smsg);
			} else if (4 == level) {
				QLogUtil.v(stag, smsg);
			}
		} catch (UnsupportedEncodingException e) {
			QLogUtil.e(TAG, e);
		} catch (StringIndexOutOfBoundsException e) {
			QLogUtil.e(TAG, e);
		} catch (OutOfMemoryError e) {
			QLogUtil.e(TAG, e);
		} catch (Throwable th) {
			QLogUtil.e(TAG, th);
		}
	}
	
	/**
	 * weakThiz is ignored, so this works even after the player is collected. It answers true if
	 * any installed audio effect's implementor string contains "Dolby Laboratories".
	 */
	@MethodCalledByNative
	private static boolean detectDolbyDevice(Object weakThiz) {
		boolean hasDolby = false;

		try {        
			// queryEffects lists every effect on the device; the loop does not stop at the first
			// match, and an exception during the scan leaves the result false.
			for (AudioEffect.Descriptor desc : AudioEffect.queryEffects()) {

				if (desc.implementor.contains("Dolby Laboratories")) {
					hasDolby = true;
				}                                    
			}

		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
		return hasDolby;
	}
	
	/**
	 * Returns false when the player has been collected or has no context, and otherwise the
	 * AudioManager's wired-headset state. Only wired headsets are checked.
	 */
	@MethodCalledByNative
	private static boolean detectHeadPhonePlugIn(Object weakThiz) {
		boolean plug_in = false;
		
		PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz)
				.get();
		if (nativePlayer == null) {
			QLogUtil.e(TAG, "onCaptureFailed, player is null, playerID: ");
			return false;
		} 
		
		if(nativePlayer.mContext != null){
			AudioManager audioManager = (AudioManager) nativePlayer.mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			// isWiredHeadsetOn is queried twice, once for the log and once for the result, so the
			// two can differ if the headset changes in between.
			QLogUtil.e(TAG, "headphone plug in " + audioManager.isWiredHeadsetOn());
			plug_in = audioManager.isWiredHeadsetOn();
		}
		
		return plug_in;
	}
	
	/**
	 * Lets the core open a media URL through Java code. The callback's decryptIOOpen result is
	 * returned as is, and -1 means the player or callback was missing.
	 */
	@MethodCalledByNative
    private static long externalIOOpen(Object weakThiz, int playerID, String url) {
        PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz).get();
        if (nativePlayer == null) {
            QLogUtil.e(TAG, "externalIOOpen, player is null, playerID: " + playerID);
            return -1;
        }
        if (nativePlayer.mPlayerCallback == null)  {
            QLogUtil.e(TAG, "externalIOOpen, cb is null, playerID: " + playerID);
            return -1;
        }

        return nativePlayer.mPlayerCallback.decryptIOOpen(url);
    }

    /**
     * Read step for the same URL: buf, size and offset come from the core and go straight to
     * decryptIORead, whose long result returns to native code. Missing player or callback gives
     * -1.
     */
    @MethodCalledByNative
    private static long externalIORead(Object weakThiz, int playerID, String url, byte[]  buf, int size, long offset) {
        PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz).get();
        if (nativePlayer == null) {
            QLogUtil.e(TAG, "externalIORead, player is null, playerID: " + playerID);
            return -1;
        }
        if (nativePlayer.mPlayerCallback == null) {
            QLogUtil.e(TAG, "externalIORead, cb is null, playerID: " + playerID);
            return -1;
        }

        return nativePlayer.mPlayerCallback.decryptIORead(url, buf, size, offset);
    }

    /**
     * Close step for a URL opened through externalIOOpen; returns decryptIOClose's value, or -1 if
     * the player or callback is gone.
     */
    @MethodCalledByNative
    private static long externalIOClose(Object weakThiz, int playerID, String url) {
        PlayerNative nativePlayer = (PlayerNative) ((WeakReference<?>) weakThiz).get();
        if (nativePlayer == null) {
            QLogUtil.e(TAG, "externalIOClose, player is null, playerID: " + playerID);
            return -1;
        }
        if (nativePlayer.mPlayerCallback == null) {
            QLogUtil.e(TAG, "externalIOClose, cb is null, playerID: " + playerID);
            return -1;
        }
        return nativePlayer.mPlayerCallback.decryptIOClose(url);
    }
	
	/**
	 * Picks a codec and player-core module pair from the CPU architecture code and two config
	 * flags, loads both, then accepts them only if the core version matches the Java side. Any
	 * Throwable makes it return false.
	 */
	static private boolean loadSo() {
		boolean bloadPlayer = false;
		try {
            boolean loads;
            boolean loadp;
			// Architecture code 1 selects the player_core_x86 pair, 2 the mips pair, 6 and above a
			// neon or 64 pair, and anything else the player_core_c pair.
			if (VcSystemInfo.getCpuArchitecture() == 1) {
				loads = loadLibrary("player_core_x86", "libTxCodec_x86.so");
				loadp = loadLibrary("player_core_x86", "libPlayerCore_x86.so");
			} else if (VcSystemInfo.getCpuArchitecture() == 2) {
				loads = loadLibrary("player_core_mips", "libTxCodec_mips.so");
				loadp = loadLibrary("player_core_mips", "libPlayerCore_mips.so");
			} else if (VcSystemInfo.getCpuArchitecture() >= 6) {
				// Within codes 6 and above, only code 7 consults is_use_neonso_for_arch64; when it
				// is false the player_core_64 pair is loaded instead of a neon one.
				if (VcSystemInfo.getCpuArchitecture() == 7) {
					if (MediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64.getValue().booleanValue() == true) {
						// The neon_api21 modules are tried only on SDK 21 or later with
						// is_enable_upload_api_21 set.
						if (Build.VERSION.SDK_INT >= 21 && MediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()) {
							loads = loadLibrary("player_core_neon_api21", "libTxCodec_neon.so");
							loadp = loadLibrary("player_core_neon_api21", "libPlayerCore_neon.so");
							// If either api21 library fails, both are loaded again from
							// player_core_neon, so the pair never mixes modules. Other branches
							// have no second attempt.
							if (!loads || !loadp) {
								loads = loadLibrary("player_core_neon", "libTxCodec_neon.so");
								loadp = loadLibrary("player_core_neon", "libPlayerCore_neon.so");
							}
						} else {
							loads = loadLibrary("player_core_neon", "libTxCodec_neon.so");
							loadp = loadLibrary("player_core_neon", "libPlayerCore_neon.so");
						}
					} else {
						loads = loadLibrary("player_core_64", "libTxCodec_64.so");
						loadp = loadLibrary("player_core_64", "libPlayerCore_64.so");
					}
				} else {
					if (Build.VERSION.SDK_INT >= 21 && MediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()) {
						loads = loadLibrary("player_core_neon_api21", "libTxCodec_neon.so");
						loadp = loadLibrary("player_core_neon_api21", "libPlayerCore_neon.so");
						if (!loads || !loadp) {
							loads = loadLibrary("player_core_neon", "libTxCodec_neon.so");
							loadp = loadLibrary("player_core_neon", "libPlayerCore_neon.so");
						}
					} else {
						loads = loadLibrary("player_core_neon", "libTxCodec_neon.so");
						loadp = loadLibrary("player_core_neon", "libPlayerCore_neon.so");
					}
				}
			} else {
				loads = loadLibrary("player_core_c", "libTxCodec.so");
				loadp = loadLibrary("player_core_c", "libPlayerCore.so");
			}
            
            
            // Both libraries must load. The codec is loaded before the player core in every
            // branch, and that order is kept in all pairs.
            if (loads && loadp) {
                String versionName;
                try {
                    // getPlayerCoreVersion is native, so it only works once the core is loaded.
                    // Any Throwable here is turned into an Exception that the outer catch converts
                    // to false.
                    versionName = PlayerNative.getPlayerCoreVersion(0);
                } catch (Throwable e) {
                    throw new Exception("playercore getPlayerCoreVersion failed");
                }
                // The load only counts as a success when the versions match; on a mismatch the
                // libraries stay loaded but the method returns false.
                boolean isVersionMatch = PlayerStrategy.isMatchJavaAndPlayerCore(PlayerStrategy.getPlayerVersion(), versionName);
                bloadPlayer = isVersionMatch;
                if (!isVersionMatch){
                    // reset the module version so a matching core gets fetched
                    if (VcSystemInfo.getCpuArchitecture() == 1){
                        o.d("player_core_x86", "V_X860.0.0.0");
                    }else if(VcSystemInfo.getCpuArchitecture() == 2){
                        o.d("player_core_mips", "V_MIPS0.0.0.0");
                    }else if(VcSystemInfo.getCpuArchitecture() >= 6){
                        
                        if (VcSystemInfo.getCpuArchitecture() == 7) {
                            if (MediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64.getValue().booleanValue() == true) {
                                if (Build.VERSION.SDK_INT >= 21 && MediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()){
                                    o.d("player_core_neon_api21", "V0.0.0.0");
                                } else {
                                    o.d("player_core_neon", "V0.0.0.0");
                                }
                            } else {
                                o.d("player_core_64", "V0.0.0.0");
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 21 && MediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()){
                                o.d("player_core_neon_api21", "V0.0.0.0");
                            } else {
                                o.d("player_core_neon", "V0.0.0.0");
                            }
                        }
                        
                    }else{
                        o.d("player_core_c", "V0.0.0.0");
                    }
                }
            } else {
				QLogUtil.e(TAG, "Load player so failed!");
				bloadPlayer = false;
			}
		} catch (Throwable th) {
			QLogUtil.e(TAG, "Load player so error:" + th.toString());
			bloadPlayer = false;
		} 
		
		return bloadPlayer;
	}
	
	/**
	 * Fallback loader for libraries packaged in the APK. It only covers neon: architecture codes
	 * of 6 and above, except code 7 when is_use_neonso_for_arch64 is false. Every other
	 * architecture returns false without trying.
	 */
	static private boolean loadsoFromApk(Context context) {
		try {
			boolean bload = false;
			if (VcSystemInfo.getCpuArchitecture() >= 6){
				if (MediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64.getValue().booleanValue() == true || VcSystemInfo.getCpuArchitecture() != 7){
					// The non-short-circuit & makes both loads run even when the codec load fails;
					// the result is true only if both succeed.
					bload = PlayerLoadLibrary.load("TxCodec" + "_" + "neon", PlayerNative.class.getClassLoader(),context) 
                      & PlayerLoadLibrary.load("PlayerCore" + "_" + "neon", PlayerNative.class.getClassLoader(),context);
				}
			} 
			
			// No version check is made here, unlike loadSo, so a loaded APK copy is accepted as
			// is.
			return bload;
		} catch (Throwable th){
			return false;
		}
	}
	
    /**
     * Returns the result of o.a when need_update_so_when_load is true and of o.b otherwise; both
     * receive the module name and the .so file name unchanged.
     */
    static private boolean loadLibrary(String strModuleName, String strSoName) {

        if (MediaPlayerConfig.PlayerConfig.need_update_so_when_load.getValue().booleanValue()) {
            return o.a(strModuleName, strSoName);
        } else {
            return o.b(strModuleName, strSoName);
        }
    }
	
	/**
	 * AV_CH_LAYOUT_MONO is 4 and STEREO is 3; the numbers are not in channel-count order.
	 */
	public static final int AV_CH_LAYOUT_MONO = 4;
	public static final int AV_CH_LAYOUT_STEREO = 3; 
	/**
	 * The EV_PLAYER values from 0 to 34 are declared in ascending order except that 31 precedes
	 * 30; 27 to 29 have no name here.
	 */
	public static final int EV_PLAYER_PREPARED = 0;
	public static final int EV_PLAYER_COMPLETED = 1;
	public static final int EV_PLAYER_SEEK_COMPLETED = 2;
	public static final int EV_PLAYER_SIZE_CHANGE = 3;
	public static final int EV_PLAYER_INFO = 4;
	public static final int EV_PLAYER_BUFFER_PERCENT = 5;
	public static final int EV_PLAYER_START_BUFFERING = 6;
	public static final int EV_PLAYER_ENDOF_BUFFERING = 7;
	public static final int EV_PLAYER_NOMORE_DATA = 8;
	public static final int EV_PLAYER_REDIRECT_ADDR = 9;
	public static final int EV_PLAYER_PERISSION_TIMEOUT = 10;
	public static final int EV_PLAYER_RETRY_CONNECT = 11;
	public static final int EV_PLAYER_TCP_CONNECT_TIME= 12;
	public static final int EV_PLAYER_SUB_FINISH = 13;
	public static final int EV_PLAYER_SUB_ERROR = 14;
	public static final int EV_PLAYER_SKIP_LOTS_OF_FRAMES = 15;
	public static final int EV_PLAYER_READY_SWITCH_DEF = 16;
	public static final int EV_PLAYER_CHANGED_SWITCH_DEF = 17;
	public static final int EV_PLAYER_GET_STREAMDATA_TIME = 18;
	public static final int EV_PLAYER_GET_SYNCFRAME_TIME = 19;
	public static final int EV_PLAYER_USE_DOLBY_DECODE = 20;
	public static final int EV_PLAYER_SW_DECODE_SLOW_FPS = 21;
	public static final int EV_PLAYER_HW_DECODE_SLOW_FPS = 22;
	public static final int EV_PLAYER_GET_NATIVE_MEDIACODEC_PTS = 23;
	public static final int EV_PLAYER_ABLOOPBACK_CHANGED = 24;
	public static final int EV_PLAYER_LOOPBACK_END_ONE_LOOP = 25;
	public static final int EV_PLAYER_LOOPBACK_START_ONE_LOOP = 26;
	public static final int EV_PLAYER_SkipTooManyFramesInTime = 31;
	public static final int EV_PLAYER_VIDEO_DEC_MODE_CHANGE = 30;
	public static final int EV_PLAYER_PRIVATE_HLS_M3U8_TAG = 32;
	public static final int EV_PLAYER_START_RENDER = 33;
	public static final int EV_PLAYER_NEED_ROTATE_SURFACE = 34;
	/**
	 * The Decoder_MSG_NoRetry codes occupy 160 to 165, apart from the EV_PLAYER ranges.
	 */
	public static final int Decoder_MSG_NoRetry_UnKnown = 160;
	public static final int Decoder_MSG_NoRetry_Decode_Failed = 161;
	public static final int Decoder_MSG_NoRetry_No_Codec = 162;
	public static final int Decoder_MSG_NoRetry_Stream_Err = 163;
	public static final int Decoder_MSG_NoRetry_Network_Err = 164;
	public static final int Decoder_MSG_NoRetry_No_Inited = 165;
	/**
	 * Error-type event codes run from 50 to 65 and are declared out of numeric order, for example
	 * 59 before 58; compare by value, not position.
	 */
	public static final int EV_PLAYER_ERR_UNKNOW = 50;
	public static final int EV_PLAYER_URL_ERROR = 51;
	public static final int EV_PLAYER_NET_ERROR = 52;
	public static final int EV_PLAYER_OPEN_FAILED = 53;
	public static final int EV_PLAYER_ERR_TIMEOUT = 54;
	public static final int EV_PLAYER_AUDIO_HW_FATAL = 59;
	public static final int EV_PLAYER_MEDIACODEC_FATAL = 58;
	public static final int EV_PLAYER_MEDIACODEC_RETRY = 57;
	public static final int EV_PLAYER_DECODER_FAIL_OPEN = 60;//video decoder open fail
	public static final int EV_PLAYER_DECODER_BUFFRING_TIMEOUT = 61;
	public static final int EV_PLAYER_SYS_CLOCK_BIG_JUMP = 62;
	public static final int EV_PLAYER_STREAM_ERR = 56;
	public static final int EV_PLAYER_HW_DEC_FAIL = 55;
	
	public static final int EV_PLAYER_ONPREPARED_TIMEOUT = 63;
	public static final int EV_PLAYER_PRE_START_DELAY_PAUSE = 65;
	
	public static final int EV_PLAYER_Err_RenderInitFail = 64;

	
	/**
	 * RET_CODE_PENDING (12) and RET_CODE_FALSE (1) are positive while failures are negative, so a
	 * plain nonzero test does not separate success from failure.
	 */
	public static final int RET_CODE_OK = 0;
	
	public static final int RET_CODE_PENDING = 12;
	public static final int RET_CODE_FALSE = 1;
	public static final int RET_CODE_FAIL = -1;
	public static final int RET_CODE_ABORT = -5;
	public static final int RET_CODE_INVALID_ARG = -6;
	public static final int RET_CODE_FAIL_DECODE = -25;
	
	/**
	 * Profile codes use separate ranges: H.264 at 1 to 8, HEVC from 20 and AAC from 40, with -1
	 * for unknown.
	 */
	public static final int AVProfile_UNKNOWN = -1;
	public static final int AVProfile_H264_CONSTRAINED = 1;
	public static final int AVProfile_H264_INTRA = 2;
	public static final int AVProfile_H264_BASELINE = 3;
	public static final int AVProfile_H264_CONSTRAINED_BASELINE = 4;
	public static final int AVProfile_H264_MAIN = 5;
	public static final int AVProfile_H264_EXTENDED = 6;
	public static final int AVProfile_H264_HIGH = 7;
	public static final int AVProfile_H264_HIGH_10 = 8;    
	
	// for hevc profile 
	public static final int AVProfile_HEVC_MAIN = 20;
	public static final int AVProfile_HEVC_MAIN_10 = 21;
	public static final int AVProfile_HEVC_MAIN_STILL_PICTURE = 22;
	public static final int AVProfile_HEVC_REXT = 23;
	
	// AAC 
	public static final int AVProfile_AAC_MAIN = 40;
	public static final int AVProfile_AAC_LOW = 41;
	public static final int AVProfile_AAC_SSR = 42;
	public static final int AVProfile_AAC_LTP = 43;
	public static final int AVProfile_AAC_HE = 44;
	public static final int AVProfile_AAC_HE_V2 = 45;
	public static final int AVProfile_AAC_LD  = 46;
	public static final int AVProfile_AAC_ELD = 47;
	
	/**
	 * Demux format codes are not declared in numeric order, for example VideoRGB565 = 3 follows
	 * VideoCompressed = 6; subtitle formats start at 100.
	 */
	public static final int AVDemuxFormat_NULL = 0;
	public static final int AVDemuxFormat_VideoYUV420 = 1;
	public static final int AVDemuxFormat_VideoBGRA = 5;
	public static final int AVDemuxFormat_VideoCompressed = 6;
	public static final int AVDemuxFormat_VideoRGB565 = 3;
	public static final int AVDemuxFormat_VideoRGB24 = 4;
	public static final int AVDemuxFormat_VideoYUV420_withPadding = 2;
	public static final int AVDemuxFormat_AVC_NAL = 7;
	public static final int AVDemuxFormat_VideoNV12 = 8;
	public static final int AVDemuxFormat_VideoRGB888 = 9;
	public static final int AVDemuxFormat_AudioRaw = 10;
	public static final int AVDemuxFormat_AudioCompressed = 11;
	public static final int AVDemuxFormat_AAC_ADTS = 12;
	
	public static final int AVDemuxFormat_Sub_Text = 100; //for subtitle
	public static final int AVDemuxFormat_Sub_Encoded = 101; //for subtitle
	
	/**
	 * Player kinds numbered 0 to 5, with PLAYER_NULL as 0.
	 */
	public static final int PLAYER_NULL	= 0;
	public static final int PLAYER_WHOLE	= 1;
	public static final int PLAYER_JOINT	= 2;
	public static final int PLAYER_RADIO	= 3;
	public static final int PLAYER_MULTI_LAYER	= 4;
	public static final int PLAYER_MULTI_TRACK	= 5;
	
	//decoder and render's type
	public static final int PLAYER_DEC_UNKNOW = 0;
	/**
	 * Audio decoder codes share one number space with video decoder codes (1 to 6),
	 * PLAYER_AVALL_DEC_ELECARD (12) and PLAYER_VIDEO_ENC_MEDIACODEC (13), so each value is
	 * distinct across them.
	 */
	public static final int PLAYER_AUDIO_DEC_SOFTWARE 		= 7;
	public static final int PLAYER_AUDIO_DEC_MEDIACODEC 	= 8;
	public static final int PLAYER_AUDIO_DEC_MEDIACODEC_OLD = 9;
	public static final int PLAYER_AUDIO_DEC_AUDIOTOOLBOX 	= 10;
	public static final int PLAYER_AUDIO_DEC_SOFTWARE_OLD 	= 11;
	public static final int PLAYER_AUDIO_DEC_DOLBY 	= 14;
	
	public static final int PLAYER_VIDEO_DEC_SOFTWARE			= 1;
	public static final int PLAYER_VIDEO_DEC_MEDIACODEC			= 2;
	public static final int PLAYER_VIDEO_DEC_MEDIACODEC_OLD		= 3;
	public static final int PLAYER_VIDEO_DEC_VIDEOTOOLBOX		= 4;
	public static final int PLAYER_VIDEO_DEC_SOFTWARE_OLD		= 5;
	public static final int PLAYER_VIDEO_DEC_VIDEOTOOLBOX_OLD	= 6;
	
	public static final int PLAYER_AVALL_DEC_ELECARD = 12;
	//for encoder
	public static final int PLAYER_VIDEO_ENC_MEDIACODEC = 13;
	
	// for render
	public static final int PLAYER_AUDIO_RENDER_OPENSL	= 1;
	/**
	 * Audio render codes 1 to 3 overlap in value with video decoder codes, so the two must not be
	 * compared with each other.
	 */
	public static final int PLAYER_AUDIO_RENDER_NATIVE_AUDIOTRACK 	= 2;
	public static final int PLAYER_AUDIO_RENDER_ENCODER	= 3;
	
	public static final int PLAYER_RENDER_NONE 			= 0;
	/**
	 * Video render codes start at 20 and PLAYER_RENDER_NONE is 0.
	 */
	public static final int PLAYER_VIDEO_RENDER_NATIVE_OPENGL	= 20;
	public static final int PLAYER_VIDEO_RENDER_MEDIACODEC		= 21;
	public static final int PLAYER_VIDEO_RENDER_ENCODER			= 22;
	
	
    /**
     * Video codec formats lie below 100 and audio formats from 101 up; AV_CODEC_FORMAT_NULL is -1.
     */
    public static final int AV_CODEC_FORMAT_NULL = -1;
    public static final int AV_CODEC_FORMAT_H264 = 1;
    public static final int AV_CODEC_FORMAT_MPEG4 = 2;
    public static final int AV_CODEC_FORMAT_HEVC = 3;
    public static final int AV_CODEC_FORMAT_MPEG2VIDEO = 4;
    public static final int AV_CODEC_FORMAT_RV10 = 30;
    public static final int AV_CODEC_FORMAT_RV20 = 31;
    public static final int AV_CODEC_FORMAT_RV30 = 32;
    public static final int AV_CODEC_FORMAT_RV40 = 33;
    public static final int AV_CODEC_FORMAT_WMV1 = 40;
    public static final int AV_CODEC_FORMAT_WMV2 = 41;
    public static final int AV_CODEC_FORMAT_WMV3 = 42;
    public static final int AV_CODEC_FORMAT_VC1 = 43;
    public static final int AV_CODEC_FORMAT_AAC = 101;
    public static final int AV_CODEC_FORMAT_AAC_LATM = 102;
    public static final int AV_CODEC_FORMAT_AC3 = 103;
    public static final int AV_CODEC_FORMAT_EAC3 = 104;
    public static final int AV_CODEC_FORMAT_AMR_NB = 105;
    public static final int AV_CODEC_FORMAT_AMR_WB = 106;
		
	/* SnapShort Error Code */
	public static int SNAPSHORT_ERR_UNKNOWN				= 10009;

	
	/**
	 * initPlayer passes its WeakReference here as thiz and its playerType as the second argument;
	 * the returned int is initPlayer's result.
	 */
	public native int applyPlayerID(Object thiz, int mediacodec);
	public native int applyCaptureImageID(String path, int errType);

	/**
	 * Like every instance native method except applyPlayerID and applyCaptureImageID, this is not
	 * wrapped in a try, so calling it while the libraries are unloaded throws UnsatisfiedLinkError
	 * to the caller.
	 */
	public native int setDataSource(String path, String[] headers, boolean bLocal);

	public native int prepareAsync();
	
	public native int start();

	public native int stop();

	public native int pause();

	public native int resume();
	
	/**
	 * Takes the target position in milliseconds as msec together with a type code.
	 */
	public native int seekTo(int msec, int type);
	
	/**
	 * Returns a boolean where most control calls return an int code.
	 */
	public native boolean setVideoSurface(Surface surface);
	
	public native int release();

	public native int seekToNextClip();

	public native int setCurrentProgramInfo(int index);
	
	/**
	 * Sends a key with up to four strings; setExtraParameters below is the matching form for
	 * numeric values.
	 */
	public native int setExtraStringParam(int key, String strParam1, String strParam2, String strParam3, String strParam4);
	
	public native int setExtraParameters(int id, int key, long lParam1, long lParam2);

	public native int updateDataProperty(String strProperty);

	public native String[] getSubtitleList();

	public native String[] getAudioTrackList();

	public native String[] getProgramList();

	public native boolean setCurrentAudioTrack(int nPos);

	public native boolean setCurrentSubtitle(int nPos);

	public native boolean setExternalSubtitlePath(String strSubtitlePath, String strPassword, int nSubtitleEnc);
	
	public native int switchDefDataSource(String strUrl, String[] headers);

	public native int setAudioOutputMute(boolean bNeedMute);
	
	public native long getCurrentPosition();

	public native long getDuration();

	public native int getPlayingSliceNO();

	public native int getLastErrNO();

	public native long getPlayerBufferLen();

	public native byte[] getStreamDumpInfo();

	public native int getIntParam(int key);

	public native long getLongParam(int key);

	public native String getHlsTagInfo(String strKey);
	
	public native void setHeadPhonePlug(boolean bPlugIn);
	
	/**
	 * Extract and close each take a long pmmp, the same type open returns.
	 */
	public native long openFFmpegMetadataRetriever(String uri);
	public native void closeFFmpegMetadataRetriever(long pmmp);
	public native String extractFFmpegMetadata(long pmmp, int key);
	
	public native int setPlaySpeedRatio(float ratio);

	public native int setAudioVolumeGain(float volume);
	
	/**
	 * Takes playerID and a long pBitmapRef explicitly; results come back through onCaptureSucceed
	 * or onCaptureFailed, which carry the playerID.
	 */
	public native int captureImage(int playerID, long nPositionMs, int nWidth, int nHeight, String imagePath, int nFormat, int nQuality, long pBitmapRef);

	public native int stopCaptureImage(int nID);
	
	public native int setStartAndEndPosition(long startPosition, long endPosition);
	
	public native static String getFFmpegVersion();
	/**
	 * Static, so it needs no player instance. loadSo calls it with flag 0 to get the version
	 * string compared against PlayerStrategy.getPlayerVersion.
	 */
	public native static String getPlayerCoreVersion(int flag);
	
    public native int getAudioSampleRate();
	
}
