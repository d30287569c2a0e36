/*
 * Reply with an error code and message at tags 0 and 1, both required on read, and a nested
 * CategoryInfo struct at tag 2, which is optional. A null category is skipped on write, so the
 * nested struct appears on the wire only when set.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCategoryInfoResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";
    public CategoryInfo category = null;

    public GetCategoryInfoResponse() {
    }

    public GetCategoryInfoResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetCategoryInfoResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetCategoryInfoResponse(int errCode, String errMsg, CategoryInfo category) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.category = category;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
        if (this.category != null)
            _os.write(this.category, 2);
    }

    /**
     * This static instance is shared by all responses and is passed to the stream's struct read to
     * name the type to decode into for tag 2. The cast on the result in readFrom relies on that
     * type.
     */
    static CategoryInfo cache_category = new CategoryInfo();

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        // category starts null and writeTo omits it when null, so code reading this response must
        // allow category to be null.
        this.category = (CategoryInfo) _is.read(cache_category, 2, false);
    }

    public String toString() {
        return "GetCategoryInfoResponse { errCode= " + this.errCode + "," + "errMsg= " + this.errMsg + "," + "category= " + this.category + " }";
    }

}
