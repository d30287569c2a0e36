package com.tencent.firevideo.library.media.extractor;

import java.util.HashMap;
import java.util.Map;

import tv.fenvavex.videocore.edit.AssetExtractor;

/**
 * Keeps one opened extractor per media file, so the clips of a composition that read the same
 * file share it.
 */
public class ExtractorPool {
    private final Map<String, AssetExtractor> extractors = new HashMap<>();

    /**
     * The pool's extractor of {@code path}, opened on first use; null for an empty path.
     */
    public synchronized AssetExtractor obtain(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        AssetExtractor extractor = extractors.get(path);
        if (extractor == null) {
            extractor = new AssetExtractor();
            MediaInfoParser.parse(path, extractor);
            extractors.put(path, extractor);
        }
        return extractor;
    }

    public synchronized void release() {
        for (AssetExtractor extractor : extractors.values()) {
            extractor.dispose();
        }
        extractors.clear();
    }
}
