/*
 * Draws text with a semi-transparent black outline. A second, unattached TextView renders the same
 * text with a stroke-style paint behind this view's normal fill. The setters for gravity,
 * typeface, line spacing, text size, layout params, lines and ellipsize apply to both views so
 * their layouts match. Text is copied into the child lazily during measure and draw, and the child
 * is measured, laid out and drawn from this view's own callbacks.
 */
package com.tencent.qqlive.mediaplayer.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    /**
     * This is null while the superclass constructor runs, because fields are assigned only after
     * super returns. Any override called from that constructor therefore skips the child.
     */
    private TextView strokeText = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeText = new TextView(context);
        applyStrokeStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child gets the same attributes, so it starts with the same text settings as this
        // view.
        strokeText = new TextView(context,attrs);
        applyStrokeStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeText = new TextView(context,attrs,defStyleAttr);
        applyStrokeStyle();
    }
    public void setGravity(int gravity) {

        if(strokeText!=null)
            strokeText.setGravity(gravity);
        super.setGravity(gravity);
    }

    public void setTypeface(Typeface tf) {
        if(strokeText!=null)
            strokeText.setTypeface(tf);
        super.setTypeface(tf);
    }
    public void applyLineSpacing(int add, int mult) {
        if(strokeText!=null)
            strokeText.setLineSpacing(add,mult);
        super.setLineSpacing(add, mult);
    }
    public void setTextSize(int unit, float size) {
        if(strokeText!=null)
            strokeText.setTextSize(unit,size);
        super.setTextSize(unit, size);
    }
    /**
     * Sets a stroke width of 1 and black text at half alpha. Gravity is copied only once here, so
     * later changes must go through setGravity to keep both views in sync.
     */
    public void applyStrokeStyle() {
        if(strokeText!=null) {
            TextPaint tp = strokeText.getPaint();
            tp.setStrokeWidth(1);
            tp.setStyle(Paint.Style.STROKE);
            tp.setAntiAlias(true);
            strokeText.setAlpha(0.5f);
            strokeText.setTextColor(0xff000000);
            strokeText.setGravity(this.getGravity());
        }
    }
    public void setStrokeWidth(int width) {
        strokeText.getPaint().setStrokeWidth(width);
    }
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if(strokeText!=null)
            strokeText.setLayoutParams(params);
        super.setLayoutParams(params);
    }
    public void setLines(int lines) {
        if(strokeText!=null)
            strokeText.setLines(lines);
        super.setLines(lines);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        if(strokeText!=null)
            strokeText.setEllipsize(where);
        super.setEllipsize(where);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Copies this view's text into the child when the two differ and requests a redraw. It
        // then measures the child with the same specs so both views wrap lines alike.
        if(strokeText!=null) {
            CharSequence descText = strokeText.getText();
            if(descText==null || !descText.equals(this.getText())) {
                strokeText.setText(this.getText());
                postInvalidate();
            }
            strokeText.measure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(strokeText!=null) {
            strokeText.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The child's outline is drawn first and the normal text on top, so the fill is painted
        // over the stroke.
        if(strokeText!=null) {
            CharSequence descText = strokeText.getText();
            if(descText==null || !descText.equals(this.getText()))
                strokeText.setText(this.getText());
            strokeText.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Updates both copies at once, whereas setText reaches the child only on the next measure or draw.
     */
    public void setViewText(CharSequence text) {
        if(strokeText!=null)
            strokeText.setText(text);
        super.setText(text);
    }
}
