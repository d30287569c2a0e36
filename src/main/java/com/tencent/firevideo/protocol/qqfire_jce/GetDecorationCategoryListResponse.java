/*
 * Response carrying a decoration category list plus an error code, an error message, an int
 * version and a long timestamp under JCE tags 0 to 4. Only errCode is read as required. errMsg and
 * categoryList are left out of the output when null, while version and timestamp, being
 * primitives, are always written. The static template list fixes the element type decoded for tag
 * 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetDecorationCategoryListResponse extends JceStruct {
    public int errCode = 0;

    public String errMsg = "";

    public int version = 0;

    public long timestamp = 0L;

    public ArrayList<DecorationCategory> categoryList = null;

    public GetDecorationCategoryListResponse() {

    }

    public GetDecorationCategoryListResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetDecorationCategoryListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetDecorationCategoryListResponse(int errCode, String errMsg, int version) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.version = version;
    }

    public GetDecorationCategoryListResponse(int errCode, String errMsg, int version, long timestamp) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.version = version;
        this.timestamp = timestamp;
    }

    public GetDecorationCategoryListResponse(int errCode, String errMsg, int version, long timestamp, ArrayList<DecorationCategory> categoryList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.version = version;
        this.timestamp = timestamp;
        this.categoryList = categoryList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        // Here errMsg is optional: a null message is omitted instead of written, and readFrom
        // reads tag 1 as not required.
        if (null != this.errMsg) {
            _os.write(this.errMsg, 1);
        }
        _os.write(this.version, 2);
        _os.write(this.timestamp, 3);
        if (null != this.categoryList) {
            _os.write(this.categoryList, 4);
        }
    }

    /**
     * Template list with one DecorationCategory, so the reader knows which struct type to build
     * for each entry under tag 4.
     */
    static ArrayList<DecorationCategory> cache_categoryList = new ArrayList<>();

    static {
        DecorationCategory category = new DecorationCategory();
        cache_categoryList.add(category);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, false);
        this.version = _is.read(this.version, 2, false);
        // The long overload is picked by the type of the default argument. A missing tag 3 keeps
        // the current timestamp, which is 0L on a fresh object.
        this.timestamp = _is.read(this.timestamp, 3, false);
        this.categoryList = (ArrayList<DecorationCategory>) _is.read(cache_categoryList, 4, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetDecorationCategoryListResponse { ");
        ret.append("errCode= ").append(this.errCode).append(",");
        ret.append("errMsg= ").append(this.errMsg).append(",");
        ret.append("version= ").append(this.version).append(",");
        ret.append("timestamp= ").append(this.timestamp).append(",");
        ret.append("categoryList= ").append(this.categoryList);
        ret.append(" }");
        return ret.toString();
    }
}
