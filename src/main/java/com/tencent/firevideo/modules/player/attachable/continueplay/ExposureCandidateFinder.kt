/*
 * Scans the adapter forward from the finished key. It returns the first later item that has a key,
 * has a wrapper found by that key, and is exposed at least as much as that wrapper's own playable
 * rate.
 */
package com.tencent.firevideo.modules.player.attachable.continueplay

import android.text.TextUtils
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource
import com.tencent.firevideo.modules.player.attachable.PlayerListUtils
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder
import com.tencent.firevideo.modules.player.attachable.exposure.ShelterExposureCalculator
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory

/**
 * 根据ShelterExposureCalculator，查找继续播放的下一个视频
 */
internal class ExposureCandidateFinder(playerViewFinder: PlayerViewFinder,
                                       private val exposureCalculator: ShelterExposureCalculator)
    : BasePlayFinder(playerViewFinder) {

    override fun findNextCandidate(adapter: AttachableDataSource, playKey: String): PlayCandidate? {
        val playKeyIndex = PlayerListUtils.findPlayKeyIndex(adapter, playKey)
        // A key missing from the adapter yields no candidate instead of scanning from the start.
        if (playKeyIndex == -1) {
            return null
        }

        // The scan starts just after the finished item and never wraps around. For example,
        // finishing at index 3 of 6 checks only indexes 4 and 5.
        var index = playKeyIndex + 1
        val count = adapter.count

        while (index < count) {
            val wrapper = adapter.getWrapper(index)
            val nextKey = PlayerUtilsFactory.getPlayKey(wrapper)
            if (!TextUtils.isEmpty(nextKey)) {
                // An item with a key but no matching wrapper is skipped, the same as a keyless
                // item.
                val nextWrapper = playerViewFinder.findWrapperByKey(nextKey)
                if (nextWrapper != null) {
                    val rate = exposureCalculator.getExposureRate(nextWrapper)
                    // The threshold is per wrapper, and a rate equal to playableExposureRate still
                    // qualifies.
                    if (rate < nextWrapper.playableExposureRate) { // 可见区域不足，跳过
                        index++
                        continue
                    }

                    return PlayCandidate(index, nextKey, nextWrapper)
                }
            }

            index++
        }

        return null
    }
}
