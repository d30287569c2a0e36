package com.tencent.firevideo.presentation.module.media.track;

import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.edit.AssetExtractor;

/**
 * One video source as the players take it: the clip they play (the whole source unless cut) and
 * the extractors it reads its picture and sound from.
 */
public class FrameTrack {
    private final Asset asset;
    private final VideoClip clip;

    public FrameTrack(AssetExtractor videoExtractor, AssetExtractor audioExtractor) {
        this(new VideoClip(videoExtractor, audioExtractor, 0L, videoExtractor.getDuration()), videoExtractor, audioExtractor);
    }

    public FrameTrack(VideoClip clip, AssetExtractor videoExtractor, AssetExtractor audioExtractor) {
        this.clip = clip;
        this.asset = new Asset(videoExtractor, audioExtractor);
    }

    public VideoClip getClip() {
        return clip;
    }

    /**
     * The clip, for callers that set how it is framed (rotation and the like).
     */
    public VideoClip getClipModel() {
        return clip;
    }

    public Asset getAsset() {
        return asset;
    }

    /**
     * The extractors of the source's picture and sound.
     */
    public static class Asset {
        public final AssetExtractor videoExtractor;
        public final AssetExtractor audioExtractor;

        public Asset(AssetExtractor videoExtractor, AssetExtractor audioExtractor) {
            this.videoExtractor = videoExtractor;
            this.audioExtractor = audioExtractor;
        }
    }
}
