/*
 * Builds the draft cache as an LruDraftCache bounded by the given maxSize.
 */
package com.tencent.firevideo.modules.comment.publish.cache2;

public class DraftCacheFactory {
    public static DraftCache create(int maxSize) {
        return new LruDraftCache(maxSize);
    }
}
