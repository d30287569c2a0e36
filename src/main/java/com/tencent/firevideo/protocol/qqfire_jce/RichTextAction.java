/*
 * Bundles an optional list of RichText runs with an optional Action and serializes them as JCE
 * tags 0 and 1. Decoding relies on the two static cache fields as type templates. The list
 * template is seeded with one empty RichText in the static initializer so the decoder knows which
 * element type to build.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RichTextAction extends JceStruct {
    /**
     * Shared prototype passed to the decoder for tag 1 so it knows which struct type to build; all
     * instances use the same one.
     */
    static Action cache_action = new Action();
    static ArrayList<RichText> cache_rText = new ArrayList<>();
    public Action action = null;
    public ArrayList<RichText> rText = null;

    public RichTextAction() {
    }

    public RichTextAction(ArrayList<RichText> rText) {
        this.rText = rText;
    }

    public RichTextAction(ArrayList<RichText> rText, Action action) {
        this.rText = rText;
        this.action = action;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.rText != null) {
            _os.write(this.rText, 0);
        }
        if (this.action != null) {
            _os.write(this.action, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Both tags are optional, and the raw ArrayList the decoder returns is cast unchecked to
        // the RichText element type.
        this.rText = (ArrayList) _is.read(cache_rText, 0, false);
        this.action = (Action) _is.read(cache_action, 1, false);
    }

    public String toString() {
        return "RichTextAction { rText= " + this.rText + ",action= " + this.action + " }";
    }

    static {
        // One sample element in the shared template is what lets the decoder learn the list's
        // element type for tag 0.
        RichText text = new RichText();
        cache_rText.add(text);
    }
}
