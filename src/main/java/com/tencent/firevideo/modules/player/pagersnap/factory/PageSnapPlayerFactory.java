/*
 * Maps a UI type to the matching page player implementation. createPlayer forwards its arguments
 * to a static PlayerFactory lambda, swapping container and host into the order the interface
 * expects. The lambda builds a CinemaPlayer, TrackBottomPlayer or InteractPlayer and returns null
 * for any other type.
 */
package com.tencent.firevideo.modules.player.pagersnap.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.pagersnap.player.CinemaPlayer;
import com.tencent.firevideo.modules.player.pagersnap.player.InteractPlayer;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;
import com.tencent.firevideo.modules.player.pagersnap.player.PageSnapCallback;
import com.tencent.firevideo.modules.player.pagersnap.player.TrackBottomPlayer;

/**
 * SP: get player based on UI type
 */
public class PageSnapPlayerFactory {

    /**
     * Shared by all callers. A null uiType throws NullPointerException from the enum switch.
     * InteractPlayer is the only player built without the host.
     */
    private static PlayerFactory factory = (context, uiType, playerHost, container, info, callback, attachInfo) -> {
        PagePlayerApi player;
        switch (uiType) {
            case Cinema:
                player = new CinemaPlayer(context, container, playerHost, info, callback, attachInfo);
                break;
            case TrackBottom:
                player = new TrackBottomPlayer(context, container, playerHost, info, callback, attachInfo);
                break;
            case Interact:
                player = new InteractPlayer(context, container, info, callback, attachInfo);
                break;
            default:
                player = null;
                break;
        }
        return player;
    };

    /**
     * Callers must handle a null result for UI types that have no player mapped.
     */
    public static PagePlayerApi createPlayer(Context context, UIType type, ViewGroup container,
                                             VideoPlayerHost playerHost,
                                             IFirePlayerInfo info, PageSnapCallback callback,
                                             PlayerLayoutConfig attachInfo) {
        return factory.create(context, type, playerHost, container,
                info, callback, attachInfo);
    }
}
