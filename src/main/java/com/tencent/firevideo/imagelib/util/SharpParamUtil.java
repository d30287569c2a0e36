/*
 * Builds a debug error image for decoded pictures. getErrorColor tests frame count, data size,
 * sample size and decode time against fixed limits and picks a color and a label. When one check
 * hits, getErrorPixels draws that color with a white label onto a bitmap from the provider and
 * copies it into the caller's pixel array. When no check hits, the pixel array is left unchanged.
 */
package com.tencent.firevideo.imagelib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;

import java.nio.ByteBuffer;

/**
 * sharpParam的工具
 */
public class SharpParamUtil {

    private static final int MAX_SAMPLE_SIZE = 8;
    private static final int MID_SAMPLE_SIZE = 4;
    private static final int MAX_FRAME_COUNT = 20;
    private static final int DECODE_TIME = 100;
    private static final int ICON_MAX_SIZE = 200 * 1024;
    /**
     * The limits are in bytes, 204800 and 512000, and are compared with byteBuffer.limit().
     */
    private static final int ANIM_MAX_SIZE = 500 * 1024;

    /**
     * 绘制错误图
     */
    public static void getErrorPixels(int frameCount, ByteBuffer byteBuffer, float sampleSize, long decodeTime,
                                      int dstWidth, int dstHeight, int[] pixels, SharpDecoder.BitmapProvider provider) {
        ErrorInfo errorInfo = getErrorColor(frameCount, byteBuffer, sampleSize, decodeTime);
        if (errorInfo != null) {
            getPicturePixel(errorInfo, dstWidth, dstHeight, pixels, provider);
        }
    }

    /**
     * Checks run in priority order and the first hit wins: sampleSize >= 8, more than 20 frames, over
     * the size limit (200 KB static, 500 KB for any other frame count), decode time over 100, then
     * sampleSize >= 4. For example, 3 frames at 600 KB gives blue.
     */
    private static ErrorInfo getErrorColor(int frameCount, ByteBuffer byteBuffer, float sampleSize, long decodeTime) {
        if (sampleSize >= MAX_SAMPLE_SIZE) {
            return new ErrorInfo(Color.RED, "缩放" + sampleSize);
        } else if (frameCount > MAX_FRAME_COUNT) {
            return new ErrorInfo(Color.argb(255, 255, 165, 0), "帧数" + frameCount + " > " + MAX_FRAME_COUNT);
        } else if (frameCount == 1) {
            // A static image within its size limit still goes on to the decode-time and sampleSize
            // checks.
            if (byteBuffer.limit() > ICON_MAX_SIZE) {
                return new ErrorInfo(Color.YELLOW, "静态图" + SharpUtil.formateFileSize(byteBuffer.limit()) + " > " + SharpUtil.formateFileSize(ICON_MAX_SIZE));
            }
        } else if (byteBuffer.limit() > ANIM_MAX_SIZE) {
            return new ErrorInfo(Color.BLUE, "动图" + SharpUtil.formateFileSize(byteBuffer.limit()) + " > " + SharpUtil.formateFileSize(ANIM_MAX_SIZE));
        }
        // Any frame count up to 20 whose size is within its limit reaches this check.
        if (decodeTime > DECODE_TIME) {
            return new ErrorInfo(Color.GRAY, "解码时长" + decodeTime + " > " + DECODE_TIME);
        } else if (sampleSize >= MID_SAMPLE_SIZE) {
            return new ErrorInfo(Color.argb(255, 128, 0, 128), "缩放" + sampleSize);
        }
        return null;
    }

    private static void getPicturePixel(ErrorInfo errorInfo, int picWidth, int picHeight, int[] pixels, SharpDecoder.BitmapProvider provider) {
        // The bitmap goes back to the provider once its pixels are copied, so only the pixels
        // array outlives this call.
        Bitmap errorPic = provider.obtain(picWidth, picHeight, Bitmap.Config.ARGB_8888);
        Canvas errorCanvas = new Canvas(errorPic);
        errorPic.eraseColor(errorInfo.color);
        Paint errorPaint = new Paint();
        errorPaint.setAntiAlias(true);
        errorPaint.setColor(Color.WHITE);
        errorPaint.setTextSize(20);
        // The text starts at the left edge with its baseline at mid-height, at 20 px, and is not
        // wrapped, so a long label on a narrow image is cut off.
        errorCanvas.drawText(errorInfo.errorInfo, 0, picHeight / 2.0F, errorPaint);
        getPicturePixel(errorPic, pixels);
        provider.release(errorPic);
    }

    private static void getPicturePixel(Bitmap bitmap, int[] pixels) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The copy starts at offset 0 with a stride equal to the bitmap width, so pixels must hold
        // at least width times height entries.
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
    }

    public static boolean checkParam() {
        return false;
    }

    /**
     * Pairs the fill color with the label text drawn on the error image.
     */
    private static class ErrorInfo {
        int color;
        String errorInfo;

        ErrorInfo(int errorColor, String errorText) {
            color = errorColor;
            errorInfo = errorText;
        }
    }
}
