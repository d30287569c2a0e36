/*
 * Holds a title line as a JCE struct: three strings, an Action and two MarkLabel lists, which
 * writeTo encodes under tags 0 to 5 and readFrom decodes from the same tags. Static prototype
 * objects tell readFrom which types to build for the struct and list tags. A static block gives
 * each prototype list one element so that its element type is known. Only the title at tag 0 is
 * required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TitleLine extends JceStruct {
    /**
     * Prototype passed to readFrom for tag 3. It is shared by every instance of the class and
     * shows the decoder which struct type to read.
     */
    static Action cache_action = new Action();
    static ArrayList<MarkLabel> cache_markLabelList = new ArrayList<>();
    /**
     * Starts as null and is filled in only by the static block below, which runs after these field
     * initializers because static initialization follows declaration order.
     */
    static ArrayList<MarkLabel> cache_subMarkLabelList = null;
    public Action action;
    public ArrayList<MarkLabel> markLabelList;
    public String subTitle;
    public String subhead;
    public ArrayList<MarkLabel> subMarkLabelList;
    public String title;

    /**
     * Unlike the strings, action and both lists default to null, so a fresh instance encodes only
     * tags 0 to 2.
     */
    public TitleLine() {
        this.title = "";
        this.subhead = "";
        this.subTitle = "";
        this.action = null;
        this.markLabelList = null;
        this.subMarkLabelList = null;
    }

    public TitleLine(String title) {
        this.title = "";
        this.subhead = "";
        this.subTitle = "";
        this.action = null;
        this.markLabelList = null;
        this.subMarkLabelList = null;
        this.title = title;
    }

    public TitleLine(String title, String subhead) {
        this.title = "";
        this.subhead = "";
        this.subTitle = "";
        this.action = null;
        this.markLabelList = null;
        this.subMarkLabelList = null;
        this.title = title;
        this.subhead = subhead;
    }

    public TitleLine(String title, String subhead, String subTitle) {
        this.title = "";
        this.subhead = "";
        this.subTitle = "";
        this.action = null;
        this.markLabelList = null;
        this.subMarkLabelList = null;
        this.title = title;
        this.subhead = subhead;
        this.subTitle = subTitle;
    }

    public TitleLine(String title, String subhead, String subTitle, Action action) {
        this.title = "";
        this.subhead = "";
        this.subTitle = "";
        this.action = null;
        this.markLabelList = null;
        this.subMarkLabelList = null;
        this.title = title;
        this.subhead = subhead;
        this.subTitle = subTitle;
        this.action = action;
    }

    public TitleLine(String title, String subhead, String subTitle, Action action, ArrayList<MarkLabel> markLabelList) {
        this.title = "";
        this.subhead = "";
        this.subTitle = "";
        this.action = null;
        this.markLabelList = null;
        this.subMarkLabelList = null;
        this.title = title;
        this.subhead = subhead;
        this.subTitle = subTitle;
        this.action = action;
        this.markLabelList = markLabelList;
    }

    public TitleLine(String title, String subhead, String subTitle, Action action, ArrayList<MarkLabel> markLabelList, ArrayList<MarkLabel> subMarkLabelList) {
        this.title = "";
        this.subhead = "";
        this.subTitle = "";
        this.action = null;
        this.markLabelList = null;
        this.subMarkLabelList = null;
        this.title = title;
        this.subhead = subhead;
        this.subTitle = subTitle;
        this.action = action;
        this.markLabelList = markLabelList;
        this.subMarkLabelList = subMarkLabelList;
    }

    static {
        // Each prototype list holds one MarkLabel, and the decoder takes the element type for tags
        // 4 and 5 from that entry.
        cache_markLabelList.add(new MarkLabel());
        cache_subMarkLabelList = new ArrayList<>();
        cache_subMarkLabelList.add(new MarkLabel());
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Title is written without a null check, which matches readFrom's required read of tag 0,
        // so title must be non-null before encoding. Every constructor that receives a title
        // stores it as given, null included.
        jceOutputStream.write(this.title, 0);
        if (this.subhead != null) {
            jceOutputStream.write(this.subhead, 1);
        }
        if (this.subTitle != null) {
            jceOutputStream.write(this.subTitle, 2);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 3);
        }
        if (this.markLabelList != null) {
            jceOutputStream.write(this.markLabelList, 4);
        }
        if (this.subMarkLabelList != null) {
            jceOutputStream.write(this.subMarkLabelList, 5);
        }
    }

    /**
     * Only tag 0 is read as required, so a message without a title fails to decode, while tags 1
     * to 5 may be missing.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.title = jceInputStream.readString(0, true);
        this.subhead = jceInputStream.readString(1, false);
        this.subTitle = jceInputStream.readString(2, false);
        // The cast targets are fixed by the prototypes passed in: cache_action yields an Action,
        // and the two prototype lists yield lists of MarkLabel.
        this.action = (Action) jceInputStream.read(cache_action, 3, false);
        this.markLabelList = (ArrayList) jceInputStream.read(cache_markLabelList, 4, false);
        this.subMarkLabelList = (ArrayList) jceInputStream.read(cache_subMarkLabelList, 5, false);
    }

    public String toString() {
        return "TitleLine { title= " + this.title + ",subhead= " + this.subhead + ",subTitle= " + this.subTitle + ",action= " + this.action + ",markLabelList= " + this.markLabelList + ",subMarkLabelList= " + this.subMarkLabelList + " }";
    }
}
