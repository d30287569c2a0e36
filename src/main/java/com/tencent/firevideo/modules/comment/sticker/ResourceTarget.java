/*
 * Glide target for a sticker image. When the image arrives, it installs the image as the inner
 * drawable of the StickerDrawable it was made for, then notifies that drawable's load listener
 * through NullSafe.ifPresent.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.common.utils.NullSafe;

class ResourceTarget extends SimpleTarget<Drawable> {

    final StickerDrawable stickerDrawable;

    ResourceTarget(StickerDrawable stickerDrawable) {
        this.stickerDrawable = stickerDrawable;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The image is set first, so a listener that lays out or redraws sees the new image and
        // its bounds.
        stickerDrawable.setDrawable(resource);
        NullSafe.ifPresent(stickerDrawable.getListener(), StickerDrawable.OnLoadListener::onLoaded);
    }
}
