/*
 * Center-crops the source to the output's aspect ratio, scales it to the exact output size, then
 * rounds its corners with radius roundCorner using Glide's helper. equals, hashCode and the disk
 * cache key all include the radius, so each radius is cached separately.
 */
package com.tencent.firevideo.imagelib.imagecache;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundCorner extends BitmapTransformation {

    private static final String ID = "com.bumptech.glide.load.resource.bitmap.RoundCorner.1";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int VERSION = 1;

    private int roundCorner;


    public RoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int sourceW = toTransform.getWidth();
        int sourceH = toTransform.getHeight();

        Bitmap source;
        // Source relatively taller: keep full width and trim top and bottom. Example: 100x300 into
        // 100x100 gives inputHeight 100 starting at y = 100.
        if ((sourceH * 1.0f / sourceW) > (outHeight * 1.0f / outWidth)) {
            int inputHeight = (sourceW * outHeight) / outWidth;
            source = Bitmap.createBitmap(toTransform, 0, (sourceH - inputHeight) / 2, sourceW, inputHeight);
        } else {
            // Otherwise trim the sides: 400x200 into 100x100 gives inputWidth 200 starting at x =
            // 100.
            int inputWidth = (outWidth * sourceH) / outHeight;
            source = Bitmap.createBitmap(toTransform, (sourceW - inputWidth) / 2, 0, inputWidth, sourceH);
        }

        // Scaled without bilinear filtering to exactly outWidth x outHeight.
        source = Bitmap.createScaledBitmap(source, outWidth, outHeight, false);
        // The rounded result is drawn into a pooled bitmap.
        return TransformationUtils.roundedCorners(pool, source, roundCorner);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundCorner) {
            RoundCorner other = (RoundCorner) o;
            return roundCorner == other.roundCorner;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(
                ID.hashCode(), Util.hashCode(roundCorner));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Radius as 4 big-endian bytes after the ID bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(roundCorner).array());
    }
}
