package com.tencent.firevideo.imagelib.sharp.decode;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * Frame by frame access to a decoded sharpp image, shaped like Glide's GIF decoder.
 */
public interface SharpDecoder {

    /**
     * Hands out and takes back the bitmaps and buffers the decoding needs, so they can be pooled.
     */
    interface BitmapProvider {
        @NonNull
        Bitmap obtain(int width, int height, @NonNull Bitmap.Config config);

        void release(@NonNull Bitmap bitmap);

        @NonNull
        byte[] obtainByteArray(int size);

        void release(@NonNull byte[] bytes);

        @NonNull
        int[] obtainIntArray(int size);

        void release(@NonNull int[] array);
    }

    int getWidth();

    int getHeight();

    @NonNull
    ByteBuffer getData();

    int getStatus();

    void advance();

    int getDelay(int n);

    int getNextDelay();

    int getFrameCount();

    int getCurrentFrameIndex();

    void resetFrameIndex();

    int getTotalIterationCount();

    int getByteSize();

    Bitmap getNextFrame();

    void clear();

    void start();

    void stop();

    void setDefaultBitmapConfig(@NonNull Bitmap.Config config);
}
