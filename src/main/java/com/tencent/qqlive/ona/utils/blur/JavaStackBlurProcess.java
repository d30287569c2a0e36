package com.tencent.qqlive.ona.utils.blur;

import android.graphics.Bitmap;

/**
 * 纯 Java 的模糊：对 ARGB 副本先横向、再纵向各做一次半径为 radius 的滑动平均，源图不变。
 */
class JavaStackBlurProcess implements BlurEngine {

    @Override
    public Bitmap blur(Bitmap src, float radius) {
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        int r = (int) radius;
        if (r < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        pass(pixels, temp, w, h, r, true);
        pass(temp, pixels, w, h, r, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 沿一个方向滑动求平均，边缘按最近像素延伸 */
    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / window) << 24 | (int) (red / window) << 16
                        | (int) (green / window) << 8 | (int) (blue / window);
                int outgoing = in[index(line, clamp(i - r, length), w, horizontal)];
                int incoming = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (incoming >>> 24) - (outgoing >>> 24);
                red += ((incoming >> 16) & 0xff) - ((outgoing >> 16) & 0xff);
                green += ((incoming >> 8) & 0xff) - ((outgoing >> 8) & 0xff);
                blue += (incoming & 0xff) - (outgoing & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
