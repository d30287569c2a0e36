/*
 * Declares the single creation method, so a lambda can build a page player from context, UI type,
 * host, container, player info, callback and layout config.
 */
package com.tencent.firevideo.modules.player.pagersnap.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;
import com.tencent.firevideo.modules.player.pagersnap.player.PageSnapCallback;

public interface PlayerFactory {
    /**
     * The implementation in PageSnapPlayerFactory returns null for UI types it does not map.
     */
    PagePlayerApi create(Context context, UIType uiType,
                         VideoPlayerHost playerHost, ViewGroup container,
                         IFirePlayerInfo info,
                         PageSnapCallback callback, PlayerLayoutConfig attachInfo);
}
