/*
 * Continues playback after a video finishes by releasing idle holders, searching for the next
 * visible enough item after the finished key, and passing it to a listener. The constructor wires
 * an ExposureCandidateFinder to the same container wrapper and exposure calculator.
 * onPlayCompletion runs the search, and notifyListener forwards the candidate's view, key and
 * index.
 */
package com.tencent.firevideo.modules.player.attachable.continueplay

import android.text.TextUtils
import com.tencent.firevideo.common.utils.LogUtils
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder
import com.tencent.firevideo.modules.player.attachable.ViewPlayController
import com.tencent.firevideo.modules.player.attachable.container.AbstractContainerWrapper
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper
import com.tencent.firevideo.modules.player.attachable.exposure.ShelterExposureCalculator

/**
 * 连续播放的控制类
 */
class ContinuePlayController
(private val playerViewAdapter: AttachableDataSource,
 private val playerContainerViewWrapper: ContainerWrapper,
 private val adapterViewPlayController: ViewPlayController,
 exposureCalculator: ShelterExposureCalculator) {

    private val playCandidateFinder: PlayCandidateFinder
    private var listener: ContinuePlayListener? = null

    init {
        // The finder's PlayerViewFinder wraps the same container wrapper whose type gates
        // continuation in onPlayCompletion.
        playCandidateFinder = ExposureCandidateFinder(PlayerViewFinder(playerContainerViewWrapper),
                exposureCalculator)
    }

    fun setListener(listener: ContinuePlayListener) {
        this.listener = listener
    }

    fun onPlayCompletion(playKey: String) {
        // This runs before any early return, so idle holders are freed even when no next video
        // plays.
        adapterViewPlayController.releaseIdleHolders()

        // 只有AbstractContainerWrapper，才需要播放下一个
        if (TextUtils.isEmpty(playKey) || playerContainerViewWrapper !is AbstractContainerWrapper<*>) {
            LogUtils.logInfoFormat(TAG, "onPlayCompletion 1, playKey = " + playKey)
            return
        }

        // This is null when the key is not in the adapter or no later item is exposed enough.
        val candidate = playCandidateFinder.findNextCandidate(playerViewAdapter, playKey)
        if (candidate == null) {
            LogUtils.logInfoFormat(TAG, "onPlayCompletion 2, playKey = " + playKey)
            return
        }

        notifyListener(candidate)
    }

    private fun notifyListener(candidate: PlayCandidate) {
        // The listener is optional, so without one a found candidate is silently dropped.
        if (listener != null) {
            listener!!.onContinuePlay(candidate.view, candidate.playKey, candidate.index)
        }
    }

    companion object {

        private const val TAG = "ContinuePlayController"
    }
}
