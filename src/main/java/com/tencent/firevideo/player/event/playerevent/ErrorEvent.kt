/*
 * Pairs an ErrorData with a flag named showErrorCode, both read-only.
 */
package com.tencent.firevideo.player.event.playerevent

import com.tencent.firevideo.player.ErrorData

class ErrorEvent(val errorData: ErrorData, val showErrorCode: Boolean)
