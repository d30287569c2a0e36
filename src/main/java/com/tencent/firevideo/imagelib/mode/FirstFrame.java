/*
 * Glide model key asking for a GIF's first frame from a URL, with a flag for whether non-GIF data
 * should be loaded whole. Equality compares the toString forms, which combine the URL string and
 * the flag. The hash covers the same two fields, so the full and first-frame-only requests for one
 * URL stay distinct in Glide's cache.
 */
package com.tencent.firevideo.imagelib.mode;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

public class FirstFrame {
    public GlideUrl uri;
    public boolean onlyFirstFrame;

    public FirstFrame(GlideUrl uri, boolean onlyFirstFrame) {
        this.uri = uri;
        this.onlyFirstFrame = onlyFirstFrame;
    }

    @Override
    public String toString() {
        return "FirstFrame_" + uri.toStringUrl() + " " + onlyFirstFrame;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return TextUtils.equals(((FirstFrame) o).toString(), this.toString());
    }

    @Override
    public int hashCode() {
        return FirstFrameUtil.hash(uri, onlyFirstFrame);
    }
}
