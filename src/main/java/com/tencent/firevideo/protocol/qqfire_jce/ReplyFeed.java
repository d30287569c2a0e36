/*
 * Holds one entry of a reply list as a JCE struct with eighteen tagged fields: reply identifiers
 * and text, a time value, the author, counters and a like flag, reporting strings, links, tag
 * labels, the replied-to user, attachments and the quoted comment. The constructors each fill a
 * longer prefix of these fields in declaration order. writeTo puts each field under a fixed tag
 * and skips null optional ones, and readFrom reads the same tags back in ascending order, with
 * tags 0 to 3 required. Nested structs and lists are decoded against the static cache_ templates,
 * which every instance shares.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 标准的回复列表单元
 */
public final class ReplyFeed extends JceStruct {
    /**
     * The six cache_ fields are decode templates only, passed to readFrom's stream calls to give
     * the type to build. These first two are set in their declarations and the rest in the static
     * block below; Java runs both in textual order at class initialisation, so all six exist
     * before any readFrom call.
     */
    static ActorInfo cache_userInfo = new ActorInfo();
    static ArrayList<LinkInfo> cache_linkInfoList = new ArrayList<>();
    static ArrayList<TagLabel> cache_tagLabels;
    static ActorInfo cache_repliedUserInfo;
    static ArrayList<Attachment> cache_attachmentList;
    static RepliedComment cache_repliedComment;
    /**
     * feedId, content and time are required on read and written without a null check, so feedId
     * and content must be non-null when encoding; their default "" satisfies that.
     */
    public String feedId = "";
    public String content = "";
    public long time = 0L;
    /**
     * Required at tag 3 and written with no null check, so it must be set before writeTo; the
     * no-argument constructor and the three shortest ones leave it null, leaving readFrom or a
     * direct assignment to fill it.
     */
    public ActorInfo userInfo = null;
    /**
     * Unlike userInfo, the optional strings from here on default to "" rather than null, so
     * writeTo still emits them unless a caller sets them to null.
     */
    public String parentCommentId = "";
    public String seq = "";
    public String dataKey = "";
    /**
     * commentCount, likeCount and isLike are primitives, so writeTo always emits them at tags 7 to
     * 9; readFrom treats them as optional and passes each field's current value as the default.
     */
    public long commentCount = 0L;
    public long likeCount = 0L;
    public boolean isLike = false;
    public String rootCommentId = "";
    public String reportKey = "";
    public String reportParams = "";
    /**
     * The list and struct fields from here down default to null and are then left out on write; an
     * empty but non-null list is still written under its tag.
     */
    public ArrayList<LinkInfo> linkInfoList = null;
    public ArrayList<TagLabel> tagLabels = null;
    public ActorInfo repliedUserInfo = null;
    public ArrayList<Attachment> attachmentList = null;
    public RepliedComment repliedComment = null;

    static {
        LinkInfo info = new LinkInfo();
        cache_linkInfoList.add(info);

        cache_tagLabels = new ArrayList<>();
        TagLabel label = new TagLabel();
        cache_tagLabels.add(label);

        cache_repliedUserInfo = new ActorInfo();
        cache_attachmentList = new ArrayList<>();
        Attachment attachment = new Attachment();
        cache_attachmentList.add(attachment);
        cache_repliedComment = new RepliedComment();
    }

    /**
     * Leaves every field at its default, including userInfo as null, so the instance suits
     * readFrom rather than an immediate writeTo.
     */
    public ReplyFeed() {
    }

    /**
     * Each constructor from here on takes one more field than the last, in declaration order, from
     * feedId through repliedComment; fields left out keep their defaults. Reference arguments are
     * stored as given, not copied, so lists and nested structs stay shared with the caller.
     */
    public ReplyFeed(String feedId) {
        this.feedId = feedId;
    }

    public ReplyFeed(String feedId, String content) {
        this.feedId = feedId;
        this.content = content;
    }

    public ReplyFeed(String feedId, String content, long time) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
    }

    /**
     * The first constructor that sets userInfo, the only required field whose default is null.
     */
    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike, String rootCommentId) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.rootCommentId = rootCommentId;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike, String rootCommentId, String reportKey) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.rootCommentId = rootCommentId;
        this.reportKey = reportKey;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike, String rootCommentId, String reportKey, String reportParams) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.rootCommentId = rootCommentId;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
    }



    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike, String rootCommentId, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.rootCommentId = rootCommentId;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.linkInfoList = linkInfoList;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike, String rootCommentId, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList, ArrayList<TagLabel> tagLabels) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.rootCommentId = rootCommentId;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.linkInfoList = linkInfoList;
        this.tagLabels = tagLabels;
    }

    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike, String rootCommentId, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList, ArrayList<TagLabel> tagLabels, ActorInfo repliedUserInfo) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.rootCommentId = rootCommentId;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.linkInfoList = linkInfoList;
        this.tagLabels = tagLabels;
        this.repliedUserInfo = repliedUserInfo;
    }


    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike, String rootCommentId, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList, ArrayList<TagLabel> tagLabels, ActorInfo repliedUserInfo, ArrayList<Attachment> attachmentList) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.rootCommentId = rootCommentId;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.linkInfoList = linkInfoList;
        this.tagLabels = tagLabels;
        this.repliedUserInfo = repliedUserInfo;
        this.attachmentList = attachmentList;
    }

    /**
     * The only constructor that sets all eighteen fields; passing null for a list or struct
     * argument leaves that tag out of writeTo's output.
     */
    public ReplyFeed(String feedId, String content, long time, ActorInfo userInfo, String parentCommentId, String seq, String dataKey, long commentCount, long likeCount, boolean isLike, String rootCommentId, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList, ArrayList<TagLabel> tagLabels, ActorInfo repliedUserInfo, ArrayList<Attachment> attachmentList, RepliedComment repliedComment) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.isLike = isLike;
        this.rootCommentId = rootCommentId;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.linkInfoList = linkInfoList;
        this.tagLabels = tagLabels;
        this.repliedUserInfo = repliedUserInfo;
        this.attachmentList = attachmentList;
        this.repliedComment = repliedComment;
    }

    /**
     * Emits fields in ascending tag order. Worked case: new ReplyFeed("f", "t", 5L, actor) writes
     * tags 0 to 3, then tags 4 to 6 and 10 to 12 because their defaults are "" rather than null,
     * and tags 7 to 9 for the primitives, so tags 0 to 12 all go out while 13, 14, 15, 19 and 20
     * stay absent because those fields are null.
     */
    public void writeTo(JceOutputStream stream) {
        stream.write(this.feedId, 0);
        stream.write(this.content, 1);
        stream.write(this.time, 2);
        stream.write(this.userInfo, 3);
        if (null != this.parentCommentId) {
            stream.write(this.parentCommentId, 4);
        }

        if (null != this.seq) {
            stream.write(this.seq, 5);
        }

        if (null != this.dataKey) {
            stream.write(this.dataKey, 6);
        }

        stream.write(this.commentCount, 7);
        stream.write(this.likeCount, 8);
        stream.write(this.isLike, 9);
        if (null != this.rootCommentId) {
            stream.write(this.rootCommentId, 10);
        }

        if (null != this.reportKey) {
            stream.write(this.reportKey, 11);
        }

        if (null != this.reportParams) {
            stream.write(this.reportParams, 12);
        }

        if (null != this.linkInfoList) {
            stream.write(this.linkInfoList, 13);
        }

        if (null != this.tagLabels) {
            stream.write(this.tagLabels, 14);
        }

        if (null != this.repliedUserInfo) {
            stream.write(this.repliedUserInfo, 15);
        }

        // The tag numbers jump from 15 to 19, and tags 16 to 18 are neither written nor read here.
        // A tag, not a field's position, identifies it in the stream, so writeTo and readFrom must
        // keep using 19 and 20 for these two fields, and any added field needs the same tag in
        // both methods.
        if (null != this.attachmentList) {
            stream.write(this.attachmentList, 19);
        }

        if (null != this.repliedComment) {
            stream.write(this.repliedComment, 20);
        }

    }

    /**
     * Reads in the same ascending tag order writeTo uses; tags 0 to 3 are required, so a stream
     * missing any of them fails to decode, while tags 4 to 20 may be absent.
     */
    public void readFrom(JceInputStream stream) {
        this.feedId = stream.readString(0, true);
        this.content = stream.readString(1, true);
        this.time = stream.read(this.time, 2, true);
        // The shared cache_userInfo is passed only as a type template and the result is cast back
        // to ActorInfo; the list and struct reads below follow the same pattern.
        this.userInfo = (ActorInfo) stream.read(cache_userInfo, 3, true);
        this.parentCommentId = stream.readString(4, false);
        this.seq = stream.readString(5, false);
        this.dataKey = stream.readString(6, false);
        this.commentCount = stream.read(this.commentCount, 7, false);
        this.likeCount = stream.read(this.likeCount, 8, false);
        this.isLike = stream.read(this.isLike, 9, false);
        this.rootCommentId = stream.readString(10, false);
        this.reportKey = stream.readString(11, false);
        this.reportParams = stream.readString(12, false);
        // Raw ArrayList casts are unchecked at compile time; the element type rests on the sample
        // element in each template list.
        this.linkInfoList = (ArrayList) stream.read(cache_linkInfoList, 13, false);
        this.tagLabels = (ArrayList) stream.read(cache_tagLabels, 14, false);
        this.repliedUserInfo = (ActorInfo) stream.read(cache_repliedUserInfo, 15, false);
        this.attachmentList = (ArrayList) stream.read(cache_attachmentList, 19, false);
        this.repliedComment = (RepliedComment) stream.read(cache_repliedComment, 20, false);
    }

    /**
     * Appends every field in declaration order; null fields print as "null" and lists and nested
     * structs print through their own toString, so output can grow large for a feed with many
     * attachments.
     */
    public String toString() {
        return (new StringBuilder()).append("ReplyFeed { feedId= ").append(this.feedId).append(",content= ").append(this.content).append(",time= ").append(this.time).append(",userInfo= ").append(this.userInfo).append(",parentCommentId= ").append(this.parentCommentId).append(",seq= ").append(this.seq).append(",dataKey= ").append(this.dataKey).append(",commentCount= ").append(this.commentCount).append(",likeCount= ").append(this.likeCount).append(",isLike= ").append(this.isLike).append(",rootCommentId= ").append(this.rootCommentId).append(",reportKey= ").append(this.reportKey).append(",reportParams= ").append(this.reportParams).append(",linkInfoList= ").append(this.linkInfoList).append(",tagLabels= ").append(this.tagLabels).append(",repliedUserInfo= ").append(this.repliedUserInfo).append(",attachmentList= ").append(this.attachmentList).append(",repliedComment= ").append(this.repliedComment).append(" }").toString();
    }
}
