/*
 * Response carrying an error code, an error message and a list of SearchSmartItem entries as JCE
 * tags 0, 1 and 2. Tags 0 and 1 are required on read and always written. The list is optional and
 * is skipped on write when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SearchSmartInfoResponse extends JceStruct {
    /**
     * Decoding template. The static block adds one empty SearchSmartItem so the elements of tag 2
     * are decoded as that type.
     */
    static ArrayList<SearchSmartItem> cache_searchSmartItemList = new ArrayList<>();
    public int errCode = 0;
    public String errMsg = "";
    public ArrayList<SearchSmartItem> searchSmartItemList = null;

    public SearchSmartInfoResponse() {
    }

    public SearchSmartInfoResponse(int errCode) {
        this.errCode = errCode;
    }

    public SearchSmartInfoResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public SearchSmartInfoResponse(int errCode, String errMsg, ArrayList<SearchSmartItem> searchSmartItemList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.searchSmartItemList = searchSmartItemList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        // Written without a null check, matching the required read of tag 1; errMsg starts as an
        // empty string.
        _os.write(this.errMsg, 1);
        if (this.searchSmartItemList != null) {
            _os.write(this.searchSmartItemList, 2);
        }
    }

    static {
        cache_searchSmartItemList.add(new SearchSmartItem());
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        // Unchecked cast of the list decoded against the shared template.
        this.searchSmartItemList = (ArrayList) _is.read(cache_searchSmartItemList, 2, false);
    }

    public String toString() {
        return "SearchSmartInfoResponse { errCode= " + this.errCode + "," +
                "errMsg= " + this.errMsg + "," +
                "searchSmartItemList= " + this.searchSmartItemList + " }";
    }
}
