/*
 * Blurs bitmaps, either synchronously or on the blur executor, trying the native stack-blur engine
 * first and the Java engine if that fails. Each attempt goes through blurByEngine, which turns any
 * throwable into null so the next engine is tried. If both engines fail, the unblurred bitmap
 * comes back.
 */
package com.tencent.qqlive.ona.utils.blur;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 先用native stack blur模糊图片，失败时改用java实现
 */
public class BitmapBlurUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void blurAsync(final Bitmap src, final int radius, final BlurFinishCallback callback) {
        blurAsync(src, radius, false, callback);
    }

    /**
     * The blur and the callback both run on the executor thread, not the main thread; the callback
     * receives the original and the result.
     */
    public static void blurAsync(final Bitmap src, final int radius, final boolean reduceColor,
                                 final BlurFinishCallback callback) {
        BlurDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = blur(src, radius, reduceColor);
                callback.onBlurFinish(src, bitmap);
            }
        });
    }

    public static Bitmap blur(Bitmap src, final int radius, final boolean reduceColor) {
        // A null or recycled source is returned unchanged without blurring.
        if (!isBitmapUsable(src)) {
            return src;
        }

        final Bitmap bitmapNeedBlur;
        // Going through RGB_565 drops alpha and cuts color precision to 5, 6 and 5 bits; the
        // second copy restores ARGB_8888 so the engines get a 32-bit bitmap.
        if (reduceColor) {
            // RGB565转换
            bitmapNeedBlur = src
                    .copy(Bitmap.Config.RGB_565, true)
                    .copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bitmapNeedBlur = src;
        }

        final Bitmap nativeBlurBitmap = blurByEngine(bitmapNeedBlur, radius, BlurEngineFactory.NATIVE_STACK_BLUR);
        if (nativeBlurBitmap != null) {
            Log.d("BitmapBlurUtil", "image successfully blurred by native stack blur");
            return nativeBlurBitmap;
        }

        final Bitmap javaBlurBitmap = blurByEngine(bitmapNeedBlur, radius, BlurEngineFactory.JAVA_STACK_BLUR);
        if (javaBlurBitmap != null) {
            Log.d("BitmapBlurUtil", "image successfully blurred by java stack blur");
            return javaBlurBitmap;
        }
        Log.d("BitmapBlurUtil", "image failed to blur");
        // When both engines fail, the caller gets the bitmap that was to be blurred, which for
        // reduceColor is the color-reduced copy rather than src.
        return bitmapNeedBlur;
    }

    private static Bitmap blurByEngine(Bitmap src, int radius, int engine) {
        // Catching Throwable also covers errors such as a failed native library load in the native
        // engine, so that failure falls back to Java.
        try {
            final BitmapBlurer bitmapBlurer = new BitmapBlurer(src, engine);
            return bitmapBlurer.blur(radius);
        } catch (Throwable e) {
            Log.d("BitmapBlurUtil", "blur() throws an exception: msg = " + e.getMessage());
            return null;
        }
    }

    private static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public interface BlurFinishCallback {
        void onBlurFinish(Bitmap src, Bitmap blurred);
    }
}
