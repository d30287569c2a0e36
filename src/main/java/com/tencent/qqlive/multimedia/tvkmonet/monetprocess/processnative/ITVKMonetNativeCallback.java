package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

/**
 * What the native monet (picture post-processing) engine reports: its texture, each processed
 * frame or sample, and its events.
 */
public interface ITVKMonetNativeCallback {

    void onTextureReady(int textureId);

    long onUpdateTexImage();

    void onEvent(int nID, long param, long ext1, Object ext2);

    void onAudioData(byte[] data, int size, byte[] extData, int extSize);

    void onAudioPcmData(byte[] pcmData, int offset, int length, long pts);

    void onVideoData(int width, int height, int format, long texture);

    void onVideoData(byte[] data, int offset, int size, int width, int height, long pts);
}
