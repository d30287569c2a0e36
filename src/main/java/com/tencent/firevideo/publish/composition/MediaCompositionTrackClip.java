/*
 * Track clip compared by its start and end positions. Because the only constructor is private,
 * instances can be created only from code inside this class. equals matches another
 * MediaCompositionTrackClip when both positions are equal.
 */
package com.tencent.firevideo.publish.composition;

public class MediaCompositionTrackClip implements TVK_IMediaTrackClip {

    protected int startPosition;
    protected int endPosition;

    private MediaCompositionTrackClip() {

    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof MediaCompositionTrackClip
                && this.startPosition == ((MediaCompositionTrackClip) object).getStartPosition()
                && this.endPosition == ((MediaCompositionTrackClip) object).getEndPosition();
    }
}
