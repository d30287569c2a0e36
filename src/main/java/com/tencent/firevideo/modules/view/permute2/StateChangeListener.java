/*
 * Callback that Permuter calls with the new state index once the index has changed.
 */
package com.tencent.firevideo.modules.view.permute2;

public interface StateChangeListener {
    void onStateChanged(int state);
}
