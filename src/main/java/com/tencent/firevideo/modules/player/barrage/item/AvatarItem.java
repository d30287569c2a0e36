/*
 * Barrage item carrying an avatar image URL next to the inherited text, with type code 2.
 */
package com.tencent.firevideo.modules.player.barrage.item;

public class AvatarItem extends BarrageItem {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getType() {
        return 2;
    }
}
