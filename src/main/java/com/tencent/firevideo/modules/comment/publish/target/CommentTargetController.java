/*
 * Holds the current comment target and uses its key and reply flag to address drafts in the
 * DraftCache. pushDraft fills the target, submit publishes it and then runs its callback, and
 * clear drops its cached draft before forgetting it; each of these does nothing without a target.
 */
package com.tencent.firevideo.modules.comment.publish.target;

import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.comment.publish.cache2.DraftCache;
import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;

public class CommentTargetController {

    private CommentTarget target;
    private final DraftCache cache;

    public CommentTargetController(DraftCache cache) {
        this.cache = cache;
    }

    public void setTarget(@NonNull CommentTarget target) {
        this.target = target;
    }

    public void setTargetIfAbsent(@NonNull CommentTarget target) {
        if (this.target == null) {
            this.target = target;
        }
    }

    public void pushDraft(CommentDraft draft) {
        if (target != null) {
            target.applyDraft(draft);
        }
    }

    public void submit() {
        if (target != null) {
            target.saveToModel();
            target.execute();
        }
    }

    public void clear() {
        if (target != null) {
            // The removal runs before target is cleared, because getKey and hasCache both read
            // target.
            cache.remove(getKey(), hasCache());
            target = null;
        }
    }

    public void saveToCache(DraftCache.CachedComment comment) {
        String key = getKey();
        int cacheTag = hasCache();
        // A null or empty comment removes the entry instead, so empty drafts are not kept. Without
        // a target the key is "" and the tag is 0.
        if (comment != null && !comment.isEmpty()) {
            cache.store(key, comment, cacheTag);
        } else {
            cache.remove(key, cacheTag);
        }
    }

    public DraftCache.CachedComment loadFromCache() {
        return cache.find(getKey(), hasCache());
    }

    public CharSequence getDisplayText() {
        CharSequence text;
        if (target == null) {
            text = "";
        } else {
            text = target.getDisplayText();
        }
        return text;
    }

    protected String getKey() {
        return target == null ? "" : target.getKey();
    }

    /**
     * Returns tag 1 for a reply target and 0 otherwise, so replies and top-level comments with the
     * same key are kept apart.
     */
    private int hasCache() {
        return target != null && target.isReply() ? 1 : 0;
    }
}
