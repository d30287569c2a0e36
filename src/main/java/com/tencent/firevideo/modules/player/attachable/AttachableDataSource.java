/*
 * Index-based view of playable items: count, wrapper and play key per index, key lookup, watch
 * progress, and the controller.
 */
package com.tencent.firevideo.modules.player.attachable;

public interface AttachableDataSource {

    int getCount();

    Object getWrapper(int index);

    String getPlayKey(int index);

    void setController(ViewPlayController playController);

    int findIndex(String playKey);

    long getWatchProgress(int index);
}
