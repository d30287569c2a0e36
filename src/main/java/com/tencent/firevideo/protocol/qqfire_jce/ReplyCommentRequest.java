/*
 * Describes a reply to a comment as a JCE struct with six tagged fields: a required key at tag 0,
 * optional parent id, text and seq strings at tags 1 to 3, and optional mention and attachment
 * lists at tags 4 and 5. The constructors fill a growing prefix of these fields, leaving the rest
 * at their defaults of "" or null. writeTo emits only the non-null optional fields, and readFrom
 * reads them back in the same tag order, taking list element types from the static one-element
 * templates.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ReplyCommentRequest extends JceStruct {
    /**
     * Template lists shared by every instance; each gets one sample element in the static block so
     * the reader has an element type to decode into.
     */
    static ArrayList<AtFriendInfo> cache_atFriendInfoList = new ArrayList<>();
    static ArrayList<Attachment> cache_attachmentList;
    public String dataKey = "";
    public String parentId = "";
    public String content = "";
    public String seq = "";
    public ArrayList<AtFriendInfo> atFriendInfoList = null;
    public ArrayList<Attachment> attachmentList = null;


    static {
        AtFriendInfo info = new AtFriendInfo();
        cache_atFriendInfoList.add(info);

        cache_attachmentList = new ArrayList<>();
        Attachment attachment = new Attachment();
        cache_attachmentList.add(attachment);
    }

    public ReplyCommentRequest() {
    }

    public ReplyCommentRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    /**
     * Every constructor sets only the leading fields it names; the rest keep their defaults, so
     * new ReplyCommentRequest(k, p) still writes content and seq as "" at tags 2 and 3 but omits
     * both lists.
     */
    public ReplyCommentRequest(String dataKey, String parentId) {
        this.dataKey = dataKey;
        this.parentId = parentId;
    }

    public ReplyCommentRequest(String dataKey, String parentId, String content) {
        this.dataKey = dataKey;
        this.parentId = parentId;
        this.content = content;
    }

    public ReplyCommentRequest(String dataKey, String parentId, String content, String seq) {
        this.dataKey = dataKey;
        this.parentId = parentId;
        this.content = content;
        this.seq = seq;
    }

    public ReplyCommentRequest(String dataKey, String parentId, String content, String seq, ArrayList<AtFriendInfo> atFriendInfoList) {
        this.dataKey = dataKey;
        this.parentId = parentId;
        this.content = content;
        this.seq = seq;
        this.atFriendInfoList = atFriendInfoList;
    }

    public ReplyCommentRequest(String dataKey, String parentId, String content, String seq, ArrayList<AtFriendInfo> atFriendInfoList, ArrayList<Attachment> attachmentList) {
        this.dataKey = dataKey;
        this.parentId = parentId;
        this.content = content;
        this.seq = seq;
        this.atFriendInfoList = atFriendInfoList;
        this.attachmentList = attachmentList;
    }

    public void writeTo(JceOutputStream stream) {
        // dataKey is the only field written without a null check, so it must be non-null; it pairs
        // with the required read at tag 0.
        stream.write(this.dataKey, 0);
        if (null != this.parentId) {
            stream.write(this.parentId, 1);
        }

        if (null != this.content) {
            stream.write(this.content, 2);
        }

        if (null != this.seq) {
            stream.write(this.seq, 3);
        }

        if (null != this.atFriendInfoList) {
            stream.write(this.atFriendInfoList, 4);
        }

        if (null != this.attachmentList) {
            stream.write(this.attachmentList, 5);
        }

    }

    public void readFrom(JceInputStream stream) {
        // A stream lacking tag 0 fails to decode because that read is required; tags 1 to 5 are
        // optional and may be absent.
        this.dataKey = stream.readString(0, true);
        this.parentId = stream.readString(1, false);
        this.content = stream.readString(2, false);
        this.seq = stream.readString(3, false);
        this.atFriendInfoList = (ArrayList) stream.read(cache_atFriendInfoList, 4, false);
        this.attachmentList = (ArrayList) stream.read(cache_attachmentList, 5, false);
    }

    public String toString() {
        return (new StringBuilder()).append("ReplyCommentRequest { dataKey= ").append(this.dataKey).append(",parentId= ").append(this.parentId).append(",content= ").append(this.content).append(",seq= ").append(this.seq).append(",atFriendInfoList= ").append(this.atFriendInfoList).append(",attachmentList= ").append(this.attachmentList).append(" }").toString();
    }
}
