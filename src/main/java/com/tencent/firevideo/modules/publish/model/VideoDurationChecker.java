package com.tencent.firevideo.modules.publish.model;

/**
 * Which local videos may be offered: those the media store gives a length, as the video gallery
 * requires.
 */
public class VideoDurationChecker {
    public static boolean isValid(long durationMs) {
        return durationMs > 0;
    }
}
