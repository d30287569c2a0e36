/*
 * Bridges Java callers to a native processing engine in both directions. initProcess stores the
 * ITVKMonetNativeCallback and hands native code a WeakReference to this object. Native code later
 * invokes the private static on* methods with that reference, and each one resolves it, checks the
 * instance and its callback, then forwards to the callback. prepareProcess converts a Map into the
 * parallel arrays its native overload expects. The callback must therefore be set through
 * initProcess before any native event can reach Java.
 */
package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.multimedia.tvkcommon.annotations.TVKFiledCalledByNative;
import com.tencent.qqlive.multimedia.tvkcommon.annotations.TVKMethodCalledByNative;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TVKMonetProcessNative {
    private static final String TAG = "MediaPlayerMgr[TVKMonetProcessNative.java]";
    private static final int INIT_TYPE_ENGINE = 0;
    private static final int INIT_TYPE_ST = 1;
    public static final int EVENT_STICKER_AUDIO_DATA_LOAD     = 0;
    public static final int EVENT_STICKER_AUDIO_DATA_PLAY     = 1;
    public static final int EVENT_STICKER_AUDIO_DATA_STOP     = 2;
    public static final int EVENT_FACE_DETECT_RESULT          = 3;
    public static final int EVENT_EGL_CONTEXT                 = 4;
    public static final int EVENT_HAS_WIDGET_PLAY             = 5;
    public static final int EVENT_WIDGET_PLAY_ERROR           = 6;
    public static final int EVENT_CHANGE_RATIO                = 7;
    public static final int EVENT_WIDGET_LAST_POSITION        = 8;

    /**
     * Written and read by native code through the annotation contract; the Java side only carries
     * it.
     */
    @TVKFiledCalledByNative
    private long mNativeContext;       // accessed by native methods
    @TVKFiledCalledByNative
    private long mNativeListenerContext;
    private Context mContext;
    private ITVKMonetNativeCallback mCallBack = null;
    private boolean SENSETIMEDEBUG = false;
    public TVKMonetProcessNative(Context ctx) {
        mContext = ctx;
    }

    public native long initProcess(Object o, int platform);
    /**
     * mCallBack is assigned before the native call, so callbacks fired during native
     * initialisation already find it. A WeakReference is passed so the native side's reference
     * does not keep this object alive; once it is collected, callbacks log and return. Only
     * Exception is caught, so Errors such as UnsatisfiedLinkError propagate to the caller. A
     * caught exception yields -1.
     */
    public long initProcess(ITVKMonetNativeCallback callback, int platform) {
        mCallBack = callback;
        long ret = -1;
        try {
            ret = initProcess(new WeakReference<TVKMonetProcessNative>(this), platform);
        }
        catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        return ret;
    }

    /**
     * Flattens params into keys/values in the map's iteration order. For example,
     * {"a":"1","b":"2"} gives keys [a,b], values [1,2] and count 2. A null or empty map leaves
     * both arrays null and passes count 0. Returns -1 when the native call throws.
     */
    public int prepareProcess(int type, Map<String, String> params) {
        int ret = -1;
        String[] keys = null;
        String[] values = null;
        try {
            if (params != null && params.size() > 0) {
                keys = new String[params.size()];
                values = new String[params.size()];
                int i = 0;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    keys[i] = entry.getKey();
                    values[i] = entry.getValue();
                    i++;
                    TVKLogUtil.i(TAG, "prepareVision: key:" + entry.getKey() + "value:" + entry.getValue());
                }
            }

            // Diagnostic only: the message is logged whenever type is not INIT_TYPE_ST or
            // licensepath is absent, and nothing else changes.
            if (INIT_TYPE_ST != type || params == null || !params.containsKey("licensepath")) {
                TVKLogUtil.i(TAG, "licensepath not set  ");
            }
        } catch (Throwable ex) {
            TVKLogUtil.i(TAG, "prepareProcess " + ex.toString());
        }

        try {
            // count is taken from params again rather than from the arrays, so it matches the
            // arrays only when the copy loop completed.
            ret = prepareProcess(type, keys, values, params != null ? params.size() : 0);
        } catch (Throwable ex) {
            TVKLogUtil.i(TAG, "prepareProcess:" + ex.toString());
        }
        return ret;
    }

    public native int updateMonetComposition(long composition);

    public native int prepareProcess(int type, String[] keys, String[] values, int count);

    public native int doAction(int action, long data);

    public native int switchDataOutMode(int type, int scale, int layoutMode);

    public native void onFrameAvailable(int textureId, int width, int height,
                                        int texturecoord, int uiRotation,
                                        int mirror, int flip, int stickerId,
                                        int stickerInnerId, int hasFace, long currentPosition);

    public native void setSurface(Surface surface);

    public native void stop();

    public native void release();

    public native int setExtraParams(int key, int intParam, String stringParam);
    public native long getCurPosition();

    @TVKMethodCalledByNative
    private static void onPreParedTextureId(Object weakThiz, int textureID) {
        TVKMonetProcessNative monet_render = (TVKMonetProcessNative) ((WeakReference) weakThiz).get();
        if (monet_render == null) {
            TVKLogUtil.e(TAG, "onPreParedTextureId, render is null ");
            return;
        }
        if (monet_render.mCallBack == null) {
            TVKLogUtil.e(TAG, "onPreParedTextureId, cb is null ");
            return;
        }
        monet_render.mCallBack.onTextureReady(textureID);
    }

    @TVKMethodCalledByNative
    private static long onUpdateTexImage(Object weakThiz) {
        TVKMonetProcessNative monet_render = (TVKMonetProcessNative) ((WeakReference) weakThiz).get();
        if (monet_render == null) {
            TVKLogUtil.e(TAG, "onUpdateTexImage, render is null ");
            return 0;
        }
        if (monet_render.mCallBack == null) {
            TVKLogUtil.e(TAG, "onUpdateTexImage, cb is null ");
            return 0;
        }
        return monet_render.mCallBack.onUpdateTexImage();
    }

    @TVKMethodCalledByNative
    private static void onVideoData(Object weakThiz, int texturecoord,
                                    int vid, int did,  long sequenceID) {
        TVKMonetProcessNative monet_render = (TVKMonetProcessNative) ((WeakReference) weakThiz).get();
        if (monet_render == null) {
            TVKLogUtil.e(TAG, "onVideoData, render is null ");
            return;
        }
        if (monet_render.mCallBack == null) {
            TVKLogUtil.e(TAG, "onVideoData, cb is null ");
            return;
        }
        monet_render.mCallBack.onVideoData(texturecoord, vid, did,sequenceID);
    }

    @TVKMethodCalledByNative
    private static void onVideoData(Object weakThiz, byte[] bytesRgba, int width,
                                    int height,  int stride, int format, long sequenceID) {
        TVKMonetProcessNative monet_render = (TVKMonetProcessNative) ((WeakReference) weakThiz).get();
        if (monet_render == null) {
            TVKLogUtil.e(TAG, "onVideoData, render is null ");
            return;
        }
        if (monet_render.mCallBack == null) {
            TVKLogUtil.e(TAG, "onVideoData, cb is null ");
            return;
        }
        monet_render.mCallBack.onVideoData(bytesRgba,  width, height, stride, format, sequenceID);
    }

    @TVKMethodCalledByNative
    private static void onEvent(Object weakThiz, int event, long data0, long data1, byte[] data) {
        TVKMonetProcessNative monet_render = (TVKMonetProcessNative) ((WeakReference) weakThiz).get();
        if (monet_render == null) {
            TVKLogUtil.e(TAG, "onEvent, render is null ");
            return;
        }
        if (monet_render.mCallBack == null) {
            TVKLogUtil.e(TAG, "onEvent, cb is null ");
            return;
        }
        monet_render.mCallBack.onEvent(event, data0, data1, data);
    }

    @TVKMethodCalledByNative
    private static void onAudioData(Object weakThiz, byte[] dataOut, int dataLenOut, byte[] dataIn, int dataLenIn) {
        TVKMonetProcessNative monet_render = (TVKMonetProcessNative) ((WeakReference) weakThiz).get();
        if (monet_render == null) {
            TVKLogUtil.e(TAG, "onAudioData, render is null ");
            return;
        }
        if (monet_render.mCallBack == null) {
            TVKLogUtil.e(TAG, "onAudioData, cb is null ");
            return;
        }
        monet_render.mCallBack.onAudioData(dataOut, dataLenOut, dataIn, dataLenIn);
    }
    @TVKMethodCalledByNative
    private static void onAudioPcmData(Object weakThiz, byte[] dataOut, int dataLenOut,
                                       int extraData, long timeStamp) {
        TVKMonetProcessNative monet_render = (TVKMonetProcessNative) ((WeakReference) weakThiz).get();
        if (monet_render == null) {
            TVKLogUtil.e(TAG, "onAudioPcmData, render is null ");
            return;
        }
        if (monet_render.mCallBack == null) {
            TVKLogUtil.e(TAG, "onAudioPcmData, cb is null ");
            return;
        }
        monet_render.mCallBack.onAudioPcmData(dataOut, dataLenOut, extraData, timeStamp);
    }
}
