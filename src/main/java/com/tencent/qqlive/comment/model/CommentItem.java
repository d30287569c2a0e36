/*
 * Adapts a CommentThread to the ItemData row contract used by the list views. The constructor
 * caches the thread's CommentFeed, and every getter reads that feed or the thread, returning null,
 * zero, false or an empty string when either is missing. Row identity mixes the thread key with
 * the row index, while the group id is the key alone, so rows built from one thread share a group.
 * Like state is written straight into the feed the thread also holds.
 */
package com.tencent.qqlive.comment.model;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TagLabel;

import java.util.ArrayList;
import java.util.List;

public class CommentItem extends ListItem {
    private CommentThread thread;
    /**
     * Taken from the thread once, at construction; if the thread's feed field were later replaced,
     * this item would keep reading the old feed.
     */
    private CommentFeed feed;
    public CommentItem(CommentThread t, int index) {
        super(index);
        setThread(t);
    }

    private void setThread(CommentThread thread) {
        this.thread = thread;
        feed = thread != null ? thread.getFeed() : null;
    }

    public CommentThread getThread() {
        return thread;
    }

    @Override
    public int getItemId() {
        // Hashes the key with the index appended, so key "f1" at index 3 hashes the string "f13";
        // a null thread gives -1.
        return thread == null ? -1 : (thread.getKey() + getIndex()).hashCode();
    }

    @Override
    public String getGroupId() {
        // Same value for every row made from one thread, whatever its index.
        return thread == null ? "" : thread.getKey();
    }

    @Override
    public Object getData() {
        return thread;
    }

    @Override
    public ActorInfo getUserInfo() {
        return feed == null ? null : feed.user;
    }

    @Override
    public String getContent() {
        return feed == null ? null : feed.content;
    }

    @Override
    public long getTime() {
        return feed == null ? 0 : feed.time;
    }

    @Override
    public long getCommentCount() {
        return feed == null ? 0 : feed.commentCount;
    }

    @Override
    public long getLikeCount() {
        return feed == null ? 0 : feed.likeCount;
    }

    @Override
    public String getFeedId() {
        return feed == null ? null : feed.feedId;
    }

    @Override
    public Action getAction() {
        return feed == null ? null : feed.feedAction;
    }

    @Override
    public int getLevel() {
        // Level comes from the thread (CommentBase), not from the feed.
        return thread == null ? 0 : thread.getLevel();
    }

    @Override
    public String getSeq() {
        return feed == null ? null : feed.seq;
    }

    @Override
    public ArrayList<Reply> getReplies() {
        // Returns the thread's own list, not a copy, so changes made through it change the
        // thread's replies.
        return thread == null ? null : thread.getReplies();
    }
    @Override
    public boolean hasMoreComments() {
        return feed != null && feed.hasMoreComments;
    }

    @Override
    public ArrayList<LinkInfo> getLinkInfos() {
        return feed == null ? null : feed.linkInfoList;
    }

    @Override
    public List<TagLabel> getTagLabels() {
        return feed == null ? null : feed.tagLabels;
    }
    
    @Override
    public String getReportKey() {
        // Empty string rather than null when there is no feed, unlike most getters here.
        return feed == null ? "" : feed.reportKey;
    }

    
    @Override
    public String getReportParams() {
        return feed == null ? "" : feed.reportParams;
    }

    @Override
    public boolean isLike() {
        return feed != null && feed.isLike;
    }

    @Override
    public void setLike(boolean like) {
        if (feed != null) {
            // Changes the CommentFeed shared with the thread, so the thread and any other item on
            // it see the new state; likeCount is left as it is.
            feed.isLike = like;
        }
    }

    @Override
    public List<Attachment> getAttachments() {
        return feed == null ? null : feed.attachmentList;
    }

    @Override
    public ActorInfo getRepliedUser() {
        // A top-level comment answers no one, so there is never a replied user.
        return null;
    }

    @Override
    public boolean isReply() {
        return false;
    }
}
