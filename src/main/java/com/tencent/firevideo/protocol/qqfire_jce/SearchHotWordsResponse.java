/*
 * Returns an error code, an optional error message and an optional list of IconTagText hot words
 * as JCE tags 0 to 2, with only the error code required on read. The static cache_hotWords list is
 * seeded with one empty IconTagText and serves as the template the decoder uses for tag 2's
 * element type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SearchHotWordsResponse extends JceStruct {
    static ArrayList<IconTagText> cache_hotWords = new ArrayList<>();
    public int errCode = 0;
    public String errMsg = "";
    /**
     * Defaults to null rather than an empty list, unlike the string fields, which default to empty
     * strings.
     */
    public ArrayList<IconTagText> hotWords = null;

    public SearchHotWordsResponse() {
    }

    public SearchHotWordsResponse(int errCode) {
        this.errCode = errCode;
    }

    public SearchHotWordsResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public SearchHotWordsResponse(int errCode, String errMsg, ArrayList<IconTagText> hotWords) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.hotWords = hotWords;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
        }
        if (this.hotWords != null) {
            _os.write(this.hotWords, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, false);
        // The raw list returned by the decoder is cast unchecked. cache_hotWords is passed only as
        // the type template for tag 2.
        this.hotWords = (ArrayList) _is.read(cache_hotWords, 2, false);
    }

    public String toString() {
        return "SearchHotWordsResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",hotWords= " + this.hotWords + " }";
    }

    static {
        IconTagText text = new IconTagText();
        cache_hotWords.add(text);
    }
}
