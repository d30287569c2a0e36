/*
 * Response to a category list request, made of an error code, an error message and an optional
 * list of CategoryInfo under JCE tags 0, 1 and 2. writeTo and readFrom must agree on each field's
 * tag, because the reader finds fields by tag and not by position. errCode and errMsg are required
 * when reading, while the list may be absent. The static single-element list gives the decoder the
 * element type it needs for tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetCategoryListResponse extends JceStruct {
    public int errCode = 0;

    public String errMsg = "";

    public ArrayList<CategoryInfo> categoryInfoList = null;

    public GetCategoryListResponse() {

    }

    public GetCategoryListResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetCategoryListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetCategoryListResponse(int errCode, String errMsg, ArrayList<CategoryInfo> categoryInfoList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.categoryInfoList = categoryInfoList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
        // The list is optional on the wire, so a null list is simply left out, and readFrom reads
        // tag 2 as not required to match.
        if (null != this.categoryInfoList) {
            _os.write(this.categoryInfoList, 2);
        }
    }

    /**
     * Template holding one empty CategoryInfo. The JCE reader looks at a list's first element to
     * know which struct to build for each decoded entry, so that entry has to stay in place. Every
     * instance shares this list.
     */
    static ArrayList<CategoryInfo> cache_categoryInfoList = new ArrayList<>();

    static {
        CategoryInfo info = new CategoryInfo();
        cache_categoryInfoList.add(info);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.categoryInfoList = (ArrayList<CategoryInfo>) _is.read(cache_categoryInfoList, 2, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetCategoryListResponse { ");
        ret.append("errCode= ").append(this.errCode).append(",");
        ret.append("errMsg= ").append(this.errMsg).append(",");
        ret.append("categoryInfoList= ").append(this.categoryInfoList);
        ret.append(" }");
        return ret.toString();
    }
}
