package com.tencent.firevideo.common.base.helper

import com.tencent.firevideo.common.utils.LogUtils

/**
 * Writes at debug level through LogUtils.logDebug.
 */
fun logDebug(tag: String, msg: String) {
    LogUtils.logDebug(tag, msg)
}

/**
 * The format string is passed alone, with no arguments.
 */
fun logFormatted(tag: String, format: String) {
    LogUtils.logInfoFormat(tag, format)
}
