package com.tencent.firevideo.imagelib.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A {@link LoadListener} that does nothing, for listeners that need only some of the callbacks.
 */
public abstract class LoadListenerAdapter implements LoadListener {
    @Override
    public void onResourceReady(@NonNull Drawable resource) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
    }

    @Override
    public void onLoadStarted(@Nullable Drawable drawable) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }
}
