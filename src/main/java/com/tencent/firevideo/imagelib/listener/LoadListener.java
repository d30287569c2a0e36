/*
 * Callbacks for the life of one image load: started, ready with a non-null drawable, failed, or
 * cleared; each may carry a placeholder drawable.
 */
package com.tencent.firevideo.imagelib.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LoadListener {
    void onResourceReady(@NonNull Drawable resource);
    void onLoadFailed(@Nullable Drawable drawable);
    void onLoadStarted(@Nullable Drawable drawable);
    void onLoadCleared(@Nullable Drawable drawable);
}
