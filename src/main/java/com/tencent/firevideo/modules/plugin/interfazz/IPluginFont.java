/*
 * Contract for looking up a Typeface from a font name string.
 */
package com.tencent.firevideo.modules.plugin.interfazz;

import android.graphics.Typeface;

public interface IPluginFont {

    Typeface getTypeFace(String name);

}
