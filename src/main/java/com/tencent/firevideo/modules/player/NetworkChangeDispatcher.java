/*
 * Fans the app's network connectivity events out to many listeners through one process-wide
 * instance, which registers itself with NetworkMonitor when it is created. Listeners are kept as
 * weak references in a newest-first list, so the dispatcher never keeps a listener alive. The
 * three callbacks each walk that list under its lock and forward the same arguments to every
 * listener still reachable.
 */
package com.tencent.firevideo.modules.player;

import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class NetworkChangeDispatcher implements NetworkMonitor.ConnectivityChangeListener {

    /**
     * Newest-first list of weak references, guarded by synchronizing on the list itself in every
     * method here.
     */
    private final ArrayList<WeakReference<NetworkMonitor.ConnectivityChangeListener>> listeners = new ArrayList<>();

    private NetworkChangeDispatcher() {
        // Runs once, because the only instance is the one Holder creates.
        NetworkMonitor.getInstance().register(this);
    }

    /**
     * The JVM initializes Holder on the first getInstance call, so creation and registration are
     * lazy and happen at most once, even with concurrent callers.
     */
    private static class Holder {
        private static final NetworkChangeDispatcher INSTANCE = new NetworkChangeDispatcher();
    }

    public static NetworkChangeDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Add listener to list at the top.
     * @param listener
     */
    public void addListener(NetworkMonitor.ConnectivityChangeListener listener) {
        synchronized (listeners) {
            // Held weakly, so a listener referenced nowhere else can be collected and then stops
            // receiving events; callers must keep their own strong reference. Adding the same
            // listener twice creates two entries, and it is then notified twice.
            listeners.add(0, new WeakReference<NetworkMonitor.ConnectivityChangeListener>(listener));
        }
    }

    public void removeListener(NetworkMonitor.ConnectivityChangeListener listener) {
        synchronized (listeners) {
            Iterator<WeakReference<NetworkMonitor.ConnectivityChangeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<NetworkMonitor.ConnectivityChangeListener> reference = iterator.next();
                // Matches by identity and removes every entry for that listener. Passing null also
                // removes entries whose referent has already been cleared.
                if (reference != null && reference.get() == listener) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo currentNetInfo) {
        // The lock is held for the whole loop, so add and remove calls from other threads wait
        // until every listener has run.
        synchronized (listeners) {
            for (WeakReference<NetworkMonitor.ConnectivityChangeListener> listener : listeners) {
                // Cleared references are skipped here but stay in the list.
                NetworkMonitor.ConnectivityChangeListener target = listener != null ? listener.get() : null;
                if (target != null) {
                    target.onConnected(currentNetInfo);
                }
            }
        }
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo currentNetInfo) {
        synchronized (listeners) {
            for (WeakReference<NetworkMonitor.ConnectivityChangeListener> listener : listeners) {
                NetworkMonitor.ConnectivityChangeListener target = listener != null ? listener.get() : null;
                if (target != null) {
                    target.onDisconnected(currentNetInfo);
                }
            }
        }
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo oldNetInfo, AppNetworkUtils.NetInfo currentNetInfo) {
        synchronized (listeners) {
            for (WeakReference<NetworkMonitor.ConnectivityChangeListener> listener : listeners) {
                NetworkMonitor.ConnectivityChangeListener target = listener != null ? listener.get() : null;
                if (target != null) {
                    target.onConnectivityChanged(oldNetInfo, currentNetInfo);
                }
            }
        }
    }
}
