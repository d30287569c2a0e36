/*
 * Continue-play listener that starts the player on the given view. It ignores a null view and does
 * not use the key or index.
 */
package com.tencent.firevideo.modules.player.attachable.continueplay

import com.tencent.firevideo.modules.player.attachable.AttachableView

class PlayerLauncher : ContinuePlayListener {

    override fun onContinuePlay(view: AttachableView?, playKey: String?, index: Int) {
        if (view != null) {
            view.launchPlayer()
        }
    }
}
