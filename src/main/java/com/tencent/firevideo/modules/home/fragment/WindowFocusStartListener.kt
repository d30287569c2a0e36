/*
 * When a window gains focus while DebugConfig is enabled and FireApplication is not yet in debug
 * mode, it logs an app-start marker and switches debug on. ChannelFragment registers this shared
 * object on its list's view tree.
 */
package com.tencent.firevideo.modules.home.fragment

import android.view.ViewTreeObserver
import com.tencent.firevideo.common.global.debug2.DebugConfig
import com.tencent.firevideo.common.utils.LogUtils
import com.tencent.firevideo.modules.FireApplication

internal object WindowFocusStartListener : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (DebugConfig.isDebugEnabled() && !FireApplication.isDebug() && hasFocus) {
            LogUtils.logDebug("STARTTIME", "APP started")
            FireApplication.setDebug(true)
        }
    }
}
