/*
 * Callback that receives the view, key and adapter index of the next item to play.
 */
package com.tencent.firevideo.modules.player.attachable.continueplay

import com.tencent.firevideo.modules.player.attachable.AttachableView

interface ContinuePlayListener {

    fun onContinuePlay(view: AttachableView?, playKey: String?, index: Int)
}
