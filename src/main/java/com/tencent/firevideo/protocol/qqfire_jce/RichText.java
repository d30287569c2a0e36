/*
 * Pairs a text run with a bold flag and serializes them as JCE tags 0 and 1. RichTextAction
 * carries lists of these.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RichText extends JceStruct {
    public boolean bold = false;
    public String text = "";

    public RichText() {
    }

    public RichText(String text) {
        this.text = text;
    }

    public RichText(String text, boolean bold) {
        this.text = text;
        this.bold = bold;
    }

    public void writeTo(JceOutputStream _os) {
        // A null text omits tag 0, while the bold flag at tag 1 is always written.
        if (this.text != null) {
            _os.write(this.text, 0);
        }
        _os.write(this.bold, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.text = _is.readString(0, false);
        this.bold = _is.read(this.bold, 1, false);
    }

    public String toString() {
        return "RichText { text= " + this.text + ",bold= " + this.bold + " }";
    }
}
