/*
 * Request message carrying one integer, materialType, in the JCE tagged binary format. writeTo
 * puts it under tag 0, and readFrom reads tag 0 back as required, so an encoding that lacks it
 * fails to decode instead of quietly keeping 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCategoryListRequest extends JceStruct {
    public int materialType = 0;

    public GetCategoryListRequest() {

    }

    public GetCategoryListRequest(int materialType) {
        this.materialType = materialType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.materialType, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.materialType = _is.read(this.materialType, 0, true);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetCategoryListRequest { ");
        ret.append("materialType= ").append(this.materialType);
        ret.append(" }");
        return ret.toString();
    }
}
