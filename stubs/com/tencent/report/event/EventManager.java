// Stand-in for the report SDK's event hub: keeps the time the app last came to the foreground.
package com.tencent.report.event;

public class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    private volatile long lastForeground;

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        lastForeground = System.currentTimeMillis();
    }
}
