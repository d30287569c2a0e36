/*
 * Paged decoration-list response with an error code, an optional message, a next-page cursor, a
 * more-pages flag and the DecorationInfo entries under JCE tags 0 to 4. writeTo skips each null
 * reference field, and readFrom treats every tag except 0 as optional. So an encoding that holds
 * only the error code still decodes.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetDecorationListResponse extends JceStruct {
    public int errCode = 0;

    public String errMsg = "";

    public String pageContext = "";

    /**
     * This defaults to true. Since readFrom passes the current value for tag 3, a response without
     * that tag, decoded into a new object, still says another page exists.
     */
    public boolean hasNextPage = true;

    public ArrayList<DecorationInfo> decorationList = null;

    public GetDecorationListResponse() {

    }

    public GetDecorationListResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetDecorationListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetDecorationListResponse(int errCode, String errMsg, String pageContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
    }

    public GetDecorationListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public GetDecorationListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage, ArrayList<DecorationInfo> decorationList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.decorationList = decorationList;
    }

    /**
     * The tag numbers must stay in step with readFrom. The reader locates fields by tag, so a new
     * field needs the next unused tag rather than a reused one.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (null != this.errMsg) {
            _os.write(this.errMsg, 1);
        }
        if (null != this.pageContext) {
            _os.write(this.pageContext, 2);
        }
        _os.write(this.hasNextPage, 3);
        if (null != this.decorationList) {
            _os.write(this.decorationList, 4);
        }
    }

    /**
     * One-element prototype list that fixes DecorationInfo as the element type decoded for tag 4.
     */
    static ArrayList<DecorationInfo> cache_decorationList = new ArrayList<>();

    static {
        DecorationInfo info = new DecorationInfo();
        cache_decorationList.add(info);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, false);
        this.pageContext = _is.readString(2, false);
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        this.decorationList = (ArrayList<DecorationInfo>) _is.read(cache_decorationList, 4, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetDecorationListResponse { ");
        ret.append("errCode= ").append(this.errCode).append(",");
        ret.append("errMsg= ").append(this.errMsg).append(",");
        ret.append("pageContext= ").append(this.pageContext).append(",");
        ret.append("hasNextPage= ").append(this.hasNextPage).append(",");
        ret.append("decorationList= ").append(this.decorationList);
        ret.append(" }");
        return ret.toString();
    }
}
