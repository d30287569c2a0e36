/*
 * Callback through which the processing layer returns processed video frames, widget events and
 * widget audio or PCM data.
 */
package com.tencent.qqlive.multimedia.tvkmonet.monetprocess;

public interface ITVKMonetProcessCallback {

    int STICKER_AUDIO_PLAY = 1;
    int STICKER_AUDIO_STOP = STICKER_AUDIO_PLAY + 1;

    /**
     * STICKER_AUDIO_STOP is 2, so this code is 5, and 3 and 4 stay unassigned. The codes after it
     * are 6, 7 and 8 in order.
     */
    int HAS_WIDGET_PLAY = STICKER_AUDIO_STOP + 3;
    int WIDGET_PLAY_ERROR = HAS_WIDGET_PLAY + 1;

    int CHANGE_VIDEO_RATIO = WIDGET_PLAY_ERROR + 1;
    int WIDGET_LAST_POSITION = CHANGE_VIDEO_RATIO + 1;

    void onVideoData(byte[] yuv, int width, int height, int color_format, int rotate_mode, long videoSeq);

    void onVideoData(int yuv, int width, int height, long videoSeq);

    void onWidgetEvent(int event, long arg1, long arg2, Object obj);

    void onWidgetAudio(byte[] buffer, int length, byte[] data, int size);

    void onWidgetAudioPcmData(byte[] bufferData, int offset, int size, long audioSeq);
}
