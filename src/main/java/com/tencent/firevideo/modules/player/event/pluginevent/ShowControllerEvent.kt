/*
 * An event holding an autoHide flag and an integer showType, which its predicate methods classify.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * 更新控制层显示状态事件
 */
class ShowControllerEvent(val autoHide: Boolean, val showType: Int) {

    /**
     * This is true for showType 1 or 2, so both the isSmall and isLarge cases count as normal.
     */
    fun isNormal() = showType == 2 || showType == 1

    fun isLarge() = showType == 2

    /**
     * 小灯带
     */
    fun isSmall() = showType == 1

    /**
     * 全屏面板
     */
    fun isFullPanel() = showType == 3

    /**
     * 当面是全屏面板
     */
    fun isMore() = showType == 3

    /**
     * 切画质
     */
    fun isDefinition() = showType == 4
}
