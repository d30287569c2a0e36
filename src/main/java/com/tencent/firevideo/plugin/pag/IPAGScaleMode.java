/*
 * Supplies the int codes for the four scale modes that setScaleMode on the renderer, image and
 * view accepts.
 */
package com.tencent.firevideo.plugin.pag;

public interface IPAGScaleMode {
    /**
     * 获取PAGScaleMode.None
     */
    public int getNone();

    /**
     * 获取PAGScaleMode.LetterBox
     */
    public int getLetterBox();

    /**
     * 获取PAGScaleMode.Zoom
     */
    public int getZoom();

    /**
     * 获取PAGScaleMode.Stretch
     */
    public int getStretch();
}
