/*
 * Bundles hotspot entries, a pasteboard string and two OtherAppInfo lists into one JCE struct, and
 * all four tags are optional. writeTo emits only non-null fields. readFrom restores each field by
 * tag, using a separate static single-element list per collection as the type template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class HwInfoContent extends JceStruct {
    /**
     * Defaults to null, unlike pasteBoard's empty string, so a default instance writes only tag 1.
     */
    public ArrayList<HotspotInfo> hotspots = null;

    public String pasteBoard = "";

    public ArrayList<OtherAppInfo> appList = null;

    public ArrayList<OtherAppInfo> preinstalledAppList = null;

    public HwInfoContent() {
    }

    public HwInfoContent(ArrayList<HotspotInfo> hotspots) {
        this.hotspots = hotspots;
    }

    public HwInfoContent(ArrayList<HotspotInfo> hotspots, String pasteBoard) {
        this.hotspots = hotspots;
        this.pasteBoard = pasteBoard;
    }

    public HwInfoContent(ArrayList<HotspotInfo> hotspots, String pasteBoard, ArrayList<OtherAppInfo> appList) {
        this.hotspots = hotspots;
        this.pasteBoard = pasteBoard;
        this.appList = appList;
    }

    public HwInfoContent(ArrayList<HotspotInfo> hotspots, String pasteBoard, ArrayList<OtherAppInfo> appList, ArrayList<OtherAppInfo> preinstalledAppList) {
        this.hotspots = hotspots;
        this.pasteBoard = pasteBoard;
        this.appList = appList;
        this.preinstalledAppList = preinstalledAppList;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (this.hotspots != null) {
            jceoutputstream.write(this.hotspots, 0);
        }
        if (this.pasteBoard != null) {
            jceoutputstream.write(this.pasteBoard, 1);
        }
        if (this.appList != null) {
            jceoutputstream.write(this.appList, 2);
        }
        if (this.preinstalledAppList != null) {
            jceoutputstream.write(this.preinstalledAppList, 3);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        // The cast is unchecked, and the element type comes from the single HotspotInfo in
        // cache_hotspots.
        this.hotspots = (ArrayList<HotspotInfo>) jceinputstream.read(cache_hotspots, 0, false);
        this.pasteBoard = jceinputstream.readString(1, false);
        // Tags 2 and 3 share the OtherAppInfo element type but keep separate templates, so
        // swapping their tag numbers here or in writeTo would exchange appList and
        // preinstalledAppList.
        this.appList = (ArrayList<OtherAppInfo>) jceinputstream.read(cache_appList, 2, false);
        this.preinstalledAppList = (ArrayList<OtherAppInfo>) jceinputstream.read(cache_preinstalledAppList, 3, false);
    }

    @Override
    public String toString() {
        return "HwInfoContent { hotspots= " + hotspots + ",pasteBoard= " + pasteBoard + ",appList= " + appList + ",preinstalledAppList= " + preinstalledAppList + " }";
    }
    /**
     * These templates are built once in static blocks when the class loads, before any readFrom
     * call can use them.
     */
    static ArrayList<HotspotInfo> cache_hotspots = new ArrayList<>();

    static {
        HotspotInfo hotspotinfo = new HotspotInfo();
        cache_hotspots.add(hotspotinfo);
    }
    static ArrayList<OtherAppInfo> cache_appList = new ArrayList<>();

    static {
        OtherAppInfo otherappinfo = new OtherAppInfo();
        cache_appList.add(otherappinfo);
    }
    static ArrayList<OtherAppInfo> cache_preinstalledAppList = new ArrayList<>();

    static {
        OtherAppInfo otherappinfo2 = new OtherAppInfo();
        cache_preinstalledAppList.add(otherappinfo2);
    }
}
