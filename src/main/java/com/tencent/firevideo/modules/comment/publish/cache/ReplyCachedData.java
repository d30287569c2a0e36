/*
 * Caches a reply feed and uses the feed's seq to match it against finished reply tasks.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;

class ReplyCachedData extends CachedData<ReplyFeed> {
    ReplyCachedData(ReplyFeed data) {
        super(data);
    }

    @Override
    String getSeq() {
        return data.seq;
    }
}
