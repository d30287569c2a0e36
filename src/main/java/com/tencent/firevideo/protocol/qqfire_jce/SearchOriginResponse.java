/*
 * Holds an error code, an optional list of TempletLine rows, a hot word string, a page context
 * string and a has-next-page flag as JCE tags 0 to 4. The constructors add arguments in tag order,
 * which differs from the field declaration order. Only the error code is required on read. The
 * static cache_uiData list, seeded with one empty TempletLine, tells the decoder which element
 * type to build for tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SearchOriginResponse extends JceStruct {
    static ArrayList<TempletLine> cache_uiData = new ArrayList<>();
    public int errCode = 0;
    /**
     * Defaults to true, so if tag 4 is missing on read, a fresh object still reports another page.
     */
    public boolean isHaveNextPage = true;
    public String pageContext = "";
    public String searchHotWord = "";
    public ArrayList<TempletLine> uiData = null;

    public SearchOriginResponse() {
    }

    public SearchOriginResponse(int errCode) {
        this.errCode = errCode;
    }

    public SearchOriginResponse(int errCode, ArrayList<TempletLine> uiData) {
        this.errCode = errCode;
        this.uiData = uiData;
    }

    public SearchOriginResponse(int errCode, ArrayList<TempletLine> uiData, String searchHotWord) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.searchHotWord = searchHotWord;
    }

    public SearchOriginResponse(int errCode, ArrayList<TempletLine> uiData, String searchHotWord, String pageContext) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.searchHotWord = searchHotWord;
        this.pageContext = pageContext;
    }

    public SearchOriginResponse(int errCode, ArrayList<TempletLine> uiData, String searchHotWord, String pageContext, boolean isHaveNextPage) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.searchHotWord = searchHotWord;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
    }

    /**
     * Tags 0 and 4 are always written, and tags 1 to 3 are skipped when null. For example, new
     * SearchOriginResponse(0) writes tags 0, 2, 3 and 4, because uiData is null while the two
     * strings are empty but not null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.uiData != null) {
            _os.write(this.uiData, 1);
        }
        if (this.searchHotWord != null) {
            _os.write(this.searchHotWord, 2);
        }
        if (this.pageContext != null) {
            _os.write(this.pageContext, 3);
        }
        _os.write(this.isHaveNextPage, 4);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // The raw list returned by the decoder is cast unchecked. cache_uiData serves only as the
        // element-type template.
        this.uiData = (ArrayList) _is.read(cache_uiData, 1, false);
        this.searchHotWord = _is.readString(2, false);
        this.pageContext = _is.readString(3, false);
        this.isHaveNextPage = _is.read(this.isHaveNextPage, 4, false);
    }

    public String toString() {
        return "SearchOriginResponse { errCode= " + this.errCode + ",uiData= " + this.uiData + ",searchHotWord= " + this.searchHotWord + ",pageContext= " + this.pageContext + ",isHaveNextPage= " + this.isHaveNextPage + " }";
    }

    static {
        TempletLine line = new TempletLine();
        cache_uiData.add(line);
    }
}
