/*
 * Describes a comment post for a piece of content. It holds the content key, the text sContent,
 * the long dwTimePoint, the strRichId string, the int dwLiveWatchBack, and the strNickName and
 * strHeadUrl strings. The overloaded constructors each fill a growing prefix of these fields in
 * tag order and leave the rest at their initializers. writeTo emits tags 0 to 6 in order, skipping
 * any string after the key that is null. readFrom reads the tags back and requires only the
 * content key.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMPostCommentRequest extends JceStruct {
    /**
     * Tag 0 is written unconditionally, and it is the only field readFrom treats as required.
     */
    public String DMContentKey = "";
    public String sContent = "";
    public long dwTimePoint = 0;
    public String strRichId = "";
    public int dwLiveWatchBack = 0;
    public String strNickName = "";
    public String strHeadUrl = "";

    public DMPostCommentRequest() {
    }

    public DMPostCommentRequest(String DMContentKey) {
        this.DMContentKey = DMContentKey;
    }

    public DMPostCommentRequest(String DMContentKey, String sContent) {
        this.DMContentKey = DMContentKey;
        this.sContent = sContent;
    }

    public DMPostCommentRequest(String DMContentKey, String sContent, long dwTimePoint) {
        this.DMContentKey = DMContentKey;
        this.sContent = sContent;
        this.dwTimePoint = dwTimePoint;
    }

    public DMPostCommentRequest(String DMContentKey, String sContent, long dwTimePoint, String strRichId) {
        this.DMContentKey = DMContentKey;
        this.sContent = sContent;
        this.dwTimePoint = dwTimePoint;
        this.strRichId = strRichId;
    }

    public DMPostCommentRequest(String DMContentKey, String sContent, long dwTimePoint, String strRichId, int dwLiveWatchBack) {
        this.DMContentKey = DMContentKey;
        this.sContent = sContent;
        this.dwTimePoint = dwTimePoint;
        this.strRichId = strRichId;
        this.dwLiveWatchBack = dwLiveWatchBack;
    }

    public DMPostCommentRequest(String DMContentKey, String sContent, long dwTimePoint, String strRichId, int dwLiveWatchBack, String strNickName) {
        this.DMContentKey = DMContentKey;
        this.sContent = sContent;
        this.dwTimePoint = dwTimePoint;
        this.strRichId = strRichId;
        this.dwLiveWatchBack = dwLiveWatchBack;
        this.strNickName = strNickName;
    }

    public DMPostCommentRequest(String DMContentKey, String sContent, long dwTimePoint, String strRichId, int dwLiveWatchBack, String strNickName, String strHeadUrl) {
        this.DMContentKey = DMContentKey;
        this.sContent = sContent;
        this.dwTimePoint = dwTimePoint;
        this.strRichId = strRichId;
        this.dwLiveWatchBack = dwLiveWatchBack;
        this.strNickName = strNickName;
        this.strHeadUrl = strHeadUrl;
    }

    /**
     * Tags 2 and 4 are primitives and are always written, while each string after the key is
     * written only when non-null. For example, with strRichId set to null the stream holds tags 0,
     * 1, 2, 4, 5 and 6, and the reader sees tag 3 as absent.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.DMContentKey, 0);
        if (this.sContent != null) {
            jceOutputStream.write(this.sContent, 1);
        }
        jceOutputStream.write(this.dwTimePoint, 2);
        if (this.strRichId != null) {
            jceOutputStream.write(this.strRichId, 3);
        }
        jceOutputStream.write(this.dwLiveWatchBack, 4);
        if (this.strNickName != null) {
            jceOutputStream.write(this.strNickName, 5);
        }
        if (this.strHeadUrl != null) {
            jceOutputStream.write(this.strHeadUrl, 6);
        }
    }

    /**
     * Every tag after 0 is optional, so a stream carrying only tags 0 and 1 still decodes. The
     * primitives then keep their current values, which are 0 on a fresh object.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.DMContentKey = jceInputStream.readString(0, true);
        // Strings are read without a fallback argument, so their "" initializers are not carried
        // through a missing tag the way the primitive defaults are.
        this.sContent = jceInputStream.readString(1, false);
        this.dwTimePoint = jceInputStream.read(this.dwTimePoint, 2, false);
        this.strRichId = jceInputStream.readString(3, false);
        this.dwLiveWatchBack = jceInputStream.read(this.dwLiveWatchBack, 4, false);
        this.strNickName = jceInputStream.readString(5, false);
        this.strHeadUrl = jceInputStream.readString(6, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "DMPostCommentRequest { DMContentKey= " + this.DMContentKey + ",sContent= " + this.sContent + ",dwTimePoint= " + this.dwTimePoint + ",strRichId= " + this.strRichId + ",dwLiveWatchBack= " + this.dwLiveWatchBack + ",strNickName= " + this.strNickName + ",strHeadUrl= " + this.strHeadUrl + " }";
    }
}
