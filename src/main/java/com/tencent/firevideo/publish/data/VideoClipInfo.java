/*
 * Abstract serializable base for clip info that holds one shared default MediaInfo instance.
 */
package com.tencent.firevideo.publish.data;

import java.io.Serializable;

public abstract class VideoClipInfo implements Serializable {
    private static final MediaInfo defaultMediaInfo = new MediaInfo(); // 默认素材大小

    public static class MediaInfo implements Serializable {
        /**
         * Float division gives about 1.7778 as the default width-to-height ratio.
         */
        public float aspectRatio = 16.0f / 9.0f;
    }

}
