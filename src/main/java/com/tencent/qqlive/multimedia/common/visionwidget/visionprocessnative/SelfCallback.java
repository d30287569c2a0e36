/*
 * Listener contract that receives generic events with two long parameters and an object, audio
 * byte buffers, surface and texture notifications, and video frames.
 */
package com.tencent.qqlive.multimedia.common.visionwidget.visionprocessnative;

public interface SelfCallback {
    void onEvent(int what, long wparam, long lparam, Object argv);

    void onAudioData(byte[] data, int length, byte[] ext, int extLen);

    void onSurfaceCreate(int frameBuffer);

    void onUpdateTexImage();

    void onVideoData(int textureId, int width, int height);

    void onRenderFinished();

    /**
     * Overload of onVideoData that carries raw frame bytes, rotation and a type code instead of a
     * texture id.
     */
    void onVideoData(byte[] data, int widht, int height, int rotation, int type);

}
