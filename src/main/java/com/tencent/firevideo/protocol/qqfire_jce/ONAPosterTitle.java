/*
 * Holds a titled header for JCE as ten tagged fields numbered 0 to 9: strings, an Action, an image
 * and two MarkLabel lists. writeTo always emits title and style and skips every other field that
 * is null. readFrom reads each tag back, and only title at tag 0 is required. The static cache_
 * objects serve as type prototypes for the struct and list reads, and each field must keep the
 * same tag in both methods.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAPosterTitle extends JceStruct {
    /**
     * These are prototypes for the struct reads at tags 2 and 8 and the list reads at tags 3 and
     * 5; all instances share them.
     */
    static Action cache_action = new Action();
    static ArrayList<MarkLabel> cache_markLabelList = new ArrayList();
    static ArrayList<MarkLabel> cache_subMarkLabelList = new ArrayList();
    static VideoImage cache_imag = new VideoImage();
    public Action action = null;
    public VideoImage imag = null;
    public ArrayList<MarkLabel> markLabelList = null;
    public String reportKey = "";
    public String reportParams = "";
    public byte style = (byte) 0;
    public String subTitle = "";
    public ArrayList<MarkLabel> subMarkLabelList = null;
    public String subhead = "";
    public String title = "";

    static {
        // Each list prototype needs one element so the reader can learn the MarkLabel element
        // type.
        cache_markLabelList.add(new MarkLabel());
        cache_subMarkLabelList.add(new MarkLabel());
    }

    public ONAPosterTitle() {
    }

    /**
     * The parameters follow tag order from title (0) to reportKey (9), so the argument list lines
     * up with the writes in writeTo.
     */
    public ONAPosterTitle(String title, String subhead, Action action, ArrayList<MarkLabel> markLabelList, byte style, ArrayList<MarkLabel> subMarkLabelList, String reportParams, String subTitle, VideoImage videoImage, String reportKey) {
        this.title = title;
        this.subhead = subhead;
        this.action = action;
        this.markLabelList = markLabelList;
        this.style = style;
        this.subMarkLabelList = subMarkLabelList;
        this.reportParams = reportParams;
        this.subTitle = subTitle;
        this.imag = videoImage;
        this.reportKey = reportKey;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Title is written without a null check because readFrom treats tag 0 as required. The
        // nullable fields below are left out of the stream when null.
        jceOutputStream.write(this.title, 0);
        if (this.subhead != null) {
            jceOutputStream.write(this.subhead, 1);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 2);
        }
        if (this.markLabelList != null) {
            jceOutputStream.write(this.markLabelList, 3);
        }
        // Style is a primitive byte, so it is always written, and it is 0 unless set.
        jceOutputStream.write(this.style, 4);
        if (this.subMarkLabelList != null) {
            jceOutputStream.write(this.subMarkLabelList, 5);
        }
        if (this.reportParams != null) {
            jceOutputStream.write(this.reportParams, 6);
        }
        if (this.subTitle != null) {
            jceOutputStream.write(this.subTitle, 7);
        }
        if (this.imag != null) {
            jceOutputStream.write(this.imag, 8);
        }
        if (this.reportKey != null) {
            jceOutputStream.write(this.reportKey, 9);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.title = jceInputStream.readString(0, true);
        this.subhead = jceInputStream.readString(1, false);
        this.action = (Action) jceInputStream.read(cache_action, 2, false);
        this.markLabelList = (ArrayList) jceInputStream.read(cache_markLabelList, 3, false);
        // The field is passed as its own default, so style stays 0 when tag 4 is absent.
        this.style = jceInputStream.read(this.style, 4, false);
        this.subMarkLabelList = (ArrayList) jceInputStream.read(cache_subMarkLabelList, 5, false);
        this.reportParams = jceInputStream.readString(6, false);
        this.subTitle = jceInputStream.readString(7, false);
        this.imag = (VideoImage) jceInputStream.read(cache_imag, 8, false);
        this.reportKey = jceInputStream.readString(9, false);
    }
}
