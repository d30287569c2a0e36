package com.tencent.firevideo.plugin.pag;

/**
 * Returned by IPAGPlugin.registerFont. It reports the family and style names of the registered
 * font.
 */
public interface IPAGFont {
    /**
     * 获取字体家族信息
     * @return 字体家族信息
     */
    public String getFontFamily();

    /**
     * 获取字体样式
     * @return 字体样式
     */
    public String getFontStyle();
}
