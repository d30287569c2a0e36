/*
 * Holds a persisted on/off flag for comments, plus a registry of SwitchListener objects. The flag
 * lives in preferences and reads as on until it is first written. setSwitchStatus only writes the
 * preference and does not touch the listeners. getListeners hands out the registry itself, so
 * notification is started from outside this class.
 */
package com.tencent.firevideo.modules.comment.utils;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.qqlive.utils.ListenerMgr;

public class CommentSwitchManager {
    private static final String KEY_COMMENT_SWITCH_STATUS = "comment_switch_status";
    private ListenerMgr<SwitchListener> listeners = new ListenerMgr<>();

    private CommentSwitchManager() {}

    public static CommentSwitchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setSwitchStatus(boolean open) {
        PrefsHelper.putBoolean(KEY_COMMENT_SWITCH_STATUS, open);
    }

    public boolean isSwitchOn() {
        // Defaults to true when nothing has been saved.
        return PrefsHelper.getBoolean(KEY_COMMENT_SWITCH_STATUS, true);
    }

    public void addListener(SwitchListener listener) {
        listeners.register(listener);
    }

    public void removeListener(SwitchListener listener) {
        listeners.unregister(listener);
    }

    public ListenerMgr<SwitchListener> getListeners() {
        return listeners;
    }

    private static class SingletonHolder {
        private static final CommentSwitchManager INSTANCE = new CommentSwitchManager();
    }

    public interface SwitchListener {
        void onSwitchChanged(boolean switchOn);
    }
}
