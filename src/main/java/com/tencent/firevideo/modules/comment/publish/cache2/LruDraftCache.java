/*
 * Keeps drafts in an insertion-ordered LinkedHashMap under a combined tag-and-key string, and
 * evicts the oldest stored entries once the count passes maxSize. Only store changes the order;
 * find leaves it alone.
 */
package com.tencent.firevideo.modules.comment.publish.cache2;

import android.support.annotation.Nullable;

import com.tencent.firevideo.common.utils.helper.MiscUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 简单的LRU，忽略并发问题
 */
class LruDraftCache implements DraftCache {
    private int maxSize;
    private final LinkedHashMap<String, CachedComment> entries;

    LruDraftCache(int maxSize) {
        // maxSize is passed through MiscUtils.clampInt with bounds 1 and 100.
        this.maxSize = MiscUtils.clampInt(maxSize, 1, 100);
        this.entries = new LinkedHashMap<>();
    }

    @Nullable
    @Override
    public CachedComment find(String key, int tag) {
        return entries.get(buildKey(key, tag));
    }

    private String buildKey(String key, int tag) {
        // The tag comes first, so tag 1 with key "abc" gives "1_abc", and tag 0 with the same key
        // is a separate entry.
        return tag + "_" + key;
    }

    @Override
    public void remove(String key, int tag) {
        entries.remove(buildKey(key, tag));
    }

    @Override
    public void store(String key, CachedComment comment, int tag) {
        key = buildKey(key, tag);
        // remove first so the entry moves to the newest end of the insertion order
        entries.remove(key);
        entries.put(key, comment);
        trim(maxSize);
    }

    /**
     * Drops the first entry in insertion order, which is the one stored longest ago, until no more
     * than target remain.
     */
    private void trim(int target) {
        while (entries.size() > target) {
            entries.remove(entries.entrySet().iterator().next().getKey());
        }
    }
}
