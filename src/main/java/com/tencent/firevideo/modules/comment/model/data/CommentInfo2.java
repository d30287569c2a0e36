/*
 * Plain data holder for one comment: its own id and its feed id, the text content with
 * attachments, location and mentioned friends, a creation time kept as a string, the author, and,
 * when it is a reply, the replied-to author and comment.
 */
package com.tencent.firevideo.modules.comment.model.data;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.AtFriendInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.RepliedComment;

import java.util.ArrayList;

public class CommentInfo2 {
    public String commentId;

    public String feedId;

    public String content;

    public ArrayList<Attachment> attachments;

    public String location;

    public ArrayList<AtFriendInfo> atFriends;

    public String createTime;

    public ActorInfo author;

    public ActorInfo replyAuthor;

    public RepliedComment repliedComment;
}
