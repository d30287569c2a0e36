package com.tencent.qqlive.multimedia.tvkplayer.api;

/**
 * Values the app puts in a video's config map ("video_frame_output", "audio_frame_output") to
 * get the decoded frames handed out.
 */
public class TVKPlayerMsg {

    public static final int PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_RGB = (0x1 << 0);
    public static final int PLAYER_VIDEO_FRAME_OUTPUT_FORMAT_YUV = (0x1 << 1);
    public static final int PLAYER_AUDIO_FRAME_OUTPUT_FORMAT_PCM = (0x1 << 0);
}
