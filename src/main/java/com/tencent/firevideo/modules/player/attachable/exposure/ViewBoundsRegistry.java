/*
 * Keeps a process-wide table from views to bounds listeners, keyed by weak references so the
 * registry does not keep views alive. Keys are registered with a reference queue, and each lookup
 * first purges entries whose views were collected. Whoever observes the layout must call
 * notifyBoundsChanged, because the registry installs nothing on the views itself.
 */
package com.tencent.firevideo.modules.player.attachable.exposure;

import android.view.View;

import com.tencent.firevideo.common.utils.helper.MiscUtils;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 注册View的boundsChanged回调事件
 */
public class ViewBoundsRegistry {

    private static Map<WeakReference<View>, ArrayList<ViewBoundsListener>> viewListeners = new HashMap<>();
    private static ReferenceQueue<View> garbageQueue = new ReferenceQueue<>();

    public static void addListener(View view, ViewBoundsListener listener) {
        if (view == null || listener == null) {
            return;
        }

        // Lookup scans every key by identity, because WeakReference equality is by reference and a
        // new wrapper would never match an existing key.
        WeakReference<View> oldKey = findKey(view);
        if (!MiscUtils.isEmpty(getListeners(view))) {
            // A listener that is already present is added again and will then be notified twice.
            viewListeners.get(oldKey).add(listener);
            return;
        }

        WeakReference<View> key = new WeakReference<View>(view, garbageQueue);
        ArrayList<ViewBoundsListener> value = new ArrayList<>();
        value.add(listener);
        viewListeners.put(key, value);
    }

    public static void removeListener(View view, ViewBoundsListener listener) {
        if (view == null || listener == null) {
            return;
        }

        ArrayList<ViewBoundsListener> listeners = getListeners(view);
        if (listeners != null) {
            listeners.remove(listener);
        }

        if (listeners != null && listeners.isEmpty()) {
            // Drops the entry once its last listener is gone, so a later add creates a fresh key.
            viewListeners.remove(findKey(view));
        }
    }

    private static WeakReference<View> findKey(View view) {
        cleanupCollected();
        Set<WeakReference<View>> set = viewListeners.keySet();
        for (WeakReference<View> item : set) {
            if (item.get() == view) {
                return item;
            }
        }
        return null;
    }

    private static ArrayList<ViewBoundsListener> getListeners(View view) {
        WeakReference<View> key = findKey(view);
        return viewListeners.get(key);
    }

    private static void cleanupCollected() {
        Reference<? extends View> ref = null;
        while ((ref = garbageQueue.poll()) != null) {
            // The polled reference is the same object used as the map key, so remove finds it.
            viewListeners.remove(ref);
        }
    }

    public static void notifyBoundsChanged(View view, int l, int t, int r, int b) {
        ArrayList<ViewBoundsListener> listeners = getListeners(view);
        if (!MiscUtils.isEmpty(listeners)) {
            for (ViewBoundsListener listener : listeners) {
                listener.onBoundsChanged(view, l, t, r, b);
            }
        }
    }


    public interface ViewBoundsListener {
        void onBoundsChanged(View v, int l, int t, int r, int b);
    }

}
