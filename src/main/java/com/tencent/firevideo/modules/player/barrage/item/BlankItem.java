/*
 * Barrage entry with no content, used as filler, reporting type code 0.
 */
package com.tencent.firevideo.modules.player.barrage.item;

public class BlankItem extends BarrageItem {
    @Override
    public int getType() {
        return 0;
    }
}
