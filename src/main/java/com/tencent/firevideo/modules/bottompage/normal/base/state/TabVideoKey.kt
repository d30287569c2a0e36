/*
 * Bundles a data key, a video id and a tab id, all fixed at construction.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.state

class TabVideoKey(val dataKey: String, vid: String, val tabId: String) {
    val videoId: String = vid
}
