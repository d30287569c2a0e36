package com.tencent.firevideo.library.utils;

import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import tv.fenvavex.videocore.data.VideoSize;

/**
 * Facts about media sources that the player views lay themselves out by.
 */
public class MediaUtils {

    /**
     * Width over height of the track's picture as shown, a quarter turn swapping the two; 0 when
     * the size is unknown.
     */
    public static float getVideoRatio(FrameTrack track) {
        VideoSize size = track.getClip().getSize();
        if (size == null || size.width <= 0 || size.height <= 0) {
            return 0f;
        }
        boolean sideways = Math.abs(track.getClip().rotation % 2) == 1;
        return sideways ? (float) size.height / size.width : (float) size.width / size.height;
    }
}
