/*
 * Decodes, downsamples and JPEG-encodes bitmaps for sharing. decodeResourceScaled first reads only
 * the bounds using defaultOptions, picks a sample size through calcSampleSizeFit, decodes with one
 * lower-memory retry, and then rescales on screens below density 2. compressToLimit and
 * compressSquareToSize lower the JPEG quality step by step until the encoded bytes fit a limit.
 * The square variant crops the center first and halves the resolution once quality runs out.
 */
package com.tencent.qqlive.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.utils.MemoryWarningManager;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static BitmapFactory.Options defaultOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only mode: a decode with these options fills outWidth and outHeight without
        // allocating pixels; calcSampleSizeFit turns it off again.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    /**
     * 计算inSampleSize：取宽高缩小后仍都不小于期望尺寸的最大采样率（至少为1），并关闭inJustDecodeBounds
     */
    public static BitmapFactory.Options calcSampleSize(BitmapFactory.Options options, int expectedWidth, int expectedHeight) {
        return calcSampleSizeFit(options, expectedWidth, expectedHeight, false);
    }


    private static BitmapFactory.Options calcSampleSizeFit(BitmapFactory.Options options, int expectedWidth, int expectedHeight, boolean fitVersion) {
        options.inJustDecodeBounds = false;
        // Starts at 2 and increments while the reduced size still meets the target, then steps
        // back one, so the result is the last passing value, or 1 if 2 already fails. Without
        // fitVersion both sides must still reach the target: 1000x800 against 300x300 passes at 2
        // (500x400) and fails at 3 (333x266 by integer division), giving 2. With fitVersion the
        // loop continues while either side still reaches its target.
        options.inSampleSize = 2;
        if (fitVersion) {
            while (options.outWidth / options.inSampleSize >= expectedWidth
                    || options.outHeight / options.inSampleSize >= expectedHeight) {
                options.inSampleSize++;
            }
        } else {
            while (options.outWidth / options.inSampleSize >= expectedWidth
                    && options.outHeight / options.inSampleSize >= expectedHeight) {
                options.inSampleSize++;
            }
        }
        options.inSampleSize--;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    /**
     * 按JPEG压缩，质量从68开始每次降低8，最多降低8次，直到结果不超过maxBinarySize
     *
     * @param maxBinarySize 最大的编码后字节
     */
    public static byte[] compressToLimit(Bitmap bitmap, long maxBinarySize) {
        // On any exception, such as a null bitmap, the last buffer produced is returned, which may
        // be null.
        byte[] resultBuffer = null;
        try {
            int quality = 68;
            int count = 0;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            resultBuffer = outputStream.toByteArray();
            // Qualities tried are 68, 60, 52 and onward down to 4 after the eighth reduction; the
            // buffer from that last try is returned even if it still exceeds maxBinarySize.
            while (resultBuffer != null) {
                if (resultBuffer.length <= maxBinarySize || count >= 8) {
                    break;
                } else {
                    count++;
                    quality -= 8;
                    outputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    resultBuffer = outputStream.toByteArray();
                }
            }
            outputStream.close();
        } catch (Exception e) {

        }
        return resultBuffer;
    }

    /**
     * 将bitmap进行裁剪成正方形并压缩至指定byteSize
     *
     * @param byteSize 压缩的目标大小
     */
    public static byte[] compressSquareToSize(Bitmap bmp, int byteSize) {
        byte[] resultBuffer = null;
        if (bmp != null && !bmp.isRecycled()) {
            Matrix matrix = new Matrix();
            Bitmap bmpSquare;
            // Crops the centered square of the shorter edge, e.g. 400x300 starts at x = 50 and
            // keeps 300x300.
            if (bmp.getWidth() > bmp.getHeight()) {//height is the shorter edge
                bmpSquare = Bitmap.createBitmap(bmp, (bmp.getWidth() - bmp.getHeight()) / 2, 0, bmp.getHeight(), bmp.getHeight(), matrix, true);
            } else {//width is the shorter edge, or equals
                bmpSquare = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - bmp.getWidth()) / 2, bmp.getWidth(), bmp.getWidth(), matrix, true);
            }
            int compressTimes = 0;
            int compressSize = Integer.MAX_VALUE;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] qualityBuffer = null;
            // Qualities 80, 70 and onward down to 10 are tried; the quality 0 check ends the loop
            // after eight passes, leaving compressSize at the last size reached.
            while (compressSize > byteSize) {//quality from 80 down to 10
                outputStream.reset();
                if (80 - compressTimes * 10 <= 0) {//quality exhausted
                    break;
                }
                bmpSquare.compress(Bitmap.CompressFormat.JPEG, 80 - compressTimes * 10, outputStream);
                qualityBuffer = outputStream.toByteArray();
                if (qualityBuffer != null) {
                    compressSize = qualityBuffer.length;
                }
                compressTimes++;
            }
            if (compressSize <= byteSize) {
                resultBuffer = qualityBuffer;
            }
            // Quality alone could not reach byteSize, so the square is re-encoded at quality 70 at
            // shrinking resolution; postScale compounds on the same matrix, so passes use 1/2,
            // 1/4, 1/8 of each side and so on until the output fits.
            if (resultBuffer == null) {//compress resolution
                while (compressSize > byteSize) {
                    //scale accumulates on each pass
                    matrix.postScale(0.5f, 0.5f);
                    Bitmap bmScaled = Bitmap.createBitmap(bmpSquare, 0, 0, bmpSquare.getWidth(), bmpSquare.getHeight(), matrix, true);
                    outputStream.reset();
                    bmScaled.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                    resultBuffer = outputStream.toByteArray();
                    if (resultBuffer != null) {
                        compressSize = resultBuffer.length;
                    }
                    bmScaled.recycle();
                }
            }
            // createBitmap can return the source itself when the area is the whole bitmap with an
            // identity matrix, as for an already square input, so recycling is skipped then to
            // keep the caller's bitmap usable.
            if (bmpSquare != bmp) {
                bmpSquare.recycle();
            }
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("BitmapUtil", "bmp is recycled");
        }
        return resultBuffer;
    }

    /**
     * 解码资源图片；当屏幕density小于2时，尺寸缩放为「原尺寸*density/2」
     */
    public static Bitmap decodeResourceScaled(int id) {
        Bitmap bmp = null;
        // Negative ids or a missing application give null; id 0 still goes to the decoder.
        if (id < 0 || ShareConfig.getApplication() == null) {
            return bmp;
        }

        BitmapFactory.Options options = defaultOptions();

        try {
            BitmapFactory.decodeResource(ShareConfig.getApplication().getResources(), id, options);
        } catch (Throwable e) {
        }
        int originSourceWidth = options.outWidth;     //用于后期根据屏幕密度缩放尺寸
        int originSourceHeight = options.outHeight;
        if (options.outHeight > 0 && options.outWidth > 0) {
            // Passing the bitmap's own size as the target always yields sample size 1, since half
            // of any positive side is below itself, so the first real decode is at full
            // resolution.
            options = calcSampleSize(options, options.outWidth, options.outHeight);
            try {
                bmp = BitmapFactory.decodeResource(ShareConfig.getApplication().getResources(), id, options);
            } catch (OutOfMemoryError e) {
                MemoryWarningManager.getInstance().SystemOutOfMemory();
                // After reporting memory pressure, one retry decodes at sample size 2, halving
                // each side; a second out-of-memory error leaves bmp null and the method returns
                // null.
                options.inSampleSize++;
                bmp = null;
                try {
                    bmp = BitmapFactory.decodeResource(ShareConfig.getApplication().getResources(), id, options);
                } catch (OutOfMemoryError ee) {
                }
            }
        }

        if (bmp == null) {
            return null;
        }

        //再对图片，根据不同屏幕密度进行等比缩放
        //以xhdpi(density为2)的尺寸为基准
        Bitmap scaledBmp = bmp;
        DisplayMetrics metrics = ShareConfig.getApplication().getResources().getDisplayMetrics();
        float density = metrics.density;
        // Below density 2 the size is taken from the original bounds, not the decoded size, e.g.
        // 200x100 at density 1.5 becomes 150x75; at density 2 or more the decoded bitmap is
        // returned unchanged.
        if (density > 0 && density < 2) {
            int scaledHeight = (int) (originSourceHeight * density / 2);
            int scaledWidth = (int) (originSourceWidth * density / 2);
            try {
                scaledBmp = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
            } catch (Throwable e) {
                MemoryWarningManager.getInstance().SystemOutOfMemory();
                // A failed scale is retried once after reporting memory pressure; a second failure
                // propagates to the caller.
                scaledBmp = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
            }

            // The unscaled bitmap is recycled only when scaling produced a distinct object, so the
            // returned bitmap is never one that was just recycled.
            if (scaledBmp != bmp) {
                bmp.recycle();
            }
        }
        return scaledBmp;
    }
}
