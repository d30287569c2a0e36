package com.tencent.firevideo.modules.player

import com.tencent.firevideo.common.utils.Consumer

/**
 * Clears the page-paused flag; used directly or as a Consumer.
 */
internal object PlayerInfoDisabler : Consumer<IFirePlayerInfo> {
    override fun accept(playerInfo: IFirePlayerInfo) {
        disablePlayerInfo(playerInfo)
    }

    fun disablePlayerInfo(playerInfo: IFirePlayerInfo) {
        playerInfo.setPagePaused(false)
    }

}
