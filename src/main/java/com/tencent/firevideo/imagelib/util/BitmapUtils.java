/*
 * Computes the part of a bitmap to draw so that it fills a target box with the box's aspect ratio,
 * cropping the overflowing axis in the manner of center-crop.
 */
package com.tencent.firevideo.imagelib.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapUtils {
    public static Rect getSrcRect(Bitmap bitmap, float targetWidth, float targetHeight) {
        // Gravity 0 on both axes means a centered crop.
        return getSrcRect(bitmap, targetWidth, targetHeight, 0, 0);
    }

    // gravity: 1 裁掉前面部分, 2 裁掉后面部分, 其他 居中裁剪
    public static Rect getSrcRect(Bitmap bitmap, float targetWidth, float targetHeight, int scaleGravityLeft, int scaleGravityTop) {
        int left = 0, top = 0, right, bottom, bitmapWidth, bitmapHeight;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        right = bitmapWidth;
        bottom = bitmapHeight;
        float widthRate = bitmapWidth / targetWidth;
        float heightRate = bitmapHeight / targetHeight;
        // The larger ratio marks the axis that overflows. For example, a 1000x500 bitmap drawn
        // into 200x200 gives ratios 5 and 2.5, so the width is cropped: shouldGone = 1000 - 200 *
        // 2.5 = 500, and a centered crop gives Rect(250, 0, 750, 500).
        if (widthRate > heightRate) { // 按照高度
            float shouldGone = bitmapWidth - targetWidth * heightRate;
            switch (scaleGravityLeft) {
                case 1:
                    left = (int) shouldGone;
                    break;
                case 2:
                    right = bitmapWidth - (int) shouldGone;
                    break;
                default:
                    left = (int) (shouldGone / 2);
                    right = bitmapWidth - left;
                    break;
            }
        } else { // 按照宽度
            // Equal ratios land here with shouldGone at zero, so the full bitmap is returned.
            float shouldGone = bitmapHeight - targetHeight * widthRate;
            switch (scaleGravityTop) {
                case 1:
                    top = (int) shouldGone;
                    break;
                case 2:
                    bottom = bitmapHeight - (int) shouldGone;
                    break;
                default:
                    top = (int) (shouldGone / 2);
                    bottom = bitmapHeight - top;
                    break;
            }
        }
        return new Rect(left, top, right, bottom);
    }
}
