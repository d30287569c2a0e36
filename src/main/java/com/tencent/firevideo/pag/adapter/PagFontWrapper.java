/*
 * Exposes a registered PAGFont's family and style through IPAGFont, returning null for both when
 * the font is null.
 */
package com.tencent.firevideo.pag.adapter;

import com.tencent.firevideo.plugin.pag.IPAGFont;

import org.libpag.PAGFont;

public class PagFontWrapper implements IPAGFont {
    PAGFont font;

    public PagFontWrapper(PAGFont font) {
        this.font = font;
    }

    @Override
    public String getFontFamily() {
        return font != null ? font.fontFamily : null;
    }

    @Override
    public String getFontStyle() {
        return font != null ? font.fontStyle : null;
    }
}
