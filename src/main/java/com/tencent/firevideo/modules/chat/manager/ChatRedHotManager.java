package com.tencent.firevideo.modules.chat.manager;

import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.qqlive.utils.ListenerMgr;

/**
 * Holds the unread message counts that ChatDataService serves, and tells the home tab, the
 * profile page and the settings entry when they change.
 */
public class ChatRedHotManager {

    public interface RedHotListener {
        void onRedHotChanged(int msgNum, int dotNum);
    }

    public interface ChatRedHotListener extends RedHotListener {
    }

    private final ListenerMgr<RedHotListener> listeners = new ListenerMgr<>();
    private volatile int msgNum;
    private volatile int dotNum;
    private volatile boolean enabled;

    private static final class Holder {
        private static final ChatRedHotManager instance = new ChatRedHotManager();
    }

    public static ChatRedHotManager getInstance() {
        return Holder.instance;
    }

    private ChatRedHotManager() {
    }

    /**
     * A listener added after counts arrived hears the last ones at once.
     */
    public void addRedHotListener(RedHotListener listener) {
        listeners.register(listener);
        if (msgNum > 0 || dotNum > 0) {
            listener.onRedHotChanged(msgNum, dotNum);
        }
    }

    public void removeRedHotListener(RedHotListener listener) {
        listeners.unregister(listener);
    }

    /**
     * Asks the chat data service for the counts again.
     */
    public void refresh() {
        ChatDataClient.getInstance().refreshUnreadCount();
    }

    /**
     * Set once the home page has a message tab: the counts are then read as soon as the service
     * is reached.
     */
    public void setEnabled(boolean enabled) {
        boolean wasEnabled = this.enabled;
        this.enabled = enabled;
        if (enabled && !wasEnabled) {
            refresh();
        }
    }

    public void notifyRedHotChange(int msgNum, int dotNum) {
        this.msgNum = msgNum;
        this.dotNum = dotNum;
        listeners.startNotify(listener -> listener.onRedHotChanged(msgNum, dotNum));
    }
}
