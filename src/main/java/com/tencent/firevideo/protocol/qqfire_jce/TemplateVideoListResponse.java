/*
 * Holds one page of television boards for a template, with paging state, a result code, an
 * optional banner and a template status, as a JCE struct under tags 0 to 6. writeTo and readFrom
 * must keep the same tag per field, and the static caches give readFrom the list element and
 * struct types to decode. Only errCode and errMsg are required on read, so older messages that
 * lack templateStatus at tag 6 still decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TemplateVideoListResponse extends JceStruct {

    public int errCode = 0;
    public String errMsg = "";
    public String pageContext = "";
    /**
     * True by default. When tag 3 is absent on read, the current value is kept, because it is
     * passed as the fallback.
     */
    public boolean hasNextPage = true;
    public ArrayList<TelevisionBoard> televisionBoardList = null;
    public TemplateBanner banner = null;
    /**
     * Written on every call as tag 6 and read as optional. With the current value as fallback, a
     * message without tag 6 leaves 0 on a fresh object.
     */
    public int templateStatus = 0;

    public TemplateVideoListResponse() {

    }

    public TemplateVideoListResponse(int errCode) {
        this.errCode = errCode;
    }

    public TemplateVideoListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public TemplateVideoListResponse(int errCode, String errMsg, String pageContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
    }

    public TemplateVideoListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public TemplateVideoListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage,
            ArrayList<TelevisionBoard> televisionBoardList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.televisionBoardList = televisionBoardList;
    }

    public TemplateVideoListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage,
            ArrayList<TelevisionBoard> televisionBoardList, TemplateBanner banner) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.televisionBoardList = televisionBoardList;
        this.banner = banner;
    }

    public TemplateVideoListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage,
            ArrayList<TelevisionBoard> televisionBoardList, TemplateBanner banner, int templateStatus) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.televisionBoardList = televisionBoardList;
        this.banner = banner;
        this.templateStatus = templateStatus;
    }

    /**
     * The primitive fields and errMsg are written each time. The list, banner and pageContext are
     * skipped when null, so readers see those tags as absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        _os.write(errMsg, 1);
        if (null != pageContext) {
            _os.write(pageContext, 2);
        }
        _os.write(hasNextPage, 3);
        if (null != televisionBoardList) {
            _os.write(televisionBoardList, 4);
        }
        if (null != banner) {
            _os.write(banner, 5);
        }
        _os.write(templateStatus, 6);
    }

    /**
     * Static prototypes shared by all instances and used only as type hints for the JCE reader.
     * The single TelevisionBoard element marks tag 4 as a list of that struct.
     */
    static ArrayList<TelevisionBoard> cache_televisionBoardList;
    static TemplateBanner cache_banner;

    static {
        cache_televisionBoardList = new ArrayList<TelevisionBoard>();
        TelevisionBoard board = new TelevisionBoard();
        cache_televisionBoardList.add(board);
        cache_banner = new TemplateBanner();
    }

    /**
     * The read order follows the tag order 0 to 6. A missing tag 0 or 1 makes the JCE reader raise
     * a decode error. The remaining tags fall back to the supplied defaults.
     */
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.pageContext = _is.readString(2, false);
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        this.televisionBoardList =
                (ArrayList<TelevisionBoard>) _is.read(TemplateVideoListResponse.cache_televisionBoardList, 4, false);
        this.banner = (TemplateBanner) _is.read(TemplateVideoListResponse.cache_banner, 5, false);
        this.templateStatus = _is.read(this.templateStatus, 6, false);
    }

    public String toString() {
        StringBuilder _sb = new StringBuilder("TemplateVideoListResponse { ");
        _sb.append("errCode= ");
        _sb.append(this.errCode);
        _sb.append(",errMsg= ");
        _sb.append(this.errMsg);
        _sb.append(",pageContext= ");
        _sb.append(this.pageContext);
        _sb.append(",hasNextPage= ");
        _sb.append(this.hasNextPage);
        _sb.append(",televisionBoardList= ");
        _sb.append(this.televisionBoardList);
        _sb.append(",banner= ");
        _sb.append(this.banner);
        _sb.append(",templateStatus= ");
        _sb.append(this.templateStatus);
        _sb.append(" }");

        return _sb.toString();
    }
}
