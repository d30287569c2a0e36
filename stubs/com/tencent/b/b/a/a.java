// Stand-in for the remote-config SDK's fetched config (named a in the SDK build the app links): a version and its JSON.
package com.tencent.b.b.a;

public class a {
    public String version;
    public String json;

    public a(String version, String json) {
        this.version = version;
        this.json = json;
    }

    @Override
    public String toString() {
        return "config{version=" + version + "}";
    }
}
