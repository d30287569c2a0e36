/*
 * JCE struct for an action bar: title, colours, image url, subtitle, a nested Action and a list of
 * MarkLabel entries. writeTo emits tags 0–6 in ascending order. title is written unconditionally,
 * and every other field only when non-null. readFrom requires only tag 0 and reads the rest as
 * optional. The two static cache fields act as decoding templates: cache_action gives the type for
 * tag 2, and cache_markLabelList gives the list type for tag 5.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ActionBarInfo extends JceStruct {
    static Action cache_action = new Action();
    /**
     * The list template is filled with one sample MarkLabel in the static block below, which gives
     * the stream an element type to decode tag 5's entries as. It is shared across all instances
     * and never modified after class initialisation.
     */
    static ArrayList<MarkLabel> cache_markLabelList = new ArrayList<>();

    static {
        cache_markLabelList.add(new MarkLabel());
    }

    public String title = "";
    public String bgColor = "";
    public Action action = null;
    public String imgUrl = "";
    public String textColor = "";
    /**
     * This stays null until set, so tag 5 is omitted. An empty list is not null and would still be
     * written as tag 5.
     */
    public ArrayList<MarkLabel> markLabelList = null;
    public String subTitle = "";

    public ActionBarInfo() {
    }

    /**
     * Each constructor sets a prefix of the fields in tag order. For example, new
     * ActionBarInfo("t", "c") leaves action and markLabelList null and imgUrl, textColor and
     * subTitle empty.
     */
    public ActionBarInfo(String title) {
        this.title = title;
    }

    public ActionBarInfo(String title, String bgColor) {
        this.title = title;
        this.bgColor = bgColor;
    }

    public ActionBarInfo(String title, String bgColor, Action action) {
        this.title = title;
        this.bgColor = bgColor;
        this.action = action;
    }

    public ActionBarInfo(String title, String bgColor, Action action, String imgUrl) {
        this.title = title;
        this.bgColor = bgColor;
        this.action = action;
        this.imgUrl = imgUrl;
    }

    public ActionBarInfo(String title, String bgColor, Action action, String imgUrl, String textColor) {
        this.title = title;
        this.bgColor = bgColor;
        this.action = action;
        this.imgUrl = imgUrl;
        this.textColor = textColor;
    }

    public ActionBarInfo(String title, String bgColor, Action action, String imgUrl, String textColor, ArrayList<MarkLabel> markLabelList) {
        this.title = title;
        this.bgColor = bgColor;
        this.action = action;
        this.imgUrl = imgUrl;
        this.textColor = textColor;
        this.markLabelList = markLabelList;
    }

    public ActionBarInfo(String title, String bgColor, Action action, String imgUrl, String textColor, ArrayList<MarkLabel> markLabelList, String subTitle) {
        this.title = title;
        this.bgColor = bgColor;
        this.action = action;
        this.imgUrl = imgUrl;
        this.textColor = textColor;
        this.markLabelList = markLabelList;
        this.subTitle = subTitle;
    }

    public void writeTo(JceOutputStream _os) {
        // title is written without a null check because tag 0 is required on read.
        _os.write(this.title, 0);
        // Each remaining field is written under its own null guard, so any mix of optional fields
        // may be absent from the output.
        if (this.bgColor != null) {
            _os.write(this.bgColor, 1);
        }
        if (this.action != null) {
            _os.write(this.action, 2);
        }
        if (this.imgUrl != null) {
            _os.write(this.imgUrl, 3);
        }
        if (this.textColor != null) {
            _os.write(this.textColor, 4);
        }
        if (this.markLabelList != null) {
            _os.write(this.markLabelList, 5);
        }
        if (this.subTitle != null) {
            _os.write(this.subTitle, 6);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Only tag 0 is required, so a stream holding just a title decodes, with every other field
        // set to whatever the stream returns for a missing optional tag.
        this.title = _is.readString(0, true);
        this.bgColor = _is.readString(1, false);
        this.action = (Action) _is.read(cache_action, 2, false);
        this.imgUrl = _is.readString(3, false);
        this.textColor = _is.readString(4, false);
        // The result is cast to the raw ArrayList type; its entries take their type from the
        // sample MarkLabel in cache_markLabelList.
        this.markLabelList = (ArrayList) _is.read(cache_markLabelList, 5, false);
        this.subTitle = _is.readString(6, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The nested action and list are printed through their own toString, and a null field
        // prints as "null".
        sb.append("ActionBarInfo { title= ").append(this.title)
                .append(",bgColor= ").append(this.bgColor)
                .append(",action= ").append(this.action)
                .append(",imgUrl= ").append(this.imgUrl)
                .append(",textColor= ").append(this.textColor)
                .append(",markLabelList= ").append(this.markLabelList)
                .append(",subTitle= ").append(this.subTitle)
                .append(" }");
        return sb.toString();
    }

}
