package com.tencent.qqlive.moduleupdate;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app and device parameters sent with each update request, and the base path that holds the
 * module config, the downloads and the unpacked modules (it ends with a separator).
 */
public class AppVersionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private String basePath;

    public Map<String, String> getParams() {
        return params;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getStoragePath() {
        return basePath;
    }

    public String getConfigDir() {
        return basePath;
    }

    public void setAppId(String value) {
        params.put("appId", value);
    }

    public void setAppKey(String value) {
        params.put("appKey", value);
    }

    public void setAppVersion(String value) {
        params.put("appVersion", value);
    }

    public void setBuildNumber(String value) {
        params.put("buildNumber", value);
    }

    public void setChannelId(String value) {
        params.put("channelId", value);
    }

    public void setClientType(String value) {
        params.put("clientType", value);
    }

    public void setCpuArch(String value) {
        params.put("cpuArch", value);
    }

    public void setCpuCores(String value) {
        params.put("cpuCores", value);
    }

    public void setCpuFreq(String value) {
        params.put("cpuFreq", value);
    }

    public void setDeviceId(String value) {
        params.put("deviceId", value);
    }

    public void setDeviceModel(String value) {
        params.put("deviceModel", value);
    }

    public String getDeviceModel() {
        return params.get("deviceModel");
    }

    public void setGuid(String value) {
        params.put("guid", value);
    }

    public void setImsi(String value) {
        params.put("imsi", value);
    }

    public void setMacAddress(String value) {
        params.put("macAddress", value);
    }

    public void setMarketId(String value) {
        params.put("marketId", value);
    }

    public void setModel(String value) {
        params.put("model", value);
    }

    public void setOsRelease(String value) {
        params.put("osRelease", value);
    }

    public void setOsVersion(String value) {
        params.put("osVersion", value);
    }

    public String getOsVersion() {
        return params.get("osVersion");
    }

    public void setPlatform(String value) {
        params.put("platform", value);
    }

    public void setPlatformId(String value) {
        params.put("platformId", value);
    }

    public void setPlatformType(String value) {
        params.put("platformType", value);
    }

    public void setPlayerVersion(String value) {
        params.put("playerVersion", value);
    }

    public void setQQ(String value) {
        params.put("qq", value);
    }

    public void setRandom(String value) {
        params.put("random", value);
    }

    public void setSdtfrom(String value) {
        params.put("sdtfrom", value);
    }

    public void setTerminalType(String value) {
        params.put("terminalType", value);
    }

    public String getTerminalType() {
        return params.get("terminalType");
    }

    public void setVersionCode(String value) {
        params.put("versionCode", value);
    }

    public void setVersionName(String value) {
        params.put("versionName", value);
    }
}
