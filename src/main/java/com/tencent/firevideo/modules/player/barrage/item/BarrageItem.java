/*
 * Base barrage entry holding the display text; each subclass must report its own integer type
 * code.
 */
package com.tencent.firevideo.modules.player.barrage.item;

public abstract class BarrageItem {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public abstract int getType();
}
