/*
 * Returns the fixed integers 0 to 3 for none, stretch, letterbox and zoom, as plain ints that
 * callers pass as scaleMode to the renderer and image wrappers.
 */
package com.tencent.firevideo.pag.adapter;

import com.tencent.firevideo.plugin.pag.IPAGScaleMode;

/**
 * 二次包装PAGScaleMode的常量，通过对象提供各缩放模式的取值。
 */
public class PagScaleModeWrapper implements IPAGScaleMode {
    @Override
    public int getNone() {
        return 0;
    }
    @Override
    public int getStretch() {
        return 1;
    }
    @Override
    public int getLetterBox() {
        return 2;
    }
    @Override
    public int getZoom() {
        return 3;
    }
}
