/*
 * Receives list changes as index ranges or as a single everything-changed event.
 */
package com.tencent.firevideo.modules.player.repository;

public interface ListChangeListener2 {

    void notifyInserted(int startIndex, int count);

    void notifyRemoved(int startIndex, int count);

    void notifyAllChanged();
}
