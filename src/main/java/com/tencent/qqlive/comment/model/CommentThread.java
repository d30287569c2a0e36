/*
 * Holds one top-level comment feed together with the Reply objects built from the reply feeds
 * embedded in it, and keeps the feed's comment count in step when replies are inserted. Getters
 * read the feed and yield an empty string or zero if it is null.
 */
package com.tencent.qqlive.comment.model;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.ArrayList;

public class CommentThread extends CommentBase {
    protected CommentFeed feed;
    private ArrayList<Reply> replies = new ArrayList<>();
    /**
     * feed must be non-null here because feed.comments is read at once.
     */
    public CommentThread(CommentFeed feed) {
        this.feed = feed;
        // The hook runs inside this constructor, before replies is filled and before any subclass
        // field initializers have run.
        onRepliesLoaded(feed.comments);
        CollectionUtils.foreach(feed.comments, replyFeed -> {
            Reply r = new Reply(replyFeed);
            // Each reply is tagged with this thread's dataKey, linking it back to its parent.
            r.setTag(feed.dataKey);
            replies.add(r);
        });
    }

    public CommentFeed getFeed() {
        return feed;
    }

    public ArrayList<Reply> getReplies() {
        return replies;
    }

    protected void onRepliesLoaded(ArrayList<ReplyFeed> replyFeedList) {
    }

    public void addReply(Reply reply) {
        insertReply(0, reply);
    }

    public void insertReply(int position, Reply reply) {
        // An out-of-range position puts the reply at the front: with 2 replies, position 5 inserts
        // at index 0.
        if (position < 0 || position > replies.size()) {
            position = 0;
        }
        replies.add(position, reply);
        updateCommentCount(1);
    }

    public long getCommentCount() {
        return feed == null ? 0 : feed.commentCount;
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

    public void updateCommentCount(int diff) {
        if (feed != null) {
            feed.commentCount += diff;
            // The count is clamped at zero: a count of 1 with diff -3 ends at 0, not -2.
            feed.commentCount = feed.commentCount < 0 ? 0 : feed.commentCount;
        }
    }

    @Override
    public String getSeq() {
        return feed == null ? "" : feed.seq;
    }

    @Override
    public String getDataKey() {
        return feed == null ? "" : feed.dataKey;
    }
}
