package com.tencent.qqlive.moduleupdate;

/**
 * A request to check one module against the update server.
 */
public class UpdateTask {
    private String moduleName;
    private String version;
    private UpdateCallback callback;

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

    public UpdateCallback getCallback() {
        return callback;
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }
}
