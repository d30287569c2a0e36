/*
 * Describes visual styling as a JCE struct with tags 0 to 13: colours, font settings, gravity, a
 * background, and integer position bounds and scale. Every tag is optional on read. On write, the
 * six string fields are skipped when null, while the eight int fields are always sent. No field is
 * a nested struct, so no static templates are needed, and the class defines no toString of its
 * own.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UIStyle extends JceStruct {

    public String themeColor = "";
    public String subThemeColor = "";
    public String floatThemeColor = "";
    public String fontColor = "";
    /**
     * fontSize is held and sent as a string, not a number, so it travels under a string-typed tag.
     */
    public String fontSize = "";
    public int contentGravity = 0;
    public String backgroundRes = "";
    /**
     * x, y, their min and max bounds, and xyScale are plain ints carried as they are; nothing in
     * this class relates them to each other.
     */
    public int x = 0;
    public int y = 0;
    public int minX = 0;
    public int minY = 0;
    public int maxX = 0;
    public int maxY = 0;
    public int xyScale = 0;

    public UIStyle() {

    }

    /**
     * The only argument constructor sets all fourteen fields at once; a null string argument is
     * later left out by writeTo.
     */
    public UIStyle(String themeColor, String subThemeColor, String floatThemeColor, String fontColor, String fontSize, int contentGravity, String backgroundRes, int x, int y, int minX, int minY, int maxX, int maxY, int xyScale) {
        this.themeColor = themeColor;
        this.subThemeColor = subThemeColor;
        this.floatThemeColor = floatThemeColor;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.contentGravity = contentGravity;
        this.backgroundRes = backgroundRes;
        this.x = x;
        this.y = y;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.xyScale = xyScale;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.themeColor) {
            jceOutputStream.write(this.themeColor, 0);
        }
        if (null != this.subThemeColor) {
            jceOutputStream.write(this.subThemeColor, 1);
        }
        if (null != this.floatThemeColor) {
            jceOutputStream.write(this.floatThemeColor, 2);
        }
        if (null != this.fontColor) {
            jceOutputStream.write(this.fontColor, 3);
        }
        if (null != this.fontSize) {
            jceOutputStream.write(this.fontSize, 4);
        }
        // contentGravity sits between the strings at tag 5, so tag number, not field type, fixes
        // the order of writes.
        jceOutputStream.write(this.contentGravity, 5);
        if (null != this.backgroundRes) {
            jceOutputStream.write(this.backgroundRes, 6);
        }
        jceOutputStream.write(this.x, 7);
        jceOutputStream.write(this.y, 8);
        jceOutputStream.write(this.minX, 9);
        jceOutputStream.write(this.minY, 10);
        jceOutputStream.write(this.maxX, 11);
        jceOutputStream.write(this.maxY, 12);
        jceOutputStream.write(this.xyScale, 13);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.themeColor = jceInputStream.readString(0, false);
        this.subThemeColor = jceInputStream.readString(1, false);
        this.floatThemeColor = jceInputStream.readString(2, false);
        this.fontColor = jceInputStream.readString(3, false);
        this.fontSize = jceInputStream.readString(4, false);
        // Int fields pass their current value as the default, so a missing tag keeps what the
        // instance already held, for example 0 on a fresh instance.
        this.contentGravity = jceInputStream.read(this.contentGravity, 5, false);
        this.backgroundRes = jceInputStream.readString(6, false);
        this.x = jceInputStream.read(this.x, 7, false);
        this.y = jceInputStream.read(this.y, 8, false);
        this.minX = jceInputStream.read(this.minX, 9, false);
        this.minY = jceInputStream.read(this.minY, 10, false);
        this.maxX = jceInputStream.read(this.maxX, 11, false);
        this.maxY = jceInputStream.read(this.maxY, 12, false);
        this.xyScale = jceInputStream.read(this.xyScale, 13, false);
    }
}
