/*
 * Keeps separate lists of video and audio tracks, each with a current index that starts at zero;
 * both lists start with capacity one.
 */
package com.tencent.firevideo.publish.composition;

import java.util.ArrayList;
import java.util.List;

public class MediaComposition implements TVK_IMediaComposition {
    private int currentVideoIndex = 0;
    private int currentAudioIndex = 0;
    private List<TVK_IMediaTrack> videoTracks = new ArrayList<>(1);
    private List<TVK_IMediaTrack> audioTracks = new ArrayList<>(1);
}
