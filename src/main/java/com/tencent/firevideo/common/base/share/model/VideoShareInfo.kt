/*
 * Holds whether sharing is enabled and which video id to share.
 */
package com.tencent.firevideo.common.base.share.model

/**
 * @param vid 要分享的videoId
 */
class VideoShareInfo(val enabled: Boolean, vid: String) {
    val videoId: String = vid
}
