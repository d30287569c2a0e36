// Stand-in for the PAG animation library's font registry: registering gives the family and style
// (the file name stands for both, as no font is parsed).
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;

public class PAGFont {
    public String fontFamily;
    public String fontStyle;

    public PAGFont(String fontFamily, String fontStyle) {
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
    }

    public static PAGFont RegisterFont(String fontPath) {
        if (fontPath == null || !new File(fontPath).isFile()) {
            return new PAGFont("", "");
        }
        return new PAGFont(baseName(fontPath), "Regular");
    }

    public static PAGFont RegisterFont(AssetManager assets, String fileName) {
        return new PAGFont(baseName(fileName), "Regular");
    }

    private static String baseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
