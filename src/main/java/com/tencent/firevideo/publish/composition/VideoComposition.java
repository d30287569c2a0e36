/*
 * Video composition implementation with no members yet; it is serializable through its interface.
 */
package com.tencent.firevideo.publish.composition;

public class VideoComposition implements TVK_IVideoComposition {
}
