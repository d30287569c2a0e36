/*
 * Builds single-line, end-ellipsized StaticLayouts for mark labels and measures text. Built
 * layouts are kept in an LRU cache shared by the whole process. The static block looks up
 * StaticLayout's thirteen-argument constructor and the FIRSTSTRONG_LTR direction by reflection
 * once. createLayout checks the cache and otherwise calls buildStaticLayout, which uses that
 * constructor when both lookups succeeded and the public constructor when they did not. Each
 * instance also holds a primary flag that picks its background drawable and vertical padding.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.utils.ReflectUtil;

import java.lang.reflect.Constructor;

public class DrawTextHelper {

    /**
     * Stays null if the lookup in the static block throws, and then every build goes through the
     * public constructor.
     */
    private static Constructor<?> staticLayoutCtor;
    private static Object textDirectionValue;
    /**
     * Shared by all instances and holds at most 100 layouts, keyed by buildCacheKey.
     */
    private static LruCache<String, Layout> layoutCache = new LruCache<>(100);

    static {
        try {
            Class<?> layoutClass = Class.forName("android.text.StaticLayout");
            Class<?> directionClass = getTextDirectionClass();
            staticLayoutCtor = layoutClass.getConstructor(CharSequence.class,
                    int.class, int.class, TextPaint.class, int.class,
                    Layout.Alignment.class, directionClass,
                    float.class, float.class, boolean.class,
                    TextUtils.TruncateAt.class, int.class, int.class);
            // Runs after the constructor lookup, so a failure there leaves textDirectionValue null
            // as well.
            textDirectionValue = getTextDirectionValue(directionClass);
        } catch (Exception e) {
            LogUtils.logError("DrawTextHelper", e.getMessage());
        }
    }

    private Drawable drawable = null;
    private boolean primary;

    public DrawTextHelper(boolean primary) {
        this.primary = primary;
    }

    /**
     * 字实际宽度
     */
    public static int measureTextWidth(CharSequence text, Paint paint, int maxWidth) {
        // The float width is capped at maxWidth and then truncated, so 123.7 px of text with
        // maxWidth 200 gives 123.
        return (int) Math.min(paint.measureText(text, 0, text.length()), maxWidth);
    }

    /**
     * 支持文字高度（bottom -> top）
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Top and bottom are the font's outer extents, so this height is at least as tall as
        // getAscentDescentHeight.
        return (int) (metrics.bottom - metrics.top);
    }

    /**
     * 匹配文字高度(ascent -> descent)
     */
    public static int getAscentDescentHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) (metrics.descent - metrics.ascent);
    }

    /**
     * 创建 Layout
     */
    protected Layout createLayout(CharSequence text, TextPaint textPaint, int maxWidth) {
        // A hit returns the shared Layout built earlier for the same text hash, text size, color
        // and width; no other paint setting is part of the key.
        String key = buildCacheKey(text, textPaint, maxWidth);
        Layout layout = layoutCache.get(key);
        if (layout != null) {
            return layout;
        }

        layout = buildStaticLayout(text, textPaint, maxWidth);

        layoutCache.put(key, layout);

        return layout;
    }

    private Layout buildStaticLayout(CharSequence text, TextPaint textPaint, int maxWidth) {
        // 反射构造不可用时使用普通构造
        if (textDirectionValue == null || staticLayoutCtor == null) {
            // Public fallback: wraps at maxWidth over as many lines as needed, with no ellipsis
            // and no font padding.
            return new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }

        try {
            // The arguments follow the reflected signature: the whole text, ALIGN_NORMAL,
            // first-strong LTR direction, no extra spacing, font padding included, END ellipsis at
            // maxWidth, and at most one line.
            Object[] ctorParams = {text, 0, text.length(), textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
                    textDirectionValue, 1.0f, 0.0f, true, TextUtils.TruncateAt.END, maxWidth, 1};
            return (StaticLayout) staticLayoutCtor.newInstance(ctorParams);
        } catch (Exception e) {
            LogUtils.logError("DrawTextHelper", e.getMessage());
            // A failed reflective call falls back to the same public constructor as above.
            return new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }

    }

    private static Class<?> getTextDirectionClass() throws ClassNotFoundException {
        // On JELLY_BEAN_MR2 and later the type is referenced directly; below that it is looked up
        // by name.
        if (AndroidUtils.hasJellyBeanMR2()) {
            return TextDirectionHeuristic.class;
        } else {
            return Class.forName("android.text.TextDirectionHeuristic");
        }
    }

    private static Object getTextDirectionValue(Class<?> directionClass) {
        if (AndroidUtils.hasJellyBeanMR2()) {
            return TextDirectionHeuristics.FIRSTSTRONG_LTR;
        } else {
            // Below JELLY_BEAN_MR2 the constant is read reflectively; if this yields null,
            // buildStaticLayout uses the public constructor.
            return ReflectUtil.getStaticField(directionClass, "FIRSTSTRONG_LTR");
        }
    }

    public Drawable getBackgroundDrawable() {
        // Loaded once per instance and then reused; primary picks which of the two drawables is
        // loaded.
        if (drawable == null) {
            int resId = primary ? R.drawable.gs : R.drawable.gt;
            drawable = MiscUtils.getResources().getDrawable(resId);
            drawable.setFilterBitmap(true);
        }
        return drawable;
    }

    public int getVerticalPadding() {
        return primary ? MarkDimens.marginLarge : MarkDimens.paddingTiny;
    }

    // 缓存辅助
    private String buildCacheKey(CharSequence text, TextPaint textPaint, int maxWidth) {
        // Joins the text's hashCode, the text size, the color and the width into one string with
        // no separators.
        return "" + text.toString().hashCode() + textPaint.getTextSize() + textPaint.getColor() + maxWidth;
    }
}
