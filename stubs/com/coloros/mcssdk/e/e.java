// Stand-in for the OPPO push SDK's alias/tag/account result entry (named e in the SDK build the app links).
package com.coloros.mcssdk.e;

public class e {
    public String a;

    public e(String content) {
        this.a = content;
    }

    @Override
    public String toString() {
        return a;
    }
}
