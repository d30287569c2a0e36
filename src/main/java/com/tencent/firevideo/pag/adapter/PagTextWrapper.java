/*
 * Wraps a PAGText, whose properties are public fields, as IPAGText: each setter writes one field
 * and each getter reads it directly. Changes are made on the wrapped object itself, and
 * PagRendererWrapper.setTextData hands that same object to the renderer through getPagText. With a
 * null text, every setter does nothing and every getter returns false, 0 or null.
 */
package com.tencent.firevideo.pag.adapter;

import android.graphics.RectF;

import com.tencent.firevideo.plugin.pag.IPAGText;

import org.libpag.PAGText;

public class PagTextWrapper implements IPAGText {
    /**
     * Null when libpag returned no text data for the requested index in
     * PagFileWrapper.getTextData.
     */
    private PAGText text;

    public PagTextWrapper(PAGText text) {
        this.text = text;
    }

    /**
     * Gives PagRendererWrapper.setTextData the raw object to pass to the renderer.
     */
    public PAGText getPagText() {
        return text;
    }

    @Override
    public void setApplyFill(boolean applyFill) {
        if (text != null) {
            text.applyFill = applyFill;
        }
    }

    @Override
    public boolean getApplyFill() {
        // Short-circuits to false for a null text without reading the field.
        return text != null && text.applyFill;
    }

    @Override
    public void setApplyStroke(boolean applyStroke) {
        if (text != null) {
            text.applyStroke = applyStroke;
        }
    }

    @Override
    public boolean getApplyStroke() {
        return text != null && text.applyStroke;
    }

    @Override
    public void setBaselineShift(float baselineShift) {
        if (text != null) {
            text.baselineShift = baselineShift;
        }
    }

    @Override
    public float getBaselineShift() {
        // Returns 0 for a null text, the same value as a real zero shift.
        return text != null ? text.baselineShift : 0;
    }

    @Override
    public void setBoxText(boolean boxText) {
        if (text != null) {
            text.boxText = boxText;
        }
    }

    @Override
    public boolean getBoxText() {
        return text != null && text.boxText;
    }

    @Override
    public void setBoxTextRect(RectF boxTextRect) {
        if (text != null) {
            // Stores the caller's RectF reference itself, so later changes to that rect are seen
            // through this text.
            text.boxTextRect = boxTextRect;
        }
    }

    @Override
    public RectF getBoxTextRect() {
        // Returns the stored reference, not a copy, so edits to it change this text's rect.
        return text != null ? text.boxTextRect : null;
    }

    @Override
    public void setFirstBaseLine(float firstBaseLine) {
        if (text != null) {
            text.firstBaseLine = firstBaseLine;
        }
    }

    @Override
    public float getFirstBaseLine() {
        return text != null ? text.firstBaseLine : 0;
    }

    @Override
    public void setFauxBold(boolean fauxBold) {
        if (text != null) {
            text.fauxBold = fauxBold;
        }
    }

    @Override
    public boolean getFauxBold() {
        return text != null && text.fauxBold;
    }

    @Override
    public void setFauxItalic(boolean fauxItalic) {
        if (text != null) {
            text.fauxItalic = fauxItalic;
        }
    }

    @Override
    public boolean getFauxItalic() {
        return text != null && text.fauxItalic;
    }

    @Override
    public void setFillColor(int fillColor) {
        if (text != null) {
            text.fillColor = fillColor;
        }
    }

    @Override
    public int getFillColor() {
        // Returns 0 for a null text, which as an ARGB int is also fully transparent black.
        return text != null ? text.fillColor : 0;
    }

    @Override
    public void setFontFamily(String fontFamily) {
        if (text != null) {
            // A null family is stored as is, with no check.
            text.fontFamily = fontFamily;
        }
    }

    @Override
    public String getFontFamily() {
        return text != null ? text.fontFamily : null;
    }

    @Override
    public void setFontStyle(String fontStyle) {
        if (text != null) {
            text.fontStyle = fontStyle;
        }
    }

    @Override
    public String getFontStyle() {
        return text != null ? text.fontStyle : null;
    }

    @Override
    public void setFontSize(float fontSize) {
        if (text != null) {
            text.fontSize = fontSize;
        }
    }

    @Override
    public float getFontSize() {
        // Returns 0 for a null text, the same as a zero font size.
        return text != null ? text.fontSize : 0;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (text != null) {
            text.strokeColor = strokeColor;
        }
    }

    @Override
    public int getStrokeColor() {
        // As with fill color, 0 covers both a null text and a transparent black stroke.
        return text != null ? text.strokeColor : 0;
    }

    @Override
    public void setStrokeOverFill(boolean strokeOverFill) {
        if (text != null) {
            text.strokeOverFill = strokeOverFill;
        }
    }

    @Override
    public boolean getStrokeOverFill() {
        return text != null && text.strokeOverFill;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (text != null) {
            text.strokeWidth = strokeWidth;
        }
    }

    @Override
    public float getStrokeWidth() {
        return text != null ? text.strokeWidth : 0;
    }

    @Override
    public void setText(String value) {
        if (text != null) {
            // Replaces the string content; a null value is stored as is.
            text.text = value;
        }
    }

    @Override
    public String getText() {
        return text != null ? text.text : null;
    }

    @Override
    public void setJustification(int justification) {
        if (text != null) {
            // justification is stored as a raw int with no range check.
            text.justification = justification;
        }
    }

    @Override
    public int getJustification() {
        return text != null ? text.justification : 0;
    }

    @Override
    public void setLeading(float leading) {
        if (text != null) {
            text.leading = leading;
        }
    }

    @Override
    public float getLeading() {
        // 0 for a null text, the same value as zero leading.
        return text != null ? text.leading : 0;
    }

    @Override
    public void setTracking(float tracking) {
        if (text != null) {
            text.tracking = tracking;
        }
    }

    @Override
    public float getTracking() {
        // 0 for a null text, the same value as zero tracking.
        return text != null ? text.tracking : 0;
    }

}
