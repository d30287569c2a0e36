/*
 * Holds an outgoing comment. The constructor sets only content; the mention list, attachments and
 * text are public fields that stay null until a caller fills them.
 */
package com.tencent.firevideo.modules.comment.publish.data;

import com.tencent.firevideo.protocol.qqfire_jce.AtFriendInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;

import java.util.ArrayList;

public class CommentDraft {
    public ArrayList<AtFriendInfo> atFriends;
    public ArrayList<Attachment> attachments;
    public String content;

    public CharSequence text;

    public CommentDraft(String content) {
        this.content = content;
    }
}
