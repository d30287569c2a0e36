package com.tencent.firevideo.common.utils.resource;

import android.content.res.Resources;

import com.tencent.firevideo.common.utils.helper.MiscUtils;

import java.util.Collection;
import java.util.Map;

/**
 * The resource and emptiness helpers under the name the publish and feed screens call; each
 * member hands on to MiscUtils.
 */
public class ResourceUtils {
    public static Resources getResources() {
        return MiscUtils.getResources();
    }

    public static String getString(int resId) {
        return MiscUtils.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return MiscUtils.getFormattedString(resId, args);
    }

    public static String getResString(int resId) {
        return MiscUtils.getStringSafe(resId);
    }

    public static String formatString(int resId, Object... args) {
        return MiscUtils.getFormattedString(resId, args);
    }

    public static int getColor(int colorId) {
        return MiscUtils.getColor(colorId);
    }

    public static int getDimen(int dimenId) {
        return getResources().getDimensionPixelOffset(dimenId);
    }

    public static int getDimensionPixelSize(int dimenId) {
        return getResources().getDimensionPixelSize(dimenId);
    }

    public static boolean isEmpty(CharSequence text) {
        return MiscUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return MiscUtils.isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return MiscUtils.isEmpty(map);
    }

    public static boolean isEmpty(Object[] array) {
        return MiscUtils.isEmpty(array);
    }

    public static boolean equals(String a, String b) {
        return MiscUtils.isEqual(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return MiscUtils.isEqual(a, b);
    }

    public static String getOrDefault(String value, String defaultValue) {
        return MiscUtils.getStringOrDefault(value, defaultValue);
    }
}
