/*
 * Keeps a process-wide foreground/background flag and passes each switch on to the listeners held
 * in one shared CallbackRegistry. notifyFront and notifyBackground update isInBackground before
 * notifying, so a listener that reads the flag during its callback sees the new state.
 */
package com.tencent.firevideo.common.component.activity;

import com.tencent.firevideo.common.base.logreport.CriticalPathLog;
import com.tencent.qqlive.utils.CallbackRegistry;

/**
 * 感知前后台切换
 */
public class AppSwitchObserver {

    public static boolean isInBackground = false;

    private static CallbackRegistry<IFrontBackgroundSwitchListener> listeners = new CallbackRegistry<>();

    public static void addListener(IFrontBackgroundSwitchListener listener) {
        listeners.register(listener);
    }

    public static void removeListener(IFrontBackgroundSwitchListener listener) {
        listeners.unregister(listener);
    }

    public static void notifyFront() {
        isInBackground = false;
        listeners.startNotify(IFrontBackgroundSwitchListener::onSwitchFront);
    }

    public static void notifyBackground() {
        // Going to the background first resets the critical-path log fields (call type "1", empty
        // from and push id), so entries logged afterwards start from these values rather than the
        // earlier ones.
        resetCriticalPath();
        isInBackground = true;
        listeners.startNotify(IFrontBackgroundSwitchListener::onSwitchBackground);
    }

    private static void resetCriticalPath() {
        CriticalPathLog.setCallType("1");
        CriticalPathLog.setFrom("");
        CriticalPathLog.setPushId("");
    }

    public interface IFrontBackgroundSwitchListener {

        void onSwitchFront();

        void onSwitchBackground();
    }

}
