/*
 * Request to publish a comment: the target data key, the text, a seq string, users mentioned with
 * @, and attachments. writeTo always writes dataKey at tag 0 and writes each other field at tags 1
 * to 4 only when it is non-null. readFrom requires tag 0 and reads the rest as optional. Both list
 * tags are decoded against static single-element lists whose one entry gives the reader the
 * element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 发布评论
 */
public final class PubCommentRequest extends JceStruct {

    /**
     * Used only by readFrom at tag 3, where its one default AtFriendInfo, added in the static
     * block, gives the list's element type.
     */
    static ArrayList<AtFriendInfo> cache_atFriendInfoList;
    /**
     * Same role for tag 4, with a single default Attachment giving the element type.
     */
    static ArrayList<Attachment> cache_attachmentList;

    static { 
        cache_atFriendInfoList = new ArrayList<AtFriendInfo>();
        {
            AtFriendInfo info = new AtFriendInfo();
            cache_atFriendInfoList.add(info);
        }
        cache_attachmentList = new ArrayList<Attachment>();
        {
            Attachment attachment = new Attachment();
            cache_attachmentList.add(attachment);
        }
    }

    /**
     * Precondition for writeTo: must be non-null, since tag 0 is written without a null check and
     * readFrom requires it.
     */
    public String dataKey = "";
    // 评论内容
    public String content = "";
    public String seq = "";
    // At列表
    public ArrayList<AtFriendInfo> atFriendInfoList = null;
    // 评论的附件列表
    public ArrayList<Attachment> attachmentList = null;

    /**
     * Lists not passed to a constructor stay null and are therefore omitted from the encoding.
     */
    public PubCommentRequest() {
    }

    public PubCommentRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public PubCommentRequest(String dataKey, String content) {
        this.dataKey = dataKey;
        this.content = content;
    }

    public PubCommentRequest(String dataKey, String content, String seq) {
        this.dataKey = dataKey;
        this.content = content;
        this.seq = seq;
    }

    public PubCommentRequest(String dataKey, String content, String seq, ArrayList<AtFriendInfo> atFriendInfoList) {
        this.dataKey = dataKey;
        this.content = content;
        this.seq = seq;
        this.atFriendInfoList = atFriendInfoList;
    }

    public PubCommentRequest(String dataKey, String content, String seq, ArrayList<AtFriendInfo> atFriendInfoList, ArrayList<Attachment> attachmentList) {
        this.dataKey = dataKey;
        this.content = content;
        this.seq = seq;
        this.atFriendInfoList = atFriendInfoList;
        this.attachmentList = attachmentList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(dataKey, 0);
        if (null != content) {
            _os.write(content, 1);
        }
        if (null != seq) {
            _os.write(seq, 2);
        }
        // An empty list is still written; only null leaves tag 3 out.
        if (null != atFriendInfoList) {
            _os.write(atFriendInfoList, 3);
        }
        if (null != attachmentList) {
            _os.write(attachmentList, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.dataKey = _is.readString(0, true);
        this.content = _is.readString(1, false);
        this.seq = _is.readString(2, false);
        // The unchecked cast depends on the template's element type, and the result replaces
        // whatever list the instance held before.
        this.atFriendInfoList = (ArrayList<AtFriendInfo>) _is.read(cache_atFriendInfoList, 3, false);
        this.attachmentList = (ArrayList<Attachment>) _is.read(cache_attachmentList, 4, false);
    }

    @Override
    public String toString() {
        // Lists print through ArrayList.toString, which calls each element's own toString.
        StringBuilder ret = new StringBuilder("PubCommentRequest { ");
        ret.append("dataKey= ");
        ret.append(dataKey);
        ret.append(",content= ");
        ret.append(content);
        ret.append(",seq= ");
        ret.append(seq);
        ret.append(",atFriendInfoList= ");
        ret.append(atFriendInfoList);
        ret.append(",attachmentList= ");
        ret.append(attachmentList);
        ret.append(" }");
        return ret.toString();
    }
}
