package com.tencent.firevideo.modules.player.attachable.continueplay

import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder

/**
 * 查找连续播放的Candidate的基础类
 */
abstract class BasePlayFinder(protected val playerViewFinder: PlayerViewFinder) : PlayCandidateFinder
