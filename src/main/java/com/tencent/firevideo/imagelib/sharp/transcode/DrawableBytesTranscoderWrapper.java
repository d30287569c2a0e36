/*
 * Lets a transcoder for Drawable resources turn SharpDrawable results into bytes by passing them
 * to the wrapped SharpDrawable transcoder. Any other Drawable type yields null, so no bytes are
 * produced for it.
 */
package com.tencent.firevideo.imagelib.sharp.transcode;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;

/**
 * 字节转换的封装
 */
public final class DrawableBytesTranscoderWrapper implements ResourceTranscoder<Drawable, byte[]> {
    private final ResourceTranscoder<SharpDrawable, byte[]> sharpDrawableBytesTranscoder;

    /**
     * Wrapped transcoder that does the actual conversion.
     */
    public DrawableBytesTranscoderWrapper(@NonNull ResourceTranscoder<SharpDrawable, byte[]> sharpDrawableBytesTranscoder) {
        this.sharpDrawableBytesTranscoder = sharpDrawableBytesTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> resources, @NonNull Options options) {
        // The check is on the wrapped drawable, which is what makes the unchecked cast below
        // sound.
        boolean correctType = resources.get() instanceof SharpDrawable;
        if (correctType) {
            return sharpDrawableBytesTranscoder.transcode(toSharpDrawableResource(resources),
                    options);
        } else {
            return null;
        }
    }

    @NonNull
    private static Resource<SharpDrawable> toSharpDrawableResource(@NonNull Resource<Drawable> resource) {
        // Double cast through Resource<?> because generics forbid a direct one; only reached after
        // the instanceof check.
        return (Resource<SharpDrawable>) (Resource<?>) resource;
    }
}
