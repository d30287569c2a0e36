/*
 * Minimal queue contract shared by LinkedBarrageQueue and SortedBarrageQueue; adding is left to
 * each implementation.
 */
package com.tencent.firevideo.modules.player.barrage.queue;

import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;

public interface BarrageQueue {
    int size();

    void remove(BarrageItem item);

    void clear();

    BarrageItem peek();
}
