/*
 * Holds a keyword and a page context string as JCE tags 0 and 1. The keyword is required on read
 * and written without a null check, while a null page context is omitted.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchMusicRequest extends JceStruct {
    public String keyWord = "";
    public String pageContext = "";

    public SearchMusicRequest() {
    }

    public SearchMusicRequest(String keyWord) {
        this.keyWord = keyWord;
    }

    public SearchMusicRequest(String keyWord, String pageContext) {
        this.keyWord = keyWord;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.keyWord, 0);
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.keyWord = _is.readString(0, true);
        this.pageContext = _is.readString(1, false);
    }

    public String toString() {
        return "SearchMusicRequest { keyWord= " + this.keyWord + ",pageContext= " + this.pageContext + " }";
    }
}
