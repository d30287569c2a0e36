/*
 * Adapts the quoted comment of a ReplyItem to ItemData so code that reads ItemData can use it.
 * Content, links and attachments come from the item's RepliedComment, and the user comes from its
 * replied user. Every other getter returns a fixed 0, false or null (and 7 for getIndex), and
 * setLike ignores its argument, so the wrapper carries no counts, ids or actions.
 */
package com.tencent.firevideo.modules.comment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.RepliedComment;
import com.tencent.firevideo.protocol.qqfire_jce.TagLabel;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.Reply;
import com.tencent.qqlive.comment.model.ReplyItem;

import java.util.ArrayList;
import java.util.List;

public class RepliedCommentWrapper implements ItemData {
    /**
     * Null when the item quotes no comment; then content, links and attachments are all null.
     */
    @Nullable
    private RepliedComment repliedComment;
    private ActorInfo actorInfo;

    /**
     * Captures both references once; if the item later swaps them, the wrapper keeps the old ones.
     */
    public RepliedCommentWrapper(@NonNull ReplyItem item) {
        this.repliedComment = item.getRepliedComment();
        this.actorInfo = item.getRepliedUser();
    }

    @Override
    public String getContent() {
        return repliedComment == null ? null : repliedComment.content;
    }

    @Override
    public ArrayList<LinkInfo> getLinkInfos() {
        return repliedComment == null ? null : repliedComment.linkInfoList;
    }

    @Override
    public List<Attachment> getAttachments() {
        return repliedComment == null ? null : repliedComment.attachmentList;
    }

    @Override
    public ActorInfo getUserInfo() {
        return actorInfo;
    }

    @Override
    public int getIndex() {
        return 7;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public long getLikeCount() {
        return 0;
    }

    @Override
    public long getCommentCount() {
        return 0;
    }

    @Override
    public String getReportParams() {
        return null;
    }

    @Override
    public String getReportKey() {
        return null;
    }

    @Override
    public boolean isLike() {
        return false;
    }

    @Override
    public void setLike(boolean like) {

    }

    @Override
    public String getFeedId() {
        return null;
    }

    @Override
    public String getSeq() {
        return null;
    }

    @Override
    public List<TagLabel> getTagLabels() {
        return null;
    }


    @Override
    public ArrayList<Reply> getReplies() {
        return null;
    }

    @Override
    public boolean hasMoreComments() {
        return false;
    }

    @Override
    public Action getAction() {
        return null;
    }

    @Override
    public String getGroupId() {
        return null;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public boolean isReply() {
        return false;
    }

    /**
     * The wrapped replied user is returned by getUserInfo instead; this method returns null.
     */
    @Override
    public ActorInfo getRepliedUser() {
        return null;
    }


    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemId() {
        return 0;
    }
}
