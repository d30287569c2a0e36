/*
 * Track clip defined by start and end positions; two instances are equal when both positions
 * match. The positions are protected, so only subclasses or same-package code can assign them.
 */
package com.tencent.firevideo.publish.composition;

public class EmptyTrackClip implements TVK_IMediaTrackClip {

    protected int startPosition;
    protected int endPosition;

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof EmptyTrackClip
            && this.startPosition == ((EmptyTrackClip)object).getStartPosition() && this.endPosition == ((EmptyTrackClip)object).getEndPosition();
    }
}
