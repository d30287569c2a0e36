/*
 * Holds one bullet-screen comment as a JceStruct with sixteen public fields, each bound to a fixed
 * tag from 0 to 15. writeTo emits the fields in ascending tag order and skips any String field
 * that is null. readFrom pulls the same tags back and treats every one as optional, so a message
 * that lacks some tags still decodes. The constructors only preset leading fields, and callers may
 * also assign the public fields directly before writing. equals and hashCode look at ddwCommentId
 * alone, so two objects with the same ID but different text compare equal.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 弹幕评论
 */
public final class DMComment extends JceStruct {
    //评论ID
    public long ddwCommentId = 0L;

    /**
     * Wire tag 1. writeTo always writes it, readFrom reads it as optional, and neither equals nor
     * hashCode looks at it.
     */
    public long ddwTargetId = 0L;

    //评论内容
    public String sContent = "";

    //用户QQ号
    public long ddwUin = 0L;

    //是否与用户是好友
    public int dwIsFriend = 0;

    /**
     * Wire tag 5, an int that writeTo always writes, even when it is zero.
     */
    public int dwIsOp = 0;

    //是否是自己
    public int dwIsSelf = 0;

    //发表评论的视频时间点
    public int dwTimePoint = 0;

    //点赞数量
    public int dwUpCount = 0;

    //发帖时间
    public long ddwPostTime = 0L;

    /**
     * Wire tag 10. When this field is null, writeTo leaves the tag out entirely rather than
     * writing an empty string, so the receiver sees it as absent.
     */
    public String strNickName = "";

    /**
     * Wire tag 11, with the same null-skip rule as the other String fields.
     */
    public String strHeadUrl = "";

    /**
     * Wire tag 12, left out of the output when null.
     */
    public String strQQHeadUrl = "";

    /**
     * Wire tag 13, left out of the output when null.
     */
    public String strGiftUrl = "";

    /**
     * Wire tag 14, an int that is always written, sitting between the nullable strings on tags 13
     * and 15.
     */
    public int dwFirstTag = 0;

    /**
     * Wire tag 15 is the highest tag in use. A new field needs an unused tag, written in writeTo
     * and read in readFrom under the same number.
     */
    public String highlightColor = "";

    /**
     * Leaves every field at its declared default (zeros and empty strings), which readFrom then
     * overwrites tag by tag. The sample list in DMCommentListResponse builds its element this way.
     */
    public DMComment() {
    }

    /**
     * Each longer overload sets one more leading field in declaration order. A call with N
     * arguments fills the first N fields and leaves the rest at their defaults.
     */
    public DMComment(long ddwCommentId) {
        this.ddwCommentId = ddwCommentId;
    }

    public DMComment(long ddwCommentId, long ddwTargetId) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
    }

    /**
     * String arguments are stored as given. Passing null for sContent makes writeTo drop tag 2.
     */
    public DMComment(long ddwCommentId, long ddwTargetId, String sContent) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
    }

    /**
     * The ten-argument form stops at ddwPostTime, so every String field from strNickName on keeps
     * its empty default and is still written.
     */
    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount, long ddwPostTime) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
        this.ddwPostTime = ddwPostTime;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount, long ddwPostTime, String strNickName) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
        this.ddwPostTime = ddwPostTime;
        this.strNickName = strNickName;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount, long ddwPostTime, String strNickName, String strHeadUrl) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
        this.ddwPostTime = ddwPostTime;
        this.strNickName = strNickName;
        this.strHeadUrl = strHeadUrl;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount, long ddwPostTime, String strNickName, String strHeadUrl, String strQQHeadUrl) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
        this.ddwPostTime = ddwPostTime;
        this.strNickName = strNickName;
        this.strHeadUrl = strHeadUrl;
        this.strQQHeadUrl = strQQHeadUrl;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount, long ddwPostTime, String strNickName, String strHeadUrl, String strQQHeadUrl, String strGiftUrl) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
        this.ddwPostTime = ddwPostTime;
        this.strNickName = strNickName;
        this.strHeadUrl = strHeadUrl;
        this.strQQHeadUrl = strQQHeadUrl;
        this.strGiftUrl = strGiftUrl;
    }

    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount, long ddwPostTime, String strNickName, String strHeadUrl, String strQQHeadUrl, String strGiftUrl, int dwFirstTag) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
        this.ddwPostTime = ddwPostTime;
        this.strNickName = strNickName;
        this.strHeadUrl = strHeadUrl;
        this.strQQHeadUrl = strQQHeadUrl;
        this.strGiftUrl = strGiftUrl;
        this.dwFirstTag = dwFirstTag;
    }

    /**
     * The only constructor that sets all sixteen fields, in the same order as tags 0 to 15.
     */
    public DMComment(long ddwCommentId, long ddwTargetId, String sContent, long ddwUin, int dwIsFriend, int dwIsOp, int dwIsSelf, int dwTimePoint, int dwUpCount, long ddwPostTime, String strNickName, String strHeadUrl, String strQQHeadUrl, String strGiftUrl, int dwFirstTag, String highlightColor) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.sContent = sContent;
        this.ddwUin = ddwUin;
        this.dwIsFriend = dwIsFriend;
        this.dwIsOp = dwIsOp;
        this.dwIsSelf = dwIsSelf;
        this.dwTimePoint = dwTimePoint;
        this.dwUpCount = dwUpCount;
        this.ddwPostTime = ddwPostTime;
        this.strNickName = strNickName;
        this.strHeadUrl = strHeadUrl;
        this.strQQHeadUrl = strQQHeadUrl;
        this.strGiftUrl = strGiftUrl;
        this.dwFirstTag = dwFirstTag;
        this.highlightColor = highlightColor;
    }

    /**
     * Writes the fields in ascending tag order. Each tag number here must match the one used for
     * the same field in readFrom, or a decoded value lands in the wrong member.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ddwCommentId, 0);
        _os.write(this.ddwTargetId, 1);
        // A null String is skipped rather than written. The numeric fields have no such check, so
        // they are always present in the output.
        if (null != this.sContent) {
            _os.write(this.sContent, 2);
        }
        // ddwUin is written as a long under tag 3, right after the optional content on tag 2.
        _os.write(this.ddwUin, 3);
        _os.write(this.dwIsFriend, 4);
        _os.write(this.dwIsOp, 5);
        _os.write(this.dwIsSelf, 6);
        _os.write(this.dwTimePoint, 7);
        _os.write(this.dwUpCount, 8);
        _os.write(this.ddwPostTime, 9);
        if (null != this.strNickName) {
            _os.write(this.strNickName, 10);
        }
        if (null != this.strHeadUrl) {
            _os.write(this.strHeadUrl, 11);
        }
        if (null != this.strQQHeadUrl) {
            _os.write(this.strQQHeadUrl, 12);
        }
        if (null != this.strGiftUrl) {
            _os.write(this.strGiftUrl, 13);
        }
        // dwFirstTag is written even when it is zero, unlike the neighbouring strings, which are
        // skipped only when null.
        _os.write(this.dwFirstTag, 14);
        // highlightColor is the last field written. It follows the same null-skip rule as tags 2
        // and 10 to 13.
        if (null != this.highlightColor) {
            _os.write(this.highlightColor, 15);
        }
    }

    /**
     * Every tag is read with the required flag false, so a stream lacking any of them still
     * decodes. For the numeric reads, the current field value is passed in as the fallback.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.ddwCommentId = _is.read(this.ddwCommentId, 0, false);
        this.ddwTargetId = _is.read(this.ddwTargetId, 1, false);
        // String reads take no fallback argument, unlike the numeric reads, so the empty-string
        // defaults are not passed to the stream here.
        this.sContent = _is.readString(2, false);
        this.ddwUin = _is.read(this.ddwUin, 3, false);
        this.dwIsFriend = _is.read(this.dwIsFriend, 4, false);
        this.dwIsOp = _is.read(this.dwIsOp, 5, false);
        this.dwIsSelf = _is.read(this.dwIsSelf, 6, false);
        this.dwTimePoint = _is.read(this.dwTimePoint, 7, false);
        this.dwUpCount = _is.read(this.dwUpCount, 8, false);
        this.ddwPostTime = _is.read(this.ddwPostTime, 9, false);
        this.strNickName = _is.readString(10, false);
        this.strHeadUrl = _is.readString(11, false);
        this.strQQHeadUrl = _is.readString(12, false);
        this.strGiftUrl = _is.readString(13, false);
        // dwFirstTag is read between two string tags. The order of these calls follows the tag
        // numbers, just as in writeTo.
        this.dwFirstTag = _is.read(this.dwFirstTag, 14, false);
        this.highlightColor = _is.readString(15, false);
    }

    /**
     * Lists every field in tag order as "name= value", separated by commas. A null String shows as
     * the text null, because StringBuilder.append prints a null String that way. A default object
     * begins "DMComment { ddwCommentId= 0,ddwTargetId= 0,sContent= ,".
     */
    @Override
    public String toString() {
        StringBuilder _sb = new StringBuilder();
        _sb.append("DMComment { ");
        _sb.append("ddwCommentId= ");
        _sb.append(this.ddwCommentId);
        _sb.append(",");
        _sb.append("ddwTargetId= ");
        _sb.append(this.ddwTargetId);
        _sb.append(",");
        _sb.append("sContent= ");
        _sb.append(this.sContent);
        _sb.append(",");
        _sb.append("ddwUin= ");
        _sb.append(this.ddwUin);
        _sb.append(",");
        _sb.append("dwIsFriend= ");
        _sb.append(this.dwIsFriend);
        _sb.append(",");
        _sb.append("dwIsOp= ");
        _sb.append(this.dwIsOp);
        _sb.append(",");
        _sb.append("dwIsSelf= ");
        _sb.append(this.dwIsSelf);
        _sb.append(",");
        _sb.append("dwTimePoint= ");
        _sb.append(this.dwTimePoint);
        _sb.append(",");
        _sb.append("dwUpCount= ");
        _sb.append(this.dwUpCount);
        _sb.append(",");
        _sb.append("ddwPostTime= ");
        _sb.append(this.ddwPostTime);
        _sb.append(",");
        _sb.append("strNickName= ");
        _sb.append(this.strNickName);
        _sb.append(",");
        _sb.append("strHeadUrl= ");
        _sb.append(this.strHeadUrl);
        _sb.append(",");
        _sb.append("strQQHeadUrl= ");
        _sb.append(this.strQQHeadUrl);
        _sb.append(",");
        _sb.append("strGiftUrl= ");
        _sb.append(this.strGiftUrl);
        _sb.append(",");
        _sb.append("dwFirstTag= ");
        _sb.append(this.dwFirstTag);
        _sb.append(",");
        _sb.append("highlightColor= ");
        _sb.append(this.highlightColor);
        _sb.append(" }");
        return _sb.toString();
    }

    /**
     * Two DMComments are equal when their ddwCommentId values match, whatever the other fifteen
     * fields hold. For example, two objects with ID 7 and different sContent are equal, so a
     * HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here. Because the class is
        // final, no subclass can reach this check.
        if (!(_o instanceof DMComment)) {
            return false;
        }
        DMComment _o2 = (DMComment) _o;
        if (this.ddwCommentId == _o2.ddwCommentId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Folds the 64-bit ID into 32 bits by XOR-ing its high and low halves. For ID 0x100000002, the
     * halves 1 and 2 give a hash of 3; equal IDs always give equal hashes.
     */
    @Override
    public int hashCode() {
        // 与 equals 一致，只按评论ID计算
        return (int) (this.ddwCommentId ^ (this.ddwCommentId >>> 32));
    }
}
