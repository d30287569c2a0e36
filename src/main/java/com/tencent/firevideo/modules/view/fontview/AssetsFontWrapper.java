/*
 * Loads the four bundled fonts from the app's assets by enum value and caches each Typeface by
 * asset path. getFontPath maps a type to its path, and getTypeface returns the cached face or
 * creates and caches it. The overload with a caller id adds a warning log when no face comes back.
 * Failures return null and are not cached, so a later call tries again.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.graphics.Typeface;

import com.tencent.firevideo.modules.FireApplication;

import java.util.concurrent.ConcurrentHashMap;

public class AssetsFontWrapper {

    /**
     * Shared across threads; if two callers miss at the same time, both create the face and the
     * later put wins, which only repeats the work.
     */
    private static ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<String, Typeface>();

    public enum FONT_TYPE {
        enum_cha_regular, enum_cha_bold, enum_din_regular, enum_din_bold
    }

    public static Typeface getTypeface(FONT_TYPE type) {
        String path = getFontPath(type);
        if (path == null) {
            return null;
        }

        Typeface typeface;
        typeface = typefaceCache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(FireApplication.getInstance().getAssets(), path);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            typefaceCache.put(path, typeface);
        }

        return typeface;
    }

    /**
     * from tells which view asked, so a failed load names its caller in the log.
     */
    public static Typeface getTypeface(FONT_TYPE type, int from) {
        Typeface typeface = getTypeface(type);
        if (typeface == null) {
            android.util.Log.w("AssetsFontWrapper", "no typeface " + type + " for caller " + from);
        }
        return typeface;
    }

    /**
     * A null type or an unlisted constant gives null, which getTypeface returns as it is.
     */
    private static String getFontPath(FONT_TYPE type) {
        if (type == null) {
            return null;
        }

        switch (type) {
            case enum_cha_regular:
                return "fonts/CharacterRegular.ttf";
            case enum_cha_bold:
                return "fonts/CharacterBold.ttf";
            case enum_din_regular:
                return "fonts/DINAlternateRegular.ttf";
            case enum_din_bold:
                return "fonts/DINAlternateBold.ttf";
            default:
                break;
        }

        return null;
    }
}
