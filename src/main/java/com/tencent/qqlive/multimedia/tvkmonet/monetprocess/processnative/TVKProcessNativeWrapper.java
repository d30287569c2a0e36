/*
 * Guarded front end to TVKMonetProcessNative. Construction fails unless TVKPlayerNativeWrapper
 * reports the native player library is available. Each method then delegates to the wrapped
 * instance and catches Throwable, so link errors and native-side exceptions never reach callers.
 * Instead, failures are logged and the method returns a fallback value: -1 for most results, 0 for
 * getCurPosition, and nothing for void methods.
 */
package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKPlayerNativeWrapper;

import java.util.Map;

public class TVKProcessNativeWrapper {
    private static final String TAG = "MediaPlayerMgr[TVKProcessNativeWrapper.java]";
    private TVKMonetProcessNative mProcess = null;
    /**
     * Throwing here means no wrapper exists without a loaded library, so mProcess is non-null in
     * every later call.
     */
    public TVKProcessNativeWrapper(Context ctx) throws Exception {
        if (!TVKPlayerNativeWrapper.isPlayerAvailable()){
            throw new Exception("so is not load");
        }
        mProcess = new TVKMonetProcessNative(ctx);
    }

    /**
     * Catching Throwable here also covers the Errors that the inner initProcess lets through, so
     * callers always get -1 on failure.
     */
    public long initProcess(ITVKMonetNativeCallback callback, int platform) {
        long ret;
        try {
            ret = mProcess.initProcess(callback, platform);
        } catch (Throwable t) {
            ret = -1;
            TVKLogUtil.e(TAG, "initProcess: " + t.toString());
        }

        return ret;
    }

    /**
     * Exceptions are swallowed and logged, so a failed frame submission is invisible to the
     * caller.
     */
    public void onFrameAvailable(int textureId, int width, int height,

                                 int texturecoord,int uiRotation,
                                 int mirror,int flip, int stickerId,
                                 int stickerInnerId, int hasFace, long currentPosition) {
        try {
            mProcess.onFrameAvailable(textureId,
                    width, height,
                    texturecoord,uiRotation,
                    mirror,flip,
                    stickerId, stickerInnerId,
                    hasFace,currentPosition);
        } catch (Throwable t) {
            TVKLogUtil.i(TAG, "onFrameAvailable" + t.toString());
        }
    }

    public void setSurface(Surface surface) {
        try {
            mProcess.setSurface(surface);
        } catch (Throwable t) {
            TVKLogUtil.i(TAG, "setWidgetSurface" + t.toString());
        }
    }

    /**
     * Both this layer and the inner method default to -1, so -1 may mean a native failure or an
     * exception at either level.
     */
    public int prepareProcess(int type, Map<String, String> params) {

        int ret = -1;
        try {
            ret = mProcess.prepareProcess(type, params);
        }
        catch (Throwable t) {
            TVKLogUtil.i(TAG, "prepareWidgetVision:" + t.toString());
        }

        return ret;
    }

    public int updateMonetComposition(long composition) {
        int ret = -1;
        try {
            ret = mProcess.updateMonetComposition(composition);
        }
        catch (Throwable t) {
            TVKLogUtil.i(TAG, "updateMonetComposition:" + t.toString());
        }

        return ret;
    }

    public int switchDataOutMode(int mode, int ratio, int layoutMode) {
        int ret = -1;
        try {
            ret =mProcess.switchDataOutMode(mode,ratio,layoutMode);
        }
        catch (Throwable t) {
            TVKLogUtil.i(TAG, "switchWidgetDataOutMode" + t.toString());
        }

        return ret;
    }
    public void stop() {
        try {
            mProcess.stop();
        }
        catch (Throwable t) {
            TVKLogUtil.i(TAG, "widgetStop" + t.toString());
        }
    }

    public void release() {
        try {
            mProcess.release();
        }
        catch (Throwable t) {
            TVKLogUtil.i(TAG, "release" + t.toString());
        }
    }

    public int setExtraParams(int key, int intParam, String stringParam) {
        int ret = -1;
        try {
            ret =mProcess.setExtraParams(key,intParam,stringParam);
        }
        catch (Throwable t) {
            TVKLogUtil.i(TAG, "release" + t.toString());
        }
        return ret;
    }

    public int doAction(int type, long data) {
        int ret = -1;
        try {
            ret =mProcess.doAction(type, data);
        }
        catch (Throwable t) {
            TVKLogUtil.i(TAG, "release" + t.toString());
        }
        return ret;
    }

    /**
     * The fallback is 0, not -1, so a failure cannot be told apart from a real position of 0.
     */
    public long getCurPosition()
    {
        long ret = 0;
        try {
            ret =mProcess.getCurPosition();
        }
        catch (Throwable t) {
            TVKLogUtil.i(TAG, "release" + t.toString());
        }
        return ret;
    }
}
