/*
 * Paged response carrying an error code, an error message, a list of TelevisionBoard entries and a
 * page context under JCE tags 0 to 3. Only tag 0 is required on read. writeTo always writes
 * errCode and skips each other field when it is null. The static cache_tvList holds one empty
 * TelevisionBoard, which gives the decoder the element type for tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SeriesPosterListResponse extends JceStruct {
    static ArrayList<TelevisionBoard> cache_tvList = new ArrayList<>();
    public int errCode = 0;
    /**
     * Named errorMsg here rather than errMsg. Only the tag number, 1, is encoded, so the field
     * name does not affect the encoding.
     */
    public String errorMsg = "";
    public ArrayList<TelevisionBoard> tvList = null;
    public String pageContext = "";

    public SeriesPosterListResponse() {
    }

    public SeriesPosterListResponse(int errCode) {
        this.errCode = errCode;
    }

    public SeriesPosterListResponse(int errCode, String errorMsg) {
        this.errCode = errCode;
        this.errorMsg = errorMsg;
    }

    public SeriesPosterListResponse(int errCode, String errorMsg, ArrayList<TelevisionBoard> tvList) {
        this.errCode = errCode;
        this.errorMsg = errorMsg;
        this.tvList = tvList;
    }

    public SeriesPosterListResponse(int errCode, String errorMsg, ArrayList<TelevisionBoard> tvList, String pageContext) {
        this.errCode = errCode;
        this.errorMsg = errorMsg;
        this.tvList = tvList;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.errorMsg != null) {
            _os.write(this.errorMsg, 1);
        }
        if (this.tvList != null) {
            _os.write(this.tvList, 2);
        }
        if (this.pageContext != null) {
            _os.write(this.pageContext, 3);
        }
    }

    static {
        cache_tvList.add(new TelevisionBoard());
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errorMsg = _is.readString(1, false);
        // Tag 2 decodes against the TelevisionBoard template, and the cast to ArrayList is
        // unchecked.
        this.tvList = (ArrayList) _is.read(cache_tvList, 2, false);
        // pageContext sits at tag 3 here, after the list, while SeriesPosterListRequest carries it
        // at tag 1.
        this.pageContext = _is.readString(3, false);
    }

    public String toString() {
        return "SeriesPosterListResponse { errCode= " + this.errCode + "," +
                "errorMsg= " + this.errorMsg + "," +
                "tvList= " + this.tvList + "," +
                "pageContext= " + this.pageContext + " }";
    }
}
