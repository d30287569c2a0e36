/*
 * Media track implementation with no members of its own yet.
 */
package com.tencent.firevideo.publish.composition;

public class MediaCompositionTrack implements TVK_IMediaTrack {

}
