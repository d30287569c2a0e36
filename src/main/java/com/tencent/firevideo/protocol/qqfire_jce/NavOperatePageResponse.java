/*
 * Holds a page built from a list of tab modules, with a title and share details. Only errCode at
 * tag 0 is required. The module list, title and share item at tags 1 to 3 are each written only
 * when non-null and read as optional, so an error reply can consist of the code alone. readFrom
 * decodes tags 1 and 3 against shared template objects held in static fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NavOperatePageResponse extends JceStruct {
    /**
     * Template list with one empty YooTabModuleInfo, added in the static block, so the decoder
     * knows tag 1 is a list of that type.
     */
    static ArrayList<YooTabModuleInfo> cache_moduleList = new ArrayList<>();
    /**
     * Prototype telling readFrom to decode tag 3 as a ShareItem. A single struct needs no list
     * wrapper, so no static filling is done.
     */
    static ShareItem cache_shareItem = new ShareItem();
    public int errCode = 0;
    public ArrayList<YooTabModuleInfo> moduleList = null;
    public String title = "";
    public ShareItem shareItem = null;

    public NavOperatePageResponse() {
    }

    public NavOperatePageResponse(int errCode) {
        this.errCode = errCode;
    }

    public NavOperatePageResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList) {
        this.errCode = errCode;
        this.moduleList = moduleList;
    }

    public NavOperatePageResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList, String title) {
        this.errCode = errCode;
        this.moduleList = moduleList;
        this.title = title;
    }

    public NavOperatePageResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList, String title, ShareItem shareItem) {
        this.errCode = errCode;
        this.moduleList = moduleList;
        this.title = title;
        this.shareItem = shareItem;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        if (null != moduleList) {
            _os.write(moduleList, 1);
        }
        if (null != title) {
            _os.write(title, 2);
        }
        if (null != shareItem) {
            _os.write(shareItem, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // errCode is the first read and is required, so a stream without tag 0 fails before any
        // later tag is read.
        errCode = _is.read(errCode, 0, true);
        moduleList = (ArrayList<YooTabModuleInfo>) _is.read(cache_moduleList, 1, false);
        title = _is.readString(2, false);
        shareItem = (ShareItem) _is.read(cache_shareItem, 3, false);
    }

    @Override
    public String toString() {
        return "NavOperatePageResponse { errCode= " + this.errCode + ",moduleList= " + this.moduleList + ",title= " + this.title + ",shareItem= " + this.shareItem + " }";
    }

    static {
        // Runs once at class load, before any readFrom call can use the template.
        cache_moduleList.add(new YooTabModuleInfo());
    }
}
