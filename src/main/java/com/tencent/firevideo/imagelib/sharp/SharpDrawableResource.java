package com.tencent.firevideo.imagelib.sharp;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * Glide resource around a SharpDrawable; recycling it stops and releases the decoder.
 */
public class SharpDrawableResource extends DrawableResource<SharpDrawable> implements Initializable {

    public SharpDrawableResource(SharpDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<SharpDrawable> getResourceClass() {
        return SharpDrawable.class;
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }
}
