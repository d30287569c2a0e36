// Stand-in for the network/config SDK's hub: init takes the app's setup and reports "init" to its
// callback; clear drops it.
package com.tencent.network.core;

public class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    private NetworkRequestBuilder setup;

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(NetworkRequestBuilder builder) {
        this.setup = builder;
        if (builder.logPrinter != null && builder.debugEnabled) {
            builder.logPrinter.a("EventManager", "init");
        }
        if (builder.logCallback != null) {
            builder.logCallback.a();
        }
    }

    public synchronized void clear() {
        setup = null;
    }
}
