// Stand-in for the host's common event hub: keeps the time the app last came to the foreground.
package com.tencent.common.event;

public class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    private volatile long lastForeground;

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void notifyForeground() {
        lastForeground = System.currentTimeMillis();
    }
}
