// Stand-in for the PAG animation library's text layer data: the fields callers set and read.
package org.libpag;

import android.graphics.RectF;

public class PAGText {
    public boolean applyFill = true;
    public boolean applyStroke;
    public float baselineShift;
    public boolean boxText;
    public RectF boxTextRect = new RectF();
    public float firstBaseLine;
    public boolean fauxBold;
    public boolean fauxItalic;
    public int fillColor;
    public String fontFamily = "";
    public String fontStyle = "";
    public float fontSize = 24;
    public int strokeColor;
    public boolean strokeOverFill = true;
    public float strokeWidth;
    public String text = "";
    public int justification;
    public float leading;
    public float tracking;
}
