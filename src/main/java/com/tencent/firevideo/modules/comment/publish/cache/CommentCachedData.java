/*
 * Caches a comment feed and uses the feed's seq to match it against finished publish tasks.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

import android.support.annotation.NonNull;

import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;

class CommentCachedData extends CachedData<CommentFeed> {
    CommentCachedData(@NonNull CommentFeed data) {
        super(data);
    }

    @Override
    String getSeq() {
        return data.seq;
    }
}
