/*
 * Request carrying one categoryId string at tag 0, which readFrom requires. writeTo writes it with
 * no null check, unlike the optional strings in the other request types.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCategoryInfoRequest extends JceStruct {
    public String categoryId = "";

    public GetCategoryInfoRequest() {
    }

    public GetCategoryInfoRequest(String categoryId) {
        this.categoryId = categoryId;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.categoryId, 0);
    }

    public void readFrom(JceInputStream _is) {
        this.categoryId = _is.readString(0, true);
    }

    public String toString() {
        return "GetCategoryInfoRequest { categoryId= " + this.categoryId + " }";
    }

}
