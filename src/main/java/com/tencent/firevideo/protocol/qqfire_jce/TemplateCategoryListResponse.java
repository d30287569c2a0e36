/*
 * Carries a result code and message, a continuation string, a more-pages flag and a list of
 * TempletLine entries as a JCE struct under tags 0 to 4. writeTo writes errCode, errMsg and
 * hasNextPage every time and the other two only when non-null; readFrom requires tags 0 and 1 and
 * treats the rest as optional. The static list prototype tells the decoder the element type for
 * tag 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TemplateCategoryListResponse extends JceStruct {
    static ArrayList<TempletLine> cache_categoryList = new ArrayList<>();

    public int errCode = 0;

    public String errMsg = "";

    public String pageContext = "";

    /**
     * Starts true, and readFrom passes the current value as the fallback for tag 3, so decoding a
     * stream without that tag into a fresh instance leaves it true rather than false.
     */
    public boolean hasNextPage = true;

    public ArrayList<TempletLine> categoryList = null;

    // Prototype element used by JceInputStream to decode the list field
    static {
        TempletLine line = new TempletLine();
        cache_categoryList.add(line);
    }

    public TemplateCategoryListResponse() {

    }

    public TemplateCategoryListResponse(int errCode) {
        this.errCode = errCode;
    }

    public TemplateCategoryListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public TemplateCategoryListResponse(int errCode, String errMsg, String pageContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
    }

    public TemplateCategoryListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public TemplateCategoryListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage, ArrayList<TempletLine> categoryList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.categoryList = categoryList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        // Written without a null check, matching readFrom, which requires tag 1, so errMsg is
        // expected to be non-null here.
        _os.write(this.errMsg, 1);
        if (null != this.pageContext) {
            _os.write(this.pageContext, 2);
        }
        _os.write(this.hasNextPage, 3);
        if (null != this.categoryList) {
            _os.write(this.categoryList, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.pageContext = _is.readString(2, false);
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        // Unchecked cast: the list's element type comes from the single TempletLine in
        // cache_categoryList.
        this.categoryList = (ArrayList<TempletLine>) _is.read(cache_categoryList, 4, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("TemplateCategoryListResponse { ");
        ret.append("errCode= ").append(this.errCode).append(",");
        ret.append("errMsg= ").append(this.errMsg).append(",");
        ret.append("pageContext= ").append(this.pageContext).append(",");
        ret.append("hasNextPage= ").append(this.hasNextPage).append(",");
        ret.append("categoryList= ").append(this.categoryList);
        ret.append(" }");
        return ret.toString();
    }

}
