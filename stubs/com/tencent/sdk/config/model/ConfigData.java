// Stand-in for the remote-config SDK's config as fetched from the server: its JSON and version.
package com.tencent.sdk.config.model;

public class ConfigData {
    private String jsonConfig;
    private String version;

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    public String getJsonConfig() {
        return jsonConfig;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
