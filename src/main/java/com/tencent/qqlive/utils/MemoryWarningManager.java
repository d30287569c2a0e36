package com.tencent.qqlive.utils;

/**
 * Tells the registered caches that the process ran out of memory, so they can trim themselves.
 */
public class MemoryWarningManager {

    public interface IMemoryWarningListener {
        void onMemoryWarning();
    }

    private static volatile MemoryWarningManager instance;

    private final ListenerMgr<IMemoryWarningListener> listeners = new ListenerMgr<>();

    private MemoryWarningManager() {
    }

    public static MemoryWarningManager getInstance() {
        if (instance == null) {
            synchronized (MemoryWarningManager.class) {
                if (instance == null) {
                    instance = new MemoryWarningManager();
                }
            }
        }
        return instance;
    }

    public void register(IMemoryWarningListener listener) {
        listeners.register(listener);
    }

    /**
     * Called where an OutOfMemoryError was caught: every registered listener gets onMemoryWarning.
     */
    public void SystemOutOfMemory() {
        listeners.startNotify(new ListenerMgr.INotifyCallback<IMemoryWarningListener>() {
            @Override
            public void onNotify(IMemoryWarningListener listener) {
                listener.onMemoryWarning();
            }
        });
    }
}
