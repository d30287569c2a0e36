/*
 * Carries share data (a type, a URL, a title and a from code) as a four-tag JCE struct. writeTo
 * writes every field unconditionally; readFrom reads tags 0–2 as required and tag 3 as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ExtendShareItem extends JceStruct {
    public int type = 0;
    public String shareUrl = "";
    public String shareTitle = "";
    public int from = 0;

    public ExtendShareItem() {
        
    }

    public ExtendShareItem(int type) {
        this.type = type;
    }

    public ExtendShareItem(int type, String shareUrl) {
        this.type = type;
        this.shareUrl = shareUrl;
    }

    public ExtendShareItem(int type, String shareUrl, String shareTitle) {
        this.type = type;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
    }

    public ExtendShareItem(int type, String shareUrl, String shareTitle, int from) {
        this.type = type;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.from = from;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.type, 0);
        // The strings are written with no null check, and every constructor passes its arguments
        // straight through, so shareUrl and shareTitle need to stay non-null before writeTo.
        stream.write(this.shareUrl, 1);
        stream.write(this.shareTitle, 2);
        stream.write(this.from, 3);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.type = stream.read(this.type, 0, true);
        this.shareUrl = stream.readString(1, true);
        this.shareTitle = stream.readString(2, true);
        // from is optional: if tag 3 is absent, the current value of from (0 on a new object) is
        // kept, so a payload without it still decodes.
        this.from = stream.read(this.from, 3, false);
    }

    @Override
    public String toString() {
        return "ExtendShareItem { type= " + this.type + ",shareUrl= " + this.shareUrl + ",shareTitle= " + this.shareTitle + ",from= " + this.from + " }";
    }
}
