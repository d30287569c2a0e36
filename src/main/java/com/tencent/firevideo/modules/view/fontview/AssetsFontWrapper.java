package com.tencent.firevideo.modules.view.fontview;

import android.graphics.Typeface;

import com.tencent.firevideo.modules.FireApplication;

import java.util.concurrent.ConcurrentHashMap;

public class AssetsFontWrapper {

    /**
     * Shared across the process and keyed by asset path. Two threads that miss at once may both
     * load the font, and the later put is kept.
     */
    private static ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<String, Typeface>();

    public enum FONT_TYPE {
        enum_cha_regular, enum_cha_bold
    }

    /**
     * Returns null for a null type or a failed load. Failures are not cached, so the next call
     * tries again.
     */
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

    private static String getFontPath(FONT_TYPE type) {
        if (type == null) {
            return null;
        }

        switch (type) {
            case enum_cha_regular:
                return "fonts/CharacterRegular.ttf";
            case enum_cha_bold:
                return "fonts/CharacterBold.ttf";
            default:
                break;
        }

        return null;
    }
}
