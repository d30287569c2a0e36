/*
 * Holds one page of template lines, with paging state, a result code and an optional banner, as a
 * JCE struct that writeTo encodes and readFrom decodes under fixed tags 0 to 5. The two methods
 * must give each field the same tag, or peers on the other end will misread it. The static cache
 * objects are shared prototypes that readFrom passes to the JCE reader, so that it knows which
 * list element and struct types to build.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TemplateListResponse extends JceStruct {

    public int errCode = 0;
    public String errMsg = "";
    public String pageContext = "";
    /**
     * Defaults to true, and readFrom passes the current value as the fallback for tag 3. A fresh
     * object decoded from a message without that tag therefore keeps true.
     */
    public boolean hasNextPage = true;
    public ArrayList<TempletLine> templateList = null;
    public TemplateBanner banner = null;

    public TemplateListResponse() {

    }

    public TemplateListResponse(int errCode) {
        this.errCode = errCode;
    }

    public TemplateListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public TemplateListResponse(int errCode, String errMsg, String pageContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
    }

    public TemplateListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public TemplateListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage,
            ArrayList<TempletLine> templateList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.templateList = templateList;
    }

    public TemplateListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage,
            ArrayList<TempletLine> templateList, TemplateBanner banner) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.templateList = templateList;
        this.banner = banner;
    }

    /**
     * errCode, errMsg and hasNextPage are always written. pageContext, templateList and banner are
     * written only when non-null, so a null field goes out as an absent tag rather than an empty
     * value.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        _os.write(errMsg, 1);
        if (null != pageContext) {
            _os.write(pageContext, 2);
        }
        _os.write(hasNextPage, 3);
        if (null != templateList) {
            _os.write(templateList, 4);
        }
        if (null != banner) {
            _os.write(banner, 5);
        }
    }

    /**
     * Shared prototypes used only as type hints for decoding. The one-element list tells the
     * reader that tag 4 holds TempletLine structs.
     */
    static ArrayList<TempletLine> cache_templateList;
    static TemplateBanner cache_banner;

    static {
        cache_templateList = new ArrayList<TempletLine>();
        TempletLine line = new TempletLine();
        cache_templateList.add(line);
        cache_banner = new TemplateBanner();
    }

    /**
     * Tags 0 and 1 are read as required, so the JCE reader raises a decode error if either is
     * missing. The other tags are optional. For primitives, the current field value is returned
     * when the tag is absent.
     */
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.pageContext = _is.readString(2, false);
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        this.templateList = (ArrayList<TempletLine>) _is.read(TemplateListResponse.cache_templateList, 4, false);
        this.banner = (TemplateBanner) _is.read(TemplateListResponse.cache_banner, 5, false);
    }

    public String toString() {
        StringBuilder _sb = new StringBuilder("TemplateListResponse { ");
        _sb.append("errCode= ");
        _sb.append(this.errCode);
        _sb.append(",errMsg= ");
        _sb.append(this.errMsg);
        _sb.append(",pageContext= ");
        _sb.append(this.pageContext);
        _sb.append(",hasNextPage= ");
        _sb.append(this.hasNextPage);
        _sb.append(",templateList= ");
        _sb.append(this.templateList);
        _sb.append(",banner= ");
        _sb.append(this.banner);
        _sb.append(" }");

        return _sb.toString();
    }
}
