package com.tencent.qqlive.moduleupdate;

/**
 * A module package the update server offers: where to fetch it and how to check it.
 */
public class ModuleInfo {
    private String moduleName;
    private String version;
    private String url;
    private String md5;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
