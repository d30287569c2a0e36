/*
 * Notified with the new visibility when a view's visibility changes.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

/**
 * View可见性变化监听
 */
public interface VisibleChangeListener {

    void visibleChanged(boolean visible);
}
