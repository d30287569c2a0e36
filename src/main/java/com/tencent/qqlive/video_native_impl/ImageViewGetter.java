/*
 * Factory that gives VideoNative image nodes a MyVNImageView, so their loading follows its
 * local-then-network logic.
 */
package com.tencent.qqlive.video_native_impl;

import android.content.Context;

import com.tencent.videonative.core.image.VNImageView;
import com.tencent.videonative.core.image.VNImageViewGetter;

/**
 * 图片控件能力
 */

public class ImageViewGetter implements VNImageViewGetter {
    @Override
    public VNImageView createImageView(Context context) {
        return new MyVNImageView(context);
    }
}
