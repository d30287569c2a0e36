/*
 * Barrage entry for system text, type code 3, which SortedBarrageQueue places ahead of every other
 * kind of item.
 */
package com.tencent.firevideo.modules.player.barrage.item;

public class SystemItem extends BarrageItem {
    @Override
    public int getType() {
        return 3;
    }
}
