/*
 * Fans out configuration changes to listeners held in a static ListenerMgr:
 * ActionActivity.onConfigurationChanged calls dispatchConfigChanged, and each notified listener
 * receives the activity and new configuration.
 */
package com.tencent.qqlive.action.jump;

import android.app.Activity;
import android.content.res.Configuration;

import com.tencent.qqlive.utils.ListenerMgr;

public class ConfigChangeDispatcher {

    private static ListenerMgr<ConfigChangeListener> listeners = new ListenerMgr<>();

    public static void dispatchConfigChanged(Activity activity, Configuration newConfig) {
        listeners.startNotify(new ListenerMgr.INotifyCallback() {
            @Override
            public void onNotify(Object listener) {
                // The cast assumes every listener in the manager is a ConfigChangeListener;
                // anything else would throw ClassCastException here.
                notifyListener((ConfigChangeListener) listener);
            }

            private void notifyListener(ConfigChangeListener listener) {
                listener.onConfigChanged(activity, newConfig);
            }
        });
    }

    public interface ConfigChangeListener{
        void onConfigChanged(Activity activity, Configuration newConfig);
    }

}
