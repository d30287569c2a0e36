/*
 * Describes one tab module as a JCE struct with ten members at tags 0 to 9. It serves as the
 * element type of moduleList in YooNavOperateResponse and tabList in YooTabModuleList. Tags 0 to 2
 * (modType, title, dataKey) are required: writeTo emits them without a null check, and readFrom
 * reads them with the required flag. Tags 3 to 9 are optional on both sides. The static
 * cache_uiConfig and cache_layoutInfo samples tell readFrom which struct types to decode at tags 7
 * and 8.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooTabModuleInfo extends JceStruct {
    /**
     * These are type samples for the two nested structs, created once in the static block and
     * shared by all instances.
     */
    static UiConfigInfo cache_uiConfig;
    static ServiceLayoutInfo cache_layoutInfo;
    public int modType = 0;
    public String title = "";
    public String dataKey = "";
    public String tabId = "";
    public String dataType = "";
    public String reportKey = "";
    public String reportParams = "";
    public UiConfigInfo uiConfig = null;
    public ServiceLayoutInfo layoutInfo = null;
    public String tabIconUrl = "";

    public YooTabModuleInfo() {
    }

    /**
     * The constructors fill members in tag order, and the shorter ones leave the rest at defaults.
     * In that case uiConfig and layoutInfo stay null, so writeTo omits them.
     */
    public YooTabModuleInfo(int modType) {
        this.modType = modType;
    }

    public YooTabModuleInfo(int modType, String title) {
        this.modType = modType;
        this.title = title;
    }

    public YooTabModuleInfo(int modType, String title, String dataKey) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
    }

    public YooTabModuleInfo(int modType, String title, String dataKey, String tabId) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
        this.tabId = tabId;
    }

    public YooTabModuleInfo(int modType, String title, String dataKey, String tabId, String dataType) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
        this.tabId = tabId;
        this.dataType = dataType;
    }

    public YooTabModuleInfo(int modType, String title, String dataKey, String tabId, String dataType, String reportKey) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
        this.tabId = tabId;
        this.dataType = dataType;
        this.reportKey = reportKey;
    }

    public YooTabModuleInfo(int modType, String title, String dataKey, String tabId, String dataType, String reportKey, String reportParams) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
        this.tabId = tabId;
        this.dataType = dataType;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
    }

    public YooTabModuleInfo(int modType, String title, String dataKey, String tabId, String dataType, String reportKey, String reportParams, UiConfigInfo uiConfig) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
        this.tabId = tabId;
        this.dataType = dataType;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.uiConfig = uiConfig;
    }

    public YooTabModuleInfo(int modType, String title, String dataKey, String tabId, String dataType, String reportKey, String reportParams, UiConfigInfo uiConfig, ServiceLayoutInfo layoutInfo) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
        this.tabId = tabId;
        this.dataType = dataType;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.uiConfig = uiConfig;
        this.layoutInfo = layoutInfo;
    }

    public YooTabModuleInfo(int modType, String title, String dataKey, String tabId, String dataType, String reportKey, String reportParams, UiConfigInfo uiConfig, ServiceLayoutInfo layoutInfo, String tabIconUrl) {
        this.modType = modType;
        this.title = title;
        this.dataKey = dataKey;
        this.tabId = tabId;
        this.dataType = dataType;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.uiConfig = uiConfig;
        this.layoutInfo = layoutInfo;
        this.tabIconUrl = tabIconUrl;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.modType, 0);
        // title and dataKey are written with no null check, so callers must keep them non-null.
        // Their field defaults are empty strings, which meets this for instances built with the
        // no-arg constructor.
        _os.write(this.title, 1);
        _os.write(this.dataKey, 2);
        // From tag 3 on, each member is written only when non-null, so a null leaves that tag out
        // of the output.
        if (null != this.tabId) {
            _os.write(this.tabId, 3);
        }
        if (null != this.dataType) {
            _os.write(this.dataType, 4);
        }
        if (null != this.reportKey) {
            _os.write(this.reportKey, 5);
        }
        if (null != this.reportParams) {
            _os.write(this.reportParams, 6);
        }
        if (null != this.uiConfig) {
            _os.write(this.uiConfig, 7);
        }
        if (null != this.layoutInfo) {
            _os.write(this.layoutInfo, 8);
        }
        if (null != this.tabIconUrl) {
            _os.write(this.tabIconUrl, 9);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The true flag marks tags 0, 1 and 2 as mandatory, mirroring the unconditional writes in
        // writeTo, so both sides agree these three are always present.
        this.modType = _is.read(this.modType, 0, true);
        this.title = _is.readString(1, true);
        this.dataKey = _is.readString(2, true);
        this.tabId = _is.readString(3, false);
        this.dataType = _is.readString(4, false);
        this.reportKey = _is.readString(5, false);
        this.reportParams = _is.readString(6, false);
        // The samples make the stream decode tags 7 and 8 as UiConfigInfo and ServiceLayoutInfo,
        // and the casts rely on that.
        this.uiConfig = (UiConfigInfo) _is.read(cache_uiConfig, 7, false);
        this.layoutInfo = (ServiceLayoutInfo) _is.read(cache_layoutInfo, 8, false);
        this.tabIconUrl = _is.readString(9, false);
    }

    /**
     * Prints every member in tag order. Nested structs and nulls appear through their own string
     * forms.
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("YooTabModuleInfo { modType= ");
        ret.append(this.modType);
        ret.append(",title= ");
        ret.append(this.title);
        ret.append(",dataKey= ");
        ret.append(this.dataKey);
        ret.append(",tabId= ");
        ret.append(this.tabId);
        ret.append(",dataType= ");
        ret.append(this.dataType);
        ret.append(",reportKey= ");
        ret.append(this.reportKey);
        ret.append(",reportParams= ");
        ret.append(this.reportParams);
        ret.append(",uiConfig= ");
        ret.append(this.uiConfig);
        ret.append(",layoutInfo= ");
        ret.append(this.layoutInfo);
        ret.append(",tabIconUrl= ");
        ret.append(this.tabIconUrl);
        ret.append(" }");
        return ret.toString();
    }

    static {
        // Runs once on class load so the samples exist before the first readFrom.
        cache_uiConfig = new UiConfigInfo();
        cache_layoutInfo = new ServiceLayoutInfo();
    }
}
