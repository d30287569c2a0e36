/*
 * Loads a typeface by font id from FontFileCache on every measure and draw pass and applies it. It
 * fakes any bold or italic that the paint's previous typeface had but the loaded one lacks.
 */
package com.tencent.firevideo.common.component.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.tencent.firevideo.modules.view.fontview.FontFileCache;

/**
 * <pre>
 *      用以自定义字体的Span
 * </pre>
 */
public class FontIdSpan extends MetricAffectingSpan {

    private int fontId;

    public FontIdSpan(int fontId) {
        this.fontId = fontId;
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint p) {
        applyFont(p);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyFont(tp);
    }

    private void applyFont(Paint paint) {
        Typeface typeface = paint.getTypeface();
        // The old style is read before loading so it can be compared with the loaded face. If
        // loading returns null, the paint keeps its current typeface and flags.
        int oldStyle = typeface == null ? 0 : typeface.getStyle();
        Typeface tf = FontFileCache.loadTypeface(fontId);
        if (tf == null) {
            return;
        }
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
