package com.tencent.qqlive.moduleupdate;

import java.io.Serializable;

/**
 * One file of a locally recorded module. The version name is the version.
 */
public class TVKLocalFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileName;
    private String version;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.version = versionName;
    }
}
