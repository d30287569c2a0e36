/*
 * Callbacks for an image load: the placeholder at start, the finished drawable, an error drawable
 * on failure, and a placeholder when cleared.
 */
package com.tencent.firevideo.imagelib.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LoadListener {
    void onLoadStarted(@Nullable Drawable placeholderDrawable);

    void onResourceReady(@NonNull Drawable resource);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onLoadCleared(@Nullable Drawable placeholder);
}
