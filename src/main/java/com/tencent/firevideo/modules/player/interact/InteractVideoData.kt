/*
 * Holds an integer videoType; TYPE_AB, value 0, is its only named constant.
 */
package com.tencent.firevideo.modules.player.interact

/**
 * 互动视频数据
 */

class InteractVideoData(val videoType: Int) {

   companion object {
       const val TYPE_AB = 0
   }
}
