/*
 * Bundle of a LiveTabModuleInfo list at tag 0, a String-to-String extraData map at tag 1 and a
 * ShareItem at tag 2, all optional in both directions. writeTo omits any null field, and readFrom
 * treats every tag as optional, so a payload missing any of them decodes without a required-field
 * failure.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LiveProcessInfo extends JceStruct {
    /**
     * Three static templates, filled once in the static block and shared by every instance, tell
     * the decoder the types behind each tag.
     */
    static ArrayList<LiveTabModuleInfo> cache_moduleList = new ArrayList<>();
    static Map<String, String> cache_extraData;
    static ShareItem cache_shareItem;
    public ArrayList<LiveTabModuleInfo> moduleList = null;
    public Map<String, String> extraData = null;
    public ShareItem shareItem = null;

    static {
        cache_moduleList.add(new LiveTabModuleInfo());
        cache_extraData = new HashMap();
        // This entry gives the map template its String key and String value types.
        cache_extraData.put("", "");
        cache_shareItem = new ShareItem();
    }

    public LiveProcessInfo() {
    }

    public LiveProcessInfo(ArrayList<LiveTabModuleInfo> moduleList) {
        this.moduleList = moduleList;
    }

    public LiveProcessInfo(ArrayList<LiveTabModuleInfo> moduleList, Map<String, String> extraData) {
        this.moduleList = moduleList;
        this.extraData = extraData;
    }

    public LiveProcessInfo(ArrayList<LiveTabModuleInfo> moduleList, Map<String, String> extraData, ShareItem shareItem) {
        this.moduleList = moduleList;
        this.extraData = extraData;
        this.shareItem = shareItem;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        if (this.moduleList != null) {
            stream.write(this.moduleList, 0);
        }
        if (this.extraData != null) {
            stream.write(this.extraData, 1);
        }
        if (this.shareItem != null) {
            stream.write(this.shareItem, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        // The raw ArrayList and Map casts are unchecked; their element types come only from the
        // matching templates above.
        this.moduleList = (ArrayList) stream.read(cache_moduleList, 0, false);
        this.extraData = (Map) stream.read(cache_extraData, 1, false);
        this.shareItem = (ShareItem) stream.read(cache_shareItem, 2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LiveProcessInfo { moduleList= " + this.moduleList + ",extraData= " + this.extraData + ",shareItem= " + this.shareItem + " }";
    }
}
