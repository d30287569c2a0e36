/*
 * Implements IPluginFont by mapping two fixed names, compared case-insensitively, to fonts loaded
 * through FontAssetCache.
 */
package com.tencent.firevideo.modules.plugin.interfazz.adapter;

import android.graphics.Typeface;

import com.tencent.firevideo.modules.plugin.interfazz.IPluginFont;
import com.tencent.firevideo.modules.view.fontview.FontAssetCache;

public class PluginFontProvider implements IPluginFont {

    @Override
    public Typeface getTypeFace(String name) {
        // Any other name, including null, leaves this null, and null is returned. Calling
        // equalsIgnoreCase on the literal tolerates a null argument.
        Typeface typeface = null;
        if ("CharacterBold".equalsIgnoreCase(name)) {
            typeface = FontAssetCache.loadTypeface(2);
        } else if ("CharacterRegular".equalsIgnoreCase(name)) {
            typeface = FontAssetCache.loadTypeface(1);
        }
        return typeface;
    }

}
