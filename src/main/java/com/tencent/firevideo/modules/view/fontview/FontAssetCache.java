/*
 * Loads bundled font files from the application's assets and keeps each resulting Typeface in a
 * static map keyed by asset path, so views share one instance per font. loadTypeface maps an
 * integer type to a path, returns a cached font when present, and reads the asset only on a miss.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;

import com.tencent.firevideo.modules.FireApplication;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 从assets加载字体并缓存
 */

public class FontAssetCache {

    private static ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    @Nullable
    public static Typeface loadTypeface(int type) {
        String fontPath = getFontPath(type);
        if (fontPath == null) {
            return null;
        }
        Typeface loadedTypeface = typefaceCache.get(fontPath);
        if (loadedTypeface != null) {
            return loadedTypeface;
        }
        try {
            loadedTypeface = Typeface.createFromAsset(FireApplication.getInstance().getAssets(), fontPath);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed load is not cached, so the next call tries to read the asset again.
            return null;
        }
        typefaceCache.put(fontPath, loadedTypeface);
        return loadedTypeface;
    }

    /**
     * Asset fonts are used only above API 19; on 19 and below every type resolves to no path, so
     * loadTypeface returns null.
     */
    private static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT > 19;
    }

    private static String getFontPath(int type) {
        if (!isSdkSupported()) {
            return null;
        }
        switch (type) {
            case 1:
                return "fonts/CharacterRegular.otf";
            case 2:
                return "fonts/CharacterBold.otf";
        }
        return null;
    }

}
