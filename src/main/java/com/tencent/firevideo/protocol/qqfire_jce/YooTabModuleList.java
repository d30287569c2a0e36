/*
 * Wraps a list of YooTabModuleInfo tabs as a JCE struct at tags 0 to 4, together with its key, a
 * default tab id and reporting strings. tabList and dataKey are required: writeTo emits them
 * unconditionally, and readFrom reads them with the required flag. Tags 2 to 4 are optional. The
 * static one-element cache_tabList gives readFrom the element type for tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YooTabModuleList extends JceStruct {
    /**
     * Built once in the static block, its single default element serves only as a type sample.
     */
    static ArrayList<YooTabModuleInfo> cache_tabList;
    public ArrayList<YooTabModuleInfo> tabList = null;
    public String dataKey = "";
    public String defaultTabId = "";
    public String reportKey = "";
    public String reportParams = "";

    public YooTabModuleList() {
    }

    public YooTabModuleList(ArrayList<YooTabModuleInfo> tabList) {
        this.tabList = tabList;
    }

    public YooTabModuleList(ArrayList<YooTabModuleInfo> tabList, String dataKey) {
        this.tabList = tabList;
        this.dataKey = dataKey;
    }

    public YooTabModuleList(ArrayList<YooTabModuleInfo> tabList, String dataKey, String defaultTabId) {
        this.tabList = tabList;
        this.dataKey = dataKey;
        this.defaultTabId = defaultTabId;
    }

    public YooTabModuleList(ArrayList<YooTabModuleInfo> tabList, String dataKey, String defaultTabId, String reportKey) {
        this.tabList = tabList;
        this.dataKey = dataKey;
        this.defaultTabId = defaultTabId;
        this.reportKey = reportKey;
    }

    public YooTabModuleList(ArrayList<YooTabModuleInfo> tabList, String dataKey, String defaultTabId, String reportKey, String reportParams) {
        this.tabList = tabList;
        this.dataKey = dataKey;
        this.defaultTabId = defaultTabId;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
    }

    public void writeTo(JceOutputStream _os) {
        // tabList starts as null in this class. An instance from the no-arg constructor, or one
        // given a null list, must have tabList assigned before writeTo, which writes tag 0 without
        // a check.
        _os.write(this.tabList, 0);
        _os.write(this.dataKey, 1);
        if (null != this.defaultTabId) {
            _os.write(this.defaultTabId, 2);
        }
        if (null != this.reportKey) {
            _os.write(this.reportKey, 3);
        }
        if (null != this.reportParams) {
            _os.write(this.reportParams, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Tags 0 and 1 are required, matching the unconditional writes, while tags 2 to 4 may be
        // missing.
        this.tabList = (ArrayList) _is.read(cache_tabList, 0, true);
        this.dataKey = _is.readString(1, true);
        this.defaultTabId = _is.readString(2, false);
        this.reportKey = _is.readString(3, false);
        this.reportParams = _is.readString(4, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("YooTabModuleList { tabList= ");
        ret.append(this.tabList);
        ret.append(",dataKey= ");
        ret.append(this.dataKey);
        ret.append(",defaultTabId= ");
        ret.append(this.defaultTabId);
        ret.append(",reportKey= ");
        ret.append(this.reportKey);
        ret.append(",reportParams= ");
        ret.append(this.reportParams);
        ret.append(" }");
        return ret.toString();
    }

    static {
        // One default element lets the stream know the list holds YooTabModuleInfo.
        cache_tabList = new ArrayList();
        cache_tabList.add(new YooTabModuleInfo());
    }
}
