/*
 * Media track marker, a kind of TVK_IMediaAssert with no methods.
 */
package com.tencent.firevideo.publish.composition;

public interface TVK_IMediaTrack extends TVK_IMediaAssert {

}
