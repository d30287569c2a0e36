/*
 * Holds a comment being replied to as a JCE struct: required text at tag 0, then optional link and
 * attachment lists at tags 1 and 2. readFrom decodes the tags in the same ascending order writeTo
 * emits them, using the two static one-element lists as element-type templates shared by all
 * instances.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RepliedComment extends JceStruct {
    static ArrayList<LinkInfo> cache_linkInfoList = new ArrayList<>();
    static ArrayList<Attachment> cache_attachmentList;
    public String content = "";
    public ArrayList<LinkInfo> linkInfoList = null;
    public ArrayList<Attachment> attachmentList = null;

    static {
        LinkInfo info = new LinkInfo();
        cache_linkInfoList.add(info);

        cache_attachmentList = new ArrayList<>();
        Attachment attachment = new Attachment();
        cache_attachmentList.add(attachment);
    }

    public RepliedComment() {
    }

    public RepliedComment(String content) {
        this.content = content;
    }

    public RepliedComment(String content, ArrayList<LinkInfo> linkInfoList) {
        this.content = content;
        this.linkInfoList = linkInfoList;
    }

    public RepliedComment(String content, ArrayList<LinkInfo> linkInfoList, ArrayList<Attachment> attachmentList) {
        this.content = content;
        this.linkInfoList = linkInfoList;
        this.attachmentList = attachmentList;
    }

    public void writeTo(JceOutputStream stream) {
        // content is written with no null check, matching its required read at tag 0; the lists
        // are skipped when null, so new RepliedComment("hi") encodes only tag 0.
        stream.write(this.content, 0);
        if (null != this.linkInfoList) {
            stream.write(this.linkInfoList, 1);
        }

        if (null != this.attachmentList) {
            stream.write(this.attachmentList, 2);
        }

    }

    public void readFrom(JceInputStream stream) {
        this.content = stream.readString(0, true);
        this.linkInfoList = (ArrayList) stream.read(cache_linkInfoList, 1, false);
        this.attachmentList = (ArrayList) stream.read(cache_attachmentList, 2, false);
    }

    public String toString() {
        return (new StringBuilder()).append("RepliedComment { content= ").append(this.content).append(",linkInfoList= ").append(this.linkInfoList).append(",attachmentList= ").append(this.attachmentList).append(" }").toString();
    }
}
