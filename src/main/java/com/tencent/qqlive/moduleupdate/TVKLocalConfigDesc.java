package com.tencent.qqlive.moduleupdate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The module config saved on disk: the device it was written on and the updated modules.
 */
public class TVKLocalConfigDesc implements Serializable {
    private static final long serialVersionUID = 1L;

    private String terminalType;
    private String osVersion;
    private String deviceModel;
    private String configDir;
    private String sdkVersion;
    private Map<String, TVKLocalInfoRecord> moduleRecords = new HashMap<String, TVKLocalInfoRecord>();

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setConfigDir(String configDir) {
        this.configDir = configDir;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public Map<String, TVKLocalInfoRecord> getModuleRecords() {
        return moduleRecords;
    }

    public Map<String, TVKLocalInfoRecord> getRecords() {
        return moduleRecords;
    }

    public void reset() {
        terminalType = null;
        osVersion = null;
        deviceModel = null;
        configDir = null;
        sdkVersion = null;
        moduleRecords.clear();
    }
}
