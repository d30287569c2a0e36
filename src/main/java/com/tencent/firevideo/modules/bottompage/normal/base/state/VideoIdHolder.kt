/*
 * Stores one video id string, which is read-only after construction.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.state

/**
 * 内部保存videoId
 */
class VideoIdHolder(vid: String) {
    val videoId: String = vid
}
