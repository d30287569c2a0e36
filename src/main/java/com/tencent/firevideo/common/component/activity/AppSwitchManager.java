/*
 * Keeps one static, process-wide registry of front/back switch listeners. The notify methods fan a
 * front or back event out to every registered listener through ListenerMgr.
 */
package com.tencent.firevideo.common.component.activity;

import com.tencent.qqlive.utils.ListenerMgr;

/**
 * App前后台切换管理
 */

public class AppSwitchManager {
    private static ListenerMgr<IFrontBackSwitchListener> listeners = new ListenerMgr<>();

    /**
     * A null listener is dropped silently. ListenerMgr decides whether registering the same
     * listener twice adds a second entry.
     */
    public static void registerListener(IFrontBackSwitchListener listener) {
        if (listeners == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        listeners.register(listener);
    }

    /**
     * Returns early when nothing is registered, so no notification pass starts.
     */
    public static void notifySwitchToFront() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        listeners.startNotify(IFrontBackSwitchListener::onSwitchToFront);
    }

    public static void notifySwitchToBack() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        listeners.startNotify(IFrontBackSwitchListener::onSwitchToBack);
    }

    public interface IFrontBackSwitchListener {
        void onSwitchToFront();

        void onSwitchToBack();
    }
}
