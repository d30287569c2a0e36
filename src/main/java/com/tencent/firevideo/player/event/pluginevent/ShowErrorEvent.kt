package com.tencent.firevideo.player.event.pluginevent

import com.tencent.firevideo.player.ErrorData

/**
 * 播放错误信息
 * @param showErrorCode true: 显示错误码 false: 不显示错误码
 */
class ShowErrorEvent(val errorData: ErrorData, val showErrorCode: Boolean)
