package com.tencent.firevideo.modules.player.attachable.continueplay

import com.tencent.firevideo.modules.player.attachable.AttachableDataSource

/**
 * 查找连续播放的Candidate
 */
interface PlayCandidateFinder {

    /**
     *
     * @param adapter 能拿到所有待播放的ContainerWrapper
     * @param playKey 当前完成播放的Key
     * @return 在playKey之后、并且可播放的PlayCandidate
     */
    fun findNextCandidate(adapter: AttachableDataSource, playKey: String): PlayCandidate?
}
