/*
 * Carries a single video id string that is fixed at construction.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.state

/**
 * 传递VideoId的状态
 */
class VideoIdCarrier(vid: String) {
    val videoId: String = vid
}
