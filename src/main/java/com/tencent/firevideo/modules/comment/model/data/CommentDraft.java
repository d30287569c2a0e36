/*
 * Holds the parts of a comment being composed: its text, a location string, attachment objects and
 * the friends it mentions.
 */
package com.tencent.firevideo.modules.comment.model.data;

import com.tencent.firevideo.protocol.qqfire_jce.AtFriendInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;

import java.util.ArrayList;

public class CommentDraft {

    public String text;

    public String location;

    public ArrayList<Attachment> attachments;

    public ArrayList<AtFriendInfo> atFriends;
}
