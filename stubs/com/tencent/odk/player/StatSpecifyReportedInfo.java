// Stand-in for the player analytics SDK's per-report app key and version.
package com.tencent.odk.player;

public class StatSpecifyReportedInfo {
    private String appKey;
    private String version;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
