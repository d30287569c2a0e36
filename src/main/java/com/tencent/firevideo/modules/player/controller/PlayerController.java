/*
 * Contract for a player controller: besides binding to an EventBus, an implementation is
 * initialized with an Android context and given player and video info.
 */
package com.tencent.firevideo.modules.player.controller;

import android.content.Context;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;

public interface PlayerController extends EventBusBinder {

    void initialize(Context context);

    void setPlayerInfo(IFirePlayerInfo playerInfo);

    void setVideoInfo(PlayerInfo videoInfo);

}
