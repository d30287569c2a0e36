/*
 * Wraps an optional IconTagText under JCE tag 0. writeTo writes nothing when iconTagText is null.
 * readFrom decodes tag 0 against the shared cache_iconTagText template, and an item encoded
 * without it still decodes without error.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchSmartItem extends JceStruct {
    static IconTagText cache_iconTagText;
    public IconTagText iconTagText = null;

    public SearchSmartItem() {
    }

    public SearchSmartItem(IconTagText iconTagText) {
        this.iconTagText = iconTagText;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.iconTagText != null) {
            _os.write(this.iconTagText, 0);
        }
    }

    static {
        // Runs once at class load, so the template exists before any readFrom call.
        cache_iconTagText = new IconTagText();
    }

    public void readFrom(JceInputStream _is) {
        this.iconTagText = (IconTagText) _is.read(cache_iconTagText, 0, false);
    }

    public String toString() {
        return "SearchSmartItem { iconTagText= " + this.iconTagText + " }";
    }
}
