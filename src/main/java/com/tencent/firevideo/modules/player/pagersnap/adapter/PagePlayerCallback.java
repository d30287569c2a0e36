/*
 * Receives notices from PageSnapData: one when the item list is about to be replaced, and one for
 * each bound page.
 */
package com.tencent.firevideo.modules.player.pagersnap.adapter;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.pagersnap.item.PageViewHolder;

import java.util.Map;

public interface PagePlayerCallback {

    void onItemsChanged();

    /**
     * The player arguments are null for pages that are not full screen.
     */
    void onBindItem(PageViewHolder pageViewHolder, UIType uiType, int position, IFirePlayerInfo firePlayerInfo,
                    PlayerInfo playerInfo, Map<String, Object> adds,
                    PlayerLayoutConfig layoutConfig);

}
