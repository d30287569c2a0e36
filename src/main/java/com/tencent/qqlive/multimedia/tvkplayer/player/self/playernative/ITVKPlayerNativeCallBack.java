package com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative;

import android.graphics.Bitmap;

/**
 * What the player core reports to the adapter: its events (prepared, completed, seek done,
 * buffering, size, ...), decoded data, captures, and the questions it asks (decoder support,
 * encrypted reads).
 */
public interface ITVKPlayerNativeCallBack {

    void onEvent(int event, byte[] bytes, long param1, long param2);

    void onSubtitleData(byte[] buffer, int format, int dataSize, byte[] extraBytes, int extraSize);

    boolean getDecodeCap(int decodeMode, int videoType, int width, int height);

    void onMediaCodecFormatChange(int type, int extraWidth, int extraHeight, int extraCropLeft,
                                  int extraCropRight, int extraCropTop, int extraCropBottom);

    long decryptIOOpen(String url);

    long decryptIORead(String url, byte[] buffer, int size, long playerBufferLen);

    long decryptIOClose(String url);

    void onVideoData_multitrack(TVKVideoFrameParams[] arrVideoFrame, long baseTimeUs, int trackNumber);

    void onVideoData_YUV(byte[] luma, byte[] cb, byte[] cr, int format, int pixelFormat, int width, int height,
                         int lineSize, long ts, int seq);

    void onVideoData_RGB(byte[] data, int width, int height, int format, int lineSize, long ts);

    void onAudioData_PCM(byte[] data, int format, int size, long ts);

    void onCaptureSucceed(int id, long realTime, int videoWidth, int videoHeight, Bitmap bmp, int frameTime);

    void onCaptureFailed(int id, int error);
}
