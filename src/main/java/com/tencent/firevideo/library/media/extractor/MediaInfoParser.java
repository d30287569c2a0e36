package com.tencent.firevideo.library.media.extractor;

import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.edit.AssetExtractor;

/**
 * Reads what the editor needs of a media file: its duration (microseconds), frame size and
 * rotation (quarter turns).
 */
public class MediaInfoParser {
    private final String path;
    private final long duration;
    private final VideoSize size;
    private final int rotation;

    private MediaInfoParser(String path, long duration, VideoSize size, int rotation) {
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.rotation = rotation;
    }

    /**
     * Opens {@code path} in {@code extractor}.
     */
    public static void parse(String path, AssetExtractor extractor) {
        if (extractor != null && path != null && !path.equals(extractor.getSourcePath())) {
            extractor.setDataSource(path);
        }
    }

    /**
     * Readies the extractor before a page parses its first file, so that parse does not wait for it.
     */
    public static void preload() {
        new AssetExtractor().dispose();
    }

    public static MediaInfoParser parse(String path) {
        AssetExtractor extractor = new AssetExtractor();
        parse(path, extractor);
        long duration = extractor.getDuration();
        VideoSize size = extractor.getSize();
        int rotation = extractor.getRotation();
        extractor.dispose();
        return new MediaInfoParser(path, duration, size, rotation);
    }

    public String getPath() {
        return path;
    }

    /**
     * Duration in microseconds, 0 when unknown.
     */
    public long getDuration() {
        return duration;
    }

    public VideoSize getSize() {
        return size;
    }

    public int getRotation() {
        return rotation;
    }
}
