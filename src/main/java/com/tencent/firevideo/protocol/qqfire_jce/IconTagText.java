/*
 * Describes a piece of text with an optional MarkLabel list, an Action, an image URL string and a
 * text colour string, encoded as JCE tags 0 to 4. Only tag 0, text, is required: writeTo emits it
 * with no null check and readFrom fails if it is missing. The other four fields are written only
 * when non-null and read back as optional. Static prototypes tell the reader the list entry type
 * and the struct type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class IconTagText extends JceStruct {
    /**
     * Defaults to an empty string, so a default instance still satisfies the required tag 0.
     */
    public String text = "";

    public ArrayList<MarkLabel> markLabelList = null;

    public Action action = null;

    public String imgUrl = "";

    public String textColor = "";

    public IconTagText() {
    }

    public IconTagText(String text) {
        this.text = text;
    }

    public IconTagText(String text, ArrayList<MarkLabel> markLabelList) {
        this.text = text;
        this.markLabelList = markLabelList;
    }

    public IconTagText(String text, ArrayList<MarkLabel> markLabelList, Action action) {
        this.text = text;
        this.markLabelList = markLabelList;
        this.action = action;
    }

    public IconTagText(String text, ArrayList<MarkLabel> markLabelList, Action action, String imgUrl) {
        this.text = text;
        this.markLabelList = markLabelList;
        this.action = action;
        this.imgUrl = imgUrl;
    }

    public IconTagText(String text, ArrayList<MarkLabel> markLabelList, Action action, String imgUrl, String textColor) {
        this.text = text;
        this.markLabelList = markLabelList;
        this.action = action;
        this.imgUrl = imgUrl;
        this.textColor = textColor;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // It has no null guard, unlike the other fields, because readFrom treats tag 0 as
        // mandatory, so text must be non-null before writing.
        jceoutputstream.write(this.text, 0);
        if (this.markLabelList != null) {
            jceoutputstream.write(this.markLabelList, 1);
        }
        if (this.action != null) {
            jceoutputstream.write(this.action, 2);
        }
        if (this.imgUrl != null) {
            jceoutputstream.write(this.imgUrl, 3);
        }
        if (this.textColor != null) {
            jceoutputstream.write(this.textColor, 4);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        // The true flag makes a stream that lacks tag 0 a decode error.
        this.text = jceinputstream.readString(0, true);
        this.markLabelList = (ArrayList<MarkLabel>) jceinputstream.read(cache_markLabelList, 1, false);
        this.action = (Action) jceinputstream.read(cache_action, 2, false);
        this.imgUrl = jceinputstream.readString(3, false);
        this.textColor = jceinputstream.readString(4, false);
    }

    @Override
    public String toString() {
        return "IconTagText { text= " + text + ",markLabelList= " + markLabelList + ",action= " + action + ",imgUrl= " + imgUrl + ",textColor= " + textColor + " }";
    }
    /**
     * The single MarkLabel element fixes the entry type for tag 1, and cache_action does the same
     * for the Action at tag 2.
     */
    static ArrayList<MarkLabel> cache_markLabelList = new ArrayList<>();

    static {
        MarkLabel marklabel = new MarkLabel();
        cache_markLabelList.add(marklabel);
    }
    static Action cache_action = new Action();
}
