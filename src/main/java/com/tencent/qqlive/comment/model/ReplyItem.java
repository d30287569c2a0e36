/*
 * Adapts a Reply to the ItemData row contract, reading almost everything from the reply's cached
 * ReplyFeed and falling back to null, zero, false or an empty string when the reply or feed is
 * missing. Unlike CommentItem it reports isReply as true, exposes the replied-to user and comment,
 * and never offers an action, nested replies or more comments. Like CommentItem, its id hashes the
 * reply key plus the row index, and its group id is the key alone.
 */
package com.tencent.qqlive.comment.model;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.RepliedComment;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.firevideo.protocol.qqfire_jce.TagLabel;

import java.util.ArrayList;
import java.util.List;

public class ReplyItem extends ListItem {
    private Reply reply;
    /**
     * Cached once from the reply at construction; null when the reply is null.
     */
    private ReplyFeed feed;
    public ReplyItem(Reply r, int index) {
        super(index);
        setReply(r);
    }

    private void setReply(Reply reply) {
        this.reply = reply;
        feed = reply == null ? null : reply.getFeed();
    }

    public Reply getReply() {
        return reply;
    }

    @Override
    public int getItemId() {
        // Key "r9" at index 2 hashes the string "r92"; a null reply gives -1.
        return reply == null ? -1 : (reply.getKey() + getIndex()).hashCode();
    }

    @Override
    public String getGroupId() {
        return reply == null ? "" : reply.getKey();
    }

    @Override
    public Object getData() {
        return reply;
    }

    @Override
    public ActorInfo getUserInfo() {
        // The author sits in the ReplyFeed field userInfo, where CommentFeed uses user.
        return feed == null ? null : feed.userInfo;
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
        // Replies carry no action, so callers must handle null.
        return null;
    }

    @Override
    public int getLevel() {
        // Level comes from the Reply (CommentBase), not from its feed.
        return reply == null ? 0 : reply.getLevel();
    }

    @Override
    public String getSeq() {
        return feed == null ? null : feed.seq;
    }

    @Override
    public ArrayList<Reply> getReplies() {
        // Replies do not nest, so there is never a reply list; null, not an empty list.
        return null;
    }

    @Override
    public boolean hasMoreComments() {
        return false;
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
        // Changes the ReplyFeed shared with the Reply, so every holder sees it; likeCount is left
        // as it is.
        if (feed != null) {
            feed.isLike = like;
        }
    }

    @Override
    public List<Attachment> getAttachments() {
        return feed == null ? null : feed.attachmentList;
    }

    @Override
    public boolean isReply() {
        return true;
    }

    @Override
    public ActorInfo getRepliedUser() {
        // The user this reply answers, read from the feed; null with no feed.
        return feed == null ? null : feed.repliedUserInfo;
    }

    /**
     * Only on ReplyItem, so callers must cast to reach it.
     */
    public RepliedComment getRepliedComment() {
        return feed == null ? null : feed.repliedComment;
    }
}
