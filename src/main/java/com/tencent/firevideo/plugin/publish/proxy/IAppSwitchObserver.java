/*
 * Lets callers register one listener that is told when the app moves to the foreground or to the
 * background.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IAppSwitchObserver {
    void register(IFrontBackgroundSwitchListener listener);

    public interface IFrontBackgroundSwitchListener {
        void onSwitchFront();

        void onSwitchBackground();
    }
}
