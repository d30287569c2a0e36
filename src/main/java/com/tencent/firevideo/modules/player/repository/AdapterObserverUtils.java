/*
 * Static helpers named after ListChangeListener2 notifications; each has an empty body and never
 * calls the listener passed in.
 */
package com.tencent.firevideo.modules.player.repository;

/**
 * Empty helper methods for {@link ListChangeListener2}
 */
public abstract class AdapterObserverUtils {

    public static void onDataChanged(ListChangeListener2 listener) {
    }

    public static void onItemRangeInserted(ListChangeListener2 listener, int positionStart, int itemCount) {
    }

    public static void onItemRangeRemoved(ListChangeListener2 listener, int positionStart, int itemCount) {
    }

}
