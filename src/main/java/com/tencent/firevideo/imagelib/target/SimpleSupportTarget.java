/*
 * A plain Glide target that puts a TXImageView back to its target scale type before showing the
 * loaded drawable; other ImageViews are shown with no scale type change.
 */
package com.tencent.firevideo.imagelib.target;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.imagelib.view.TXImageView;

/**
 * 加载完成后恢复 TXImageView 的目标 ScaleType 并设置图片
 */

public class SimpleSupportTarget extends SimpleTarget<Drawable> {

    ImageView imageView;

    public SimpleSupportTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The scale type is set only when it differs from the target.
        if (imageView instanceof TXImageView &&
                ((TXImageView) imageView).getTargetScaleType() != imageView.getScaleType()) {
            imageView.setScaleType(((TXImageView) imageView).getTargetScaleType());
        }
        imageView.setImageDrawable(resource);
    }
}
