/*
 * Holds a required keyword plus optional filter value, page context and search id strings as JCE
 * tags 0 to 3. The keyword is written without a null check and read as required. The other three
 * are omitted on write when null and read as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchResultRequest extends JceStruct {
    public String filterValue = "";
    public String keyWord = "";
    public String pageContext = "";
    public String searchId = "";

    public SearchResultRequest() {
    }

    /**
     * Constructors add parameters in tag order, so each longer one sets the next tag. Fields not
     * passed stay as empty strings and are still written.
     */
    public SearchResultRequest(String keyWord) {
        this.keyWord = keyWord;
    }

    public SearchResultRequest(String keyWord, String filterValue) {
        this.keyWord = keyWord;
        this.filterValue = filterValue;
    }

    public SearchResultRequest(String keyWord, String filterValue, String pageContext) {
        this.keyWord = keyWord;
        this.filterValue = filterValue;
        this.pageContext = pageContext;
    }

    public SearchResultRequest(String keyWord, String filterValue, String pageContext, String searchId) {
        this.keyWord = keyWord;
        this.filterValue = filterValue;
        this.pageContext = pageContext;
        this.searchId = searchId;
    }

    public void writeTo(JceOutputStream _os) {
        // Example: new SearchResultRequest("abc", null) writes tags 0, 2 and 3. The null filter
        // drops tag 1, while the empty pageContext and searchId are still sent.
        _os.write(this.keyWord, 0);
        if (this.filterValue != null) {
            _os.write(this.filterValue, 1);
        }
        if (this.pageContext != null) {
            _os.write(this.pageContext, 2);
        }
        if (this.searchId != null) {
            _os.write(this.searchId, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.keyWord = _is.readString(0, true);
        this.filterValue = _is.readString(1, false);
        this.pageContext = _is.readString(2, false);
        this.searchId = _is.readString(3, false);
    }

    public String toString() {
        return "SearchResultRequest { keyWord= " + this.keyWord + ",filterValue= " + this.filterValue + ",pageContext= " + this.pageContext + ",searchId= " + this.searchId + " }";
    }
}
