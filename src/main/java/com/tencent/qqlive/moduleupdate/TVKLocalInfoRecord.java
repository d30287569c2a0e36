package com.tencent.qqlive.moduleupdate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A locally recorded module. The version name is the version, the version tag
 * ("module_version") is the directory name under the base path, and a module is completed once
 * its update has been written to the config.
 */
public class TVKLocalInfoRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private String moduleName;
    private String version;
    private int versionCode;
    private String filePath;
    private String dirName;
    private boolean completed;
    private int state;
    private int type;
    private int fileCount;
    private Map<String, TVKLocalFileInfo> files = new HashMap<String, TVKLocalFileInfo>();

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

    public void setVersion(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.version = versionName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setVersionTag(String versionTag) {
        this.dirName = versionTag;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setUpdated(boolean updated) {
        this.completed = updated;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public Map<String, TVKLocalFileInfo> getFiles() {
        return files;
    }

    public void setFiles(Map<String, TVKLocalFileInfo> files) {
        this.files = files;
    }

    public Map<String, TVKLocalFileInfo> getFileInfos() {
        return files;
    }

    public void setFileInfos(Map<String, TVKLocalFileInfo> fileInfos) {
        this.files = fileInfos;
    }
}
