/*
 * Process-wide singleton that fans progress updates out to listeners: notifyProgress passes the
 * video id and progress to each listener registered in a ListenerMgr.
 */
package com.tencent.firevideo.modules.player;

import com.tencent.qqlive.utils.ListenerMgr;

public class PlayerProgressNotifier {
    private ListenerMgr<ProgressListener> listeners = new ListenerMgr<>();

    private PlayerProgressNotifier() {
    }

    public void notifyProgress(String vid, long progress) {
        listeners.startNotify(listener -> listener.onProgressUpdate(vid, progress));
    }

    public void addListener(ProgressListener listener) {
        listeners.register(listener);
    }

    public void removeListener(ProgressListener listener) {
        listeners.unregister(listener);
    }

    public static PlayerProgressNotifier getInstance() {
        return PlayerProgressNotifier.InstanceHolder.INSTANCE;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation happen once.
     */
    private static class InstanceHolder {
        private static final PlayerProgressNotifier INSTANCE = new PlayerProgressNotifier();
    }

    public interface ProgressListener {
        void onProgressUpdate(String vid, long progress);
    }
}
