package com.tencent.firevideo.player.event.pluginevent

/**
 * 上拉PullToRefresh完成后的刷新
 */
class PullToUpRefreshFinishEvent()
