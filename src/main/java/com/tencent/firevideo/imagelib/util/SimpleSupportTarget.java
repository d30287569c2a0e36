/*
 * Plain Glide target that puts a loaded drawable into an ImageView, with no placeholder or error
 * handling. For a TXImageView it first restores the view's target scale type, and changes it only
 * when it differs from the current one.
 */
package com.tencent.firevideo.imagelib.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.imagelib.view.TXImageView;

public class SimpleSupportTarget extends SimpleTarget<Drawable> {
    ImageView imageView;

    public SimpleSupportTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        if (imageView instanceof TXImageView) {
            if(((TXImageView) imageView).getTargetScaleType() != imageView.getScaleType()) {
                imageView.setScaleType(((TXImageView) imageView).getTargetScaleType());
            }
        }
        imageView.setImageDrawable(resource);
    }
}
