package com.tencent.firevideo.common.utils.helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.util.Random;

/**
 * 颜色工具类
 */
@SuppressWarnings("deprecation")
public class ColorUtils2 {
    public static int maxValue = Integer.MAX_VALUE;

    /**
     * current app color util.
     *
     * @param colorId color id.
     * @return color value
     */
    public static int getColor(@ColorRes int colorId) {
        return FireApplication.getInstance().getResources().getColor(colorId);
    }

    /**
     * set alpha for a color.
     *
     * @param color color
     * @param alpha alpha
     * @return color with alpha
     */
    public static
    @ColorInt
    int withAlpha(@ColorInt int color, int alpha) {
        // Replaces the existing alpha. alpha is expected in 0..255 and is not clamped.
        return Color.argb(alpha, Color.red(color),
                Color.green(color), Color.blue(color));
    }

    /**
     * set alpha for a color
     *
     * @param color         color with alpha
     * @param alphaFraction alpha percent from alpha 1 to alpha 0, range from 1 to 0
     * @return color with alpha
     */
    public static
    @ColorInt
    int withAlphaFraction(@ColorInt int color, @FloatRange(from = 0, to = 1) float alphaFraction) {
        // Clamped to 0..1 and truncated, so 0.5 gives alpha 127.
        final int alpha = (int) (MiscUtils.clampFloat(alphaFraction, 0.0f, 1.0f) * 255);
        return withAlpha(color, alpha);
    }

    /**
     * parse color.
     *
     * @param color string color
     * @return color value
     */
    public static int parseColor(String color) {
        return parseColorOrDefault(color, Color.TRANSPARENT);
    }

    /**
     * parse color safe, if color is invalid, return default
     *
     * @param color        color
     * @param defaultColor default color while color is invalid
     * @return valid color
     */
    public static int parseColorOrDefault(String color, int defaultColor) {
        try {
            if (!TextUtils.isEmpty(color)) {
                // Surrounding whitespace is trimmed. Null, empty or unparsable input returns the
                // default, and parse failures are logged.
                return Color.parseColor(color.trim());
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("ColorError", "unknown color:" + color, e);
        }

        return defaultColor;
    }

    public static boolean isHexColor(String color) {
        // Checks only the leading '#'. A malformed hex string still makes Color.parseColor throw
        // in createGradientDrawable.
        return !TextUtils.isEmpty(color) && color.startsWith("#");
    }

    public static GradientDrawable createGradientDrawable(String color0, String color1, String color2) {
        GradientDrawable drawable;
        // Two colors give a left-to-right gradient and take precedence over color0. Returns null
        // when no color starts with '#'.
        if (isHexColor(color1) && isHexColor(color2)) {
            int[] gradientColors = {Color.parseColor(color1), Color.parseColor(color2)};
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        } else if (isHexColor(color0)) {
            drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(color0));
        } else {
            return null;
        }

        return drawable;
    }

    public static
    @ColorInt
    int randomColor(int minR, int maxR, int minG, int maxG, int minB, int maxB) {
        Random random = new Random();
        // maxR must be positive for nextInt. For minR 100 and maxR 200, nextInt gives 0..199,
        // modulo 101 gives 0..100, and adding 100 gives 100..200.
        int r = random.nextInt(maxR) % (maxR - minR + 1) + minR;
        int g = random.nextInt(maxG) % (maxG - minG + 1) + minG;
        int b = random.nextInt(maxB) % (maxB - minB + 1) + minB;

        return Color.rgb(r, g, b);
    }

    public static Object interpolateColor(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer ARGB colors. Color channels are blended after a 2.2 power
        // curve, while alpha is blended linearly.
        int startInt = (Integer) startValue;
        float startA = (startInt >> 24 & 255) / 255.0f;
        float startR = (startInt >> 16 & 255) / 255.0f;
        float startG = (startInt >> 8 & 255) / 255.0f;
        float startB = (startInt & 255) / 255.0f;
        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >> 8) & 0xff) / 255.0f;
        float endB = ((endInt) & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        // compute the interpolated color in linear space
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // convert back to sRGB in the [0..255] range
        a = a * 255.0f;
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Worked example: black to white at 0.5 gives linear 0.5, which converts back to about
        // 0.73, so channel 186 rather than 128.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
