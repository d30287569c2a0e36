/*
 * Carries one page of search results as a JCE struct. writeTo encodes each field under a fixed
 * numeric tag, and readFrom decodes those same tags back into the public fields. When reading,
 * only errCode is required and tags 1 to 6 are optional. writeTo leaves out uiData, searchTabData,
 * pageContext, searchId and eggAction when they are null. The static cache_ objects are shared by
 * all instances and serve only as type templates for decoding.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SearchResultResponse extends JceStruct {
    /**
     * Template list for tag 1. The static block puts one empty TempletLine in it so the decoder
     * knows the list's element type, and it is shared across every instance.
     */
    static ArrayList<TempletLine> cache_uiData = new ArrayList<>();
    static ArrayList<KVItem> cache_searchTabData;
    static Action cache_eggAction;
    public int errCode = 0;
    public ArrayList<TempletLine> uiData = null;
    public ArrayList<KVItem> searchTabData = null;
    public String pageContext = "";
    /**
     * Defaults to true. readFrom passes the current value as the fallback, so a decoded response
     * that lacks tag 4 keeps reporting true.
     */
    public boolean isHaveNextPage = true;
    public String searchId = "";
    public Action eggAction = null;

    public SearchResultResponse() {
    }

    /**
     * Each shorter constructor fills a prefix of the fields in tag order and leaves the rest at
     * their field defaults.
     */
    public SearchResultResponse(int errCode) {
        this.errCode = errCode;
    }

    public SearchResultResponse(int errCode, ArrayList<TempletLine> uiData) {
        this.errCode = errCode;
        this.uiData = uiData;
    }

    public SearchResultResponse(int errCode, ArrayList<TempletLine> uiData, ArrayList<KVItem> searchTabData) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.searchTabData = searchTabData;
    }

    public SearchResultResponse(int errCode, ArrayList<TempletLine> uiData, ArrayList<KVItem> searchTabData, String pageContext) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.searchTabData = searchTabData;
        this.pageContext = pageContext;
    }

    public SearchResultResponse(int errCode, ArrayList<TempletLine> uiData, ArrayList<KVItem> searchTabData, String pageContext, boolean isHaveNextPage) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.searchTabData = searchTabData;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
    }

    public SearchResultResponse(int errCode, ArrayList<TempletLine> uiData, ArrayList<KVItem> searchTabData, String pageContext, boolean isHaveNextPage, String searchId) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.searchTabData = searchTabData;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
        this.searchId = searchId;
    }

    public SearchResultResponse(int errCode, ArrayList<TempletLine> uiData, ArrayList<KVItem> searchTabData, String pageContext, boolean isHaveNextPage, String searchId, Action eggAction) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.searchTabData = searchTabData;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
        this.searchId = searchId;
        this.eggAction = eggAction;
    }

    /**
     * Tags 0 and 4 hold primitives and are always written. The nullable fields are skipped when
     * null, which the reader accepts because their tags are optional.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.uiData != null) {
            _os.write(this.uiData, 1);
        }
        if (this.searchTabData != null) {
            _os.write(this.searchTabData, 2);
        }
        if (this.pageContext != null) {
            _os.write(this.pageContext, 3);
        }
        _os.write(this.isHaveNextPage, 4);
        if (this.searchId != null) {
            _os.write(this.searchId, 5);
        }
        if (this.eggAction != null) {
            _os.write(this.eggAction, 6);
        }
    }

    static {
        // Runs once at class load, so each template has its one default element or instance before
        // any readFrom call uses it.
        cache_uiData.add(new TempletLine());
        cache_searchTabData = new ArrayList();
        cache_searchTabData.add(new KVItem());
        cache_eggAction = new Action();
    }

    /**
     * Reads tags in ascending order, matching writeTo. If tag 0 is missing, the decoder raises an
     * error; missing optional tags raise none.
     */
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // Unchecked cast. The elements are decoded against the TempletLine template held in
        // cache_uiData.
        this.uiData = (ArrayList) _is.read(cache_uiData, 1, false);
        this.searchTabData = (ArrayList) _is.read(cache_searchTabData, 2, false);
        this.pageContext = _is.readString(3, false);
        this.isHaveNextPage = _is.read(this.isHaveNextPage, 4, false);
        this.searchId = _is.readString(5, false);
        this.eggAction = (Action) _is.read(cache_eggAction, 6, false);
    }

    /**
     * The lists and eggAction print through their own toString, and null fields print as null.
     */
    public String toString() {
        return "SearchResultResponse { errCode= " + this.errCode + "," +
                "uiData= " + this.uiData + "," +
                "searchTabData= " + this.searchTabData + "," +
                "pageContext= " + this.pageContext + "," +
                "isHaveNextPage= " + this.isHaveNextPage + "," +
                "searchId= " + this.searchId + "," +
                "eggAction= " + this.eggAction + " }";
    }
}
