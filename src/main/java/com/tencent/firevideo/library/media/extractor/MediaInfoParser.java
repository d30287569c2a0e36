package com.tencent.firevideo.library.media.extractor;

import tv.fenvavex.videocore.edit.AssetExtractor;

/**
 * Reads what the editor needs of a media file: its duration (microseconds).
 */
public class MediaInfoParser {
    private final String path;
    private final long duration;

    private MediaInfoParser(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    /**
     * Opens {@code path} in {@code extractor}.
     */
    public static void parse(String path, AssetExtractor extractor) {
        if (extractor != null && path != null && !path.equals(extractor.getSourcePath())) {
            extractor.setDataSource(path);
        }
    }

    public static MediaInfoParser parse(String path) {
        AssetExtractor extractor = new AssetExtractor();
        parse(path, extractor);
        long duration = extractor.getDuration();
        extractor.dispose();
        return new MediaInfoParser(path, duration);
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
}
