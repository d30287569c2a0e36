/*
 * Read model a comment list row exposes to the views, on top of IItemData: author, text, time,
 * counts, links, tags, attachments, report data, like state and row index. Of the implementations
 * shown, only ReplyItem returns a replied user, and only CommentItem returns replies or an action.
 */
package com.tencent.qqlive.comment.model;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TagLabel;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.ArrayList;
import java.util.List;

public interface ItemData extends IItemData {
    ActorInfo getUserInfo();

    String getContent();

    long getTime();

    long getCommentCount();

    long getLikeCount();

    String getFeedId();

    Action getAction();

    int getLevel();

    String getSeq();

    ArrayList<Reply> getReplies();

    ArrayList<LinkInfo> getLinkInfos();

    List<TagLabel> getTagLabels();

    String getReportKey();

    String getReportParams();

    boolean isLike();

    void setLike(boolean isLike);

    int getIndex();

    boolean hasMoreComments();

    List<Attachment> getAttachments();

    boolean isReply();

    ActorInfo getRepliedUser();
}
