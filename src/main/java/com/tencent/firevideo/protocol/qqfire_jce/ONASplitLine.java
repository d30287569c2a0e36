/*
 * Carries the settings of a split line: a color string, a byte aroundSpace value, a uiType, a
 * title with its position, a location and four paddings, encoded at JCE tags 0 to 9 in field
 * order. The constructors form a chain in which each one sets one more field in declaration order
 * and leaves the rest at their defaults. writeTo and readFrom must keep the same tag for each
 * field, and every tag is optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONASplitLine extends JceStruct {
    /**
     * color and title default to empty strings, so they are written unless set to null; the
     * numeric fields default to 0.
     */
    public String color = "";
    /**
     * aroundSpace is a byte and goes through the byte overloads when written and read, so it holds
     * only values from -128 to 127.
     */
    public byte aroundSpace = 0;
    public int uiType = 0;
    public String title = "";
    public int titlePosition = 0;
    public int location = 0;
    public int bottomPadding = 0;
    public int topPadding = 0;
    public int leftPadding = 0;
    public int rightPadding = 0;

    /**
     * The no-argument form leaves every field at its default, which suits readFrom filling the
     * fields from the stream.
     */
    public ONASplitLine() {
    }

    public ONASplitLine(String color) {
        this.color = color;
    }

    public ONASplitLine(String color, byte aroundSpace) {
        this.color = color;
        this.aroundSpace = aroundSpace;
    }

    public ONASplitLine(String color, byte aroundSpace, int uiType) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
    }

    public ONASplitLine(String color, byte aroundSpace, int uiType, String title) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
        this.title = title;
    }

    public ONASplitLine(String color, byte aroundSpace, int uiType, String title, int titlePosition) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
        this.title = title;
        this.titlePosition = titlePosition;
    }

    public ONASplitLine(String color, byte aroundSpace, int uiType, String title, int titlePosition, int location) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
        this.title = title;
        this.titlePosition = titlePosition;
        this.location = location;
    }

    public ONASplitLine(String color, byte aroundSpace, int uiType, String title, int titlePosition, int location, int bottomPadding) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
        this.title = title;
        this.titlePosition = titlePosition;
        this.location = location;
        this.bottomPadding = bottomPadding;
    }

    public ONASplitLine(String color, byte aroundSpace, int uiType, String title, int titlePosition, int location, int bottomPadding, int topPadding) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
        this.title = title;
        this.titlePosition = titlePosition;
        this.location = location;
        this.bottomPadding = bottomPadding;
        this.topPadding = topPadding;
    }

    public ONASplitLine(String color, byte aroundSpace, int uiType, String title, int titlePosition, int location, int bottomPadding, int topPadding, int leftPadding) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
        this.title = title;
        this.titlePosition = titlePosition;
        this.location = location;
        this.bottomPadding = bottomPadding;
        this.topPadding = topPadding;
        this.leftPadding = leftPadding;
    }

    /**
     * The full constructor sets all ten fields, and the shorter ones stop earlier in the same
     * order. For example, the four-argument form sets color, aroundSpace, uiType and title, and
     * keeps titlePosition through rightPadding at 0.
     */
    public ONASplitLine(String color, byte aroundSpace, int uiType, String title, int titlePosition, int location, int bottomPadding, int topPadding, int leftPadding, int rightPadding) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
        this.title = title;
        this.titlePosition = titlePosition;
        this.location = location;
        this.bottomPadding = bottomPadding;
        this.topPadding = topPadding;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Only the two string fields are guarded against null; the eight primitive fields are
        // always written. A default instance therefore emits all ten tags, with the strings as
        // empty text and the rest as 0.
        if (this.color != null) {
            jceOutputStream.write(this.color, 0);
        }
        jceOutputStream.write(this.aroundSpace, 1);
        jceOutputStream.write(this.uiType, 2);
        if (this.title != null) {
            jceOutputStream.write(this.title, 3);
        }
        jceOutputStream.write(this.titlePosition, 4);
        jceOutputStream.write(this.location, 5);
        jceOutputStream.write(this.bottomPadding, 6);
        jceOutputStream.write(this.topPadding, 7);
        jceOutputStream.write(this.leftPadding, 8);
        jceOutputStream.write(this.rightPadding, 9);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.color = jceInputStream.readString(0, false);
        // Each numeric read passes the current field as the fallback for an absent tag. A missing
        // tag keeps whatever the field held, which is 0 on a new instance.
        this.aroundSpace = jceInputStream.read(this.aroundSpace, 1, false);
        this.uiType = jceInputStream.read(this.uiType, 2, false);
        this.title = jceInputStream.readString(3, false);
        this.titlePosition = jceInputStream.read(this.titlePosition, 4, false);
        this.location = jceInputStream.read(this.location, 5, false);
        this.bottomPadding = jceInputStream.read(this.bottomPadding, 6, false);
        this.topPadding = jceInputStream.read(this.topPadding, 7, false);
        this.leftPadding = jceInputStream.read(this.leftPadding, 8, false);
        this.rightPadding = jceInputStream.read(this.rightPadding, 9, false);
    }

    @Override
    public String toString() {
        // The cast prints aroundSpace as a signed number, so a byte of -1 shows as aroundSpace=
        // -1.
        return "ONASplitLine { color= " + this.color + ",aroundSpace= " + ((int) this.aroundSpace) + ",uiType= " + this.uiType + ",title= " + this.title + ",titlePosition= " + this.titlePosition + ",location= " + this.location + ",bottomPadding= " + this.bottomPadding + ",topPadding= " + this.topPadding + ",leftPadding= " + this.leftPadding + ",rightPadding= " + this.rightPadding + " }";
    }
}
