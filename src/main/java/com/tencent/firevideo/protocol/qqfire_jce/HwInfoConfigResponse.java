/*
 * Encodes and decodes a reply holding a required int error code, two boolean flags and an optional
 * list of OtherAppInfo. writeTo always emits tags 0 to 2 and adds tag 3 only when the list is set.
 * readFrom reads them back in tag order, with a static one-element list telling it the entry type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class HwInfoConfigResponse extends JceStruct {
    public int errCode = 0;

    public boolean hotspots = true;

    public boolean pasteBoard = true;

    public ArrayList<OtherAppInfo> appList = null;

    public HwInfoConfigResponse() {
    }

    public HwInfoConfigResponse(int errCode) {
        this.errCode = errCode;
    }

    public HwInfoConfigResponse(int errCode, boolean hotspots) {
        this.errCode = errCode;
        this.hotspots = hotspots;
    }

    public HwInfoConfigResponse(int errCode, boolean hotspots, boolean pasteBoard) {
        this.errCode = errCode;
        this.hotspots = hotspots;
        this.pasteBoard = pasteBoard;
    }

    public HwInfoConfigResponse(int errCode, boolean hotspots, boolean pasteBoard, ArrayList<OtherAppInfo> appList) {
        this.errCode = errCode;
        this.hotspots = hotspots;
        this.pasteBoard = pasteBoard;
        this.appList = appList;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.errCode, 0);
        jceoutputstream.write(this.hotspots, 1);
        jceoutputstream.write(this.pasteBoard, 2);
        if (this.appList != null) {
            jceoutputstream.write(this.appList, 3);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        // Required, so a reply without tag 0 makes the read fail instead of defaulting to 0.
        this.errCode = jceinputstream.read(this.errCode, 0, true);
        // Both flags start as true and the current value is passed as the fallback, so a new
        // instance reading a reply that lacks tag 1 or 2 keeps true for that flag.
        this.hotspots = jceinputstream.read(this.hotspots, 1, false);
        this.pasteBoard = jceinputstream.read(this.pasteBoard, 2, false);
        this.appList = (ArrayList<OtherAppInfo>) jceinputstream.read(cache_appList, 3, false);
    }

    @Override
    public String toString() {
        return "HwInfoConfigResponse { errCode= " + errCode + ",hotspots= " + hotspots + ",pasteBoard= " + pasteBoard + ",appList= " + appList + " }";
    }
    /**
     * Static template shared by every instance, and only its element type matters to the reader.
     */
    static ArrayList<OtherAppInfo> cache_appList = new ArrayList<>();

    static {
        OtherAppInfo otherappinfo = new OtherAppInfo();
        cache_appList.add(otherappinfo);
    }
}
