/*
 * Value object pairing an image URL with a frame count. Equality and hashCode both use the two
 * fields, so it can serve as a map or cache key.
 */
package com.tencent.firevideo.imagelib.mode;

public class Gif5 {
    public final String url;
    public final int frameCount;

    public Gif5(String url, int frameCount) {
        this.url = url;
        this.frameCount = frameCount;
    }

    @Override
    public String toString() {
        return "Gif5{ frame=" + frameCount + " url=" + url + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Gif5 gif5 = (Gif5) o;
        return frameCount == gif5.frameCount && FirstFrameUtil.equals(url, gif5.url);
    }

    @Override
    public int hashCode() {
        return FirstFrameUtil.hash(url, frameCount);
    }
}
