/*
 * Draws text with a dark outline by pairing this TextView with a second, unattached TextView whose
 * paint strokes the glyphs. The overridden setters copy gravity, typeface, size, layout params,
 * lines and ellipsize onto the copy. Text reaches the copy during measure and draw, or through
 * setViewText. The copy is measured with the same specs and laid out to the same bounds. It is
 * then drawn onto the same canvas just before this view's own text.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        applyStrokeStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The copy is built from the same attrs, so XML attributes reach the outline as well as
        // this view.
        strokeView = new TextView(context, attrs);
        applyStrokeStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new TextView(context, attrs, defStyle);
        applyStrokeStyle();
    }

    @Override
    public void setGravity(int gravity) {
        // The TextView constructor can call these overridden setters before the subclass
        // constructor assigns strokeView, so each override checks for null first.
        if (strokeView != null) {
            strokeView.setGravity(gravity);
        }
        super.setGravity(gravity);
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (strokeView != null) {
            strokeView.setTypeface(tf);
        }
        super.setTypeface(tf);
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (strokeView != null) {
            strokeView.setTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }

    /**
     * Draws the copy's glyph outlines with a 1-pixel stroke in half-transparent black. Gravity is
     * copied from this view here because setGravity calls made inside the super constructor ran
     * while strokeView was still null.
     */
    public void applyStrokeStyle() {
        if (strokeView == null) {
            return;
        }

        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(1);
        tp.setStyle(Paint.Style.STROKE);

        //赋属性
        strokeView.setAlpha(0.5f);
        strokeView.setTextColor(Color.BLACK);
        strokeView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (strokeView != null) {
            strokeView.setLayoutParams(params);
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setLines(int lines) {
        if (strokeView != null) {
            strokeView.setLines(lines);
        }
        super.setLines(lines);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        if (strokeView != null) {
            strokeView.setEllipsize(where);
        }
        super.setEllipsize(where);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (strokeView != null) {
            CharSequence text = strokeView.getText();
            // Plain setText reaches only this view; the outline copy catches up here on the next
            // measure, or in onDraw when no measure follows.
            if (text == null || !text.equals(getText())) {
                strokeView.setText(getText());
                postInvalidate();
            }

            // The copy is measured with the same specs so that it wraps and sizes its text like
            // this view.
            strokeView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (strokeView != null) {
            // The copy gets the same width and height, so its text lands where this view's text
            // does.
            strokeView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeView != null) {
            CharSequence text = strokeView.getText();
            if (text == null || !text.equals(getText())) {
                strokeView.setText(getText());
            }
            // The outline is drawn before super.onDraw, so this view's own text paints on top of
            // it.
            strokeView.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Sets the text on both views at once, so the outline is current without waiting for the sync
     * in onMeasure or onDraw.
     */
    public void setViewText(CharSequence text) {
        if(strokeView != null) {
            strokeView.setText(text);
        }
        super.setText(text);
    }

    /**
     * The width is in pixels. No null check is needed here, because every constructor assigns
     * strokeView.
     */
    public void setStrokeWidth(int width) {
        strokeView.getPaint().setStrokeWidth(width);
    }
}
