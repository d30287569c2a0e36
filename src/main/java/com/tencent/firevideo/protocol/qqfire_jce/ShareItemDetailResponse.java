/*
 * Reply to a share-detail request. It holds an int errCode under tag 0, which decoding requires,
 * and an optional ShareItem under tag 1, which writeTo leaves out when it is null. cache_shareItem
 * is a blank ShareItem shared as the struct type sample for decoding tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ShareItemDetailResponse extends JceStruct {

    static ShareItem cache_shareItem;

    static {
        cache_shareItem = new ShareItem();
    }

    public int errCode = 0;
    public ShareItem shareItem = null;

    public ShareItemDetailResponse() {

    }

    public ShareItemDetailResponse(int errCode) {
        this.errCode = errCode;
    }

    public ShareItemDetailResponse(int errCode, ShareItem shareItem) {
        this.errCode = errCode;
        this.shareItem = shareItem;
    }

    public void writeTo(JceOutputStream _os) {
        // errCode is always written, so the required read at tag 0 finds it.
        _os.write(this.errCode, 0);
        if (null != this.shareItem) {
            _os.write(this.shareItem, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // Tag 1 is optional. The cached blank ShareItem tells the decoder which struct type to
        // build, and the result is cast back.
        this.shareItem = (ShareItem) _is.read(cache_shareItem, 1, false);
    }

    public String toString() {
        return "ShareItemDetailResponse { errCode= " + this.errCode + ",shareItem= " + this.shareItem + " }";
    }

}
