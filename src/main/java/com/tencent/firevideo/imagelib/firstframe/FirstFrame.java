/*
 * Model object handed to Glide that pairs an image URL with a flag for loading only the first
 * frame. Its equality and hash are what the loader's cache key relies on.
 */
package com.tencent.firevideo.imagelib.firstframe;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

public class FirstFrame {
    public boolean onlyFirstFrame;
    public GlideUrl uri;

    public FirstFrame(GlideUrl uri, boolean onlyFirstFrame) {
        this.uri = uri;
        this.onlyFirstFrame = onlyFirstFrame;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FirstFrame_").append(uri.toStringUrl()).append(" ").append(onlyFirstFrame);
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FirstFrame firstFrame = (FirstFrame) o;
        // Equality compares the toString output, so two instances match exactly when their URL
        // string and flag match.
        return TextUtils.equals(firstFrame.toString(), this.toString());
    }

    @Override
    public int hashCode() {
        return FirstFrameUtil.hash(uri, onlyFirstFrame);
    }

}
