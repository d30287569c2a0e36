// Stand-in for the remote-config SDK's event hub: an account change drops the cached test id, so
// the next read takes the new account's one.
package com.tencent.sdk.config;

public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void onAccountChanged() {
        ConfigStorage.putString("yoo_test_id", null);
    }
}
