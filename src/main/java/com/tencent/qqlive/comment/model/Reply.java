/*
 * Wraps one ReplyFeed as a CommentBase; the getters fall back to an empty string when the feed is
 * null. The key prefers feedId, then seq, then an empty string, the same rule CommentThread uses.
 * CommentThread sets the tag to its own dataKey.
 */
package com.tencent.qqlive.comment.model;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;

public class Reply extends CommentBase {

    private ReplyFeed feed;
    /**
     * Free text set from outside; null until setTag is called.
     */
    private String tag;

    public Reply(ReplyFeed feed) {
        this.feed = feed;
    }

    public ReplyFeed getFeed() {
        return feed;
    }

    @Override
    public String getFeedId() {
        return feed == null ? "" : feed.feedId;
    }

    public String getKey() {
        if (feed == null) {
            return "";
        } else if (!TextUtils.isEmpty(feed.feedId)) {
            return feed.feedId;
        } else if (!TextUtils.isEmpty(feed.seq)) {
            return feed.seq;
        }
        return "";
    }

    @Override
    public String getSeq() {
        return feed == null ? "" : feed.seq;
    }

    @Override
    public String getDataKey() {
        return feed == null ? "" : feed.dataKey;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
