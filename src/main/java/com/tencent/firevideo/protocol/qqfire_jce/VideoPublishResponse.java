/*
 * Holds the reply to a video publish call and converts it to and from the JCE tagged binary
 * format. writeTo emits the four fields under tags 0 to 3, and readFrom reads the same tags back
 * in the same order. errCode and errMsg are marked required on read, while shareItem and
 * auditStrategy are optional. The static cache_shareItem instance is handed to the stream as the
 * template for decoding the nested ShareItem. The constructors differ only in how many leading
 * fields they set.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoPublishResponse extends JceStruct {
    /**
     * Shared template that readFrom passes to the stream so tag 2 is decoded as a ShareItem; it is
     * built once, when the class loads.
     */
    static ShareItem cache_shareItem;
    public int auditStrategy;
    public int errCode;
    public String errMsg;
    public ShareItem shareItem;

    static {
        cache_shareItem = new ShareItem();
    }

    /**
     * Every constructor first resets all four fields to their defaults (0, "", null, 0) and then
     * copies its arguments, so any field that is not passed keeps its default.
     */
    public VideoPublishResponse() {
        this.errCode = 0;
        this.errMsg = "";
        this.shareItem = null;
        this.auditStrategy = 0;
    }

    public VideoPublishResponse(int errCode) {
        this.errCode = 0;
        this.errMsg = "";
        this.shareItem = null;
        this.auditStrategy = 0;
        this.errCode = errCode;
    }

    public VideoPublishResponse(int errCode, String errMsg) {
        this.errCode = 0;
        this.errMsg = "";
        this.shareItem = null;
        this.auditStrategy = 0;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public VideoPublishResponse(int errCode, String errMsg, ShareItem shareItem) {
        this.errCode = 0;
        this.errMsg = "";
        this.shareItem = null;
        this.auditStrategy = 0;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.shareItem = shareItem;
    }

    public VideoPublishResponse(int errCode, String errMsg, ShareItem shareItem, int auditStrategy) {
        this.errCode = 0;
        this.errMsg = "";
        this.shareItem = null;
        this.auditStrategy = 0;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.shareItem = shareItem;
        this.auditStrategy = auditStrategy;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
        // shareItem is the only field here that can be null, so tag 2 is left out when it is
        // unset, and readFrom treats that tag as optional.
        if (this.shareItem != null) {
            _os.write(this.shareItem, 2);
        }
        _os.write(this.auditStrategy, 3);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.shareItem = (ShareItem) _is.read(cache_shareItem, 2, false);
        // The current auditStrategy is passed as the value to keep when tag 3 is absent, so a
        // fresh object decoding a reply without tag 3 stays at 0.
        this.auditStrategy = _is.read(this.auditStrategy, 3, false);
    }

    public String toString() {
        return "VideoPublishResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",shareItem= " + this.shareItem + ",auditStrategy= " + this.auditStrategy + " }";
    }
}
