package com.tencent.firevideo.modules.player.attachable.continueplay

import com.tencent.firevideo.modules.player.attachable.AttachableView

/**
 * 连续播放的下一个候选
 */
class PlayCandidate(val index: Int, val playKey: String?, val view: AttachableView?)
