/*
 * An event holding a nullable player info and an autoEnd flag, both reassignable after creation.
 */
package com.tencent.firevideo.modules.player.event.playerevent

import com.tencent.firevideo.modules.player.IFirePlayerInfo

class RefreshEvent(var playerInfo: IFirePlayerInfo?, var autoEnd: Boolean)
