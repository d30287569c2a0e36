/*
 * Java peer of a native composition object: every query, asset replacement, effect update and
 * release is a native method, and the native side keeps its handle in mNativeContext. The static
 * block runs nativeInit once when the class is first loaded, before any instance call can happen.
 */
package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

import com.tencent.qqlive.multimedia.tvkcommon.annotations.TVKFiledCalledByNative;

public class TVKMonetComposition {

    /**
     * Layer type codes passed to and from native code; the values are not contiguous, so code must
     * compare against these constants rather than ranges.
     */
    public static class LayerType {
        public static final int Unknown = 0;
        public static final int Null = 1;
        public static final int Image = 10;
        public static final int Video = 11;
        public static final int Audio = 12;
        public static final int Camera = 13;
    } 

    static {
        nativeInit();
    }

    public static final native void nativeInit();

    public native long initWithProtocol(String protocol, String szWorkDir);

    public native long initDefault(int width, int height, int frameRate);

    public native int getWidth();

    public native int getHeight();

    public native int getFrameRate();

    public native long getDurationUs();

    public native int getLayerSize();

    public native TVKMonetLayer[] getLayerList();

    public native TVKMonetAsset[] getAssetList();

    public native void replaceAssetById(int iAssetId, int iAssetType, String szSourcePath, int iBeginTime, int iDuration);

    public native void updateEffects(int layerIndex, int assetIndex, TVKMonetEffect[] effects);

    public native void release();

    /**
     * Marked as read and written from native code; no Java code in this class touches it.
     */
    @TVKFiledCalledByNative
    private long mNativeContext;
}
