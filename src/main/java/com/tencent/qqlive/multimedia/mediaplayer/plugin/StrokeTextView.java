/*
 * Draws outlined text by pairing this TextView with a second, unattached TextView, borderText,
 * whose paint strokes glyph edges in black. Layout setters are forwarded to both views, and
 * onMeasure and onLayout give borderText the same specs and bounds. onDraw paints borderText onto
 * the same canvas before the normal text, so the fill lies over the outline. The outline's text is
 * resynced from this view's text on each measure and draw, and setViewText sets both at once.
 */
package com.tencent.qqlive.multimedia.mediaplayer.plugin;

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

public class StrokeTextView extends TextView
{
    /**
     * If the superclass constructor calls an overridden setter, that call runs before this field
     * is assigned, so every forwarding method checks for null.
     */
    private TextView borderText = null;

    public StrokeTextView(Context context)
    {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Passing the same attrs gives the outline view the XML text size, lines and other
        // attributes of this view.
        borderText = new TextView(context, attrs);
        init();
    }
    
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }
    
    public void setGravity(int gravity)
    {
        if (borderText != null)
        {
            borderText.setGravity(gravity);
        }

        super.setGravity(gravity);
    }
    
    public void setTypeface(Typeface tf)
    {
        if (borderText != null)
        {
            borderText.setTypeface(tf);
        }

        super.setTypeface(tf);
    }

    /**
     * The int arguments widen to float for both calls, so this behaves as the float overload.
     */
    public void setLineSpacing(int add, int mult)
    {
        if (borderText != null)
        {
            borderText.setLineSpacing(add, mult);
        }

        super.setLineSpacing(add, mult);
    }

    public void setLineSpacing(float add, float mult)
    {
        if (borderText != null)
        {
            borderText.setLineSpacing(add, mult);
        }

        super.setLineSpacing(add, mult);
    }
    
    public void setTextSize(int unit, float size)
    {
        if (borderText != null)
        {
            borderText.setTextSize(unit, size);
        }

        super.setTextSize(unit, size);
    }

    public void init()
    {
        if (borderText != null)
        {
            TextPaint tp = borderText.getPaint();
            // Width 1 with STROKE style draws only the glyph outlines, forming the border around
            // the fill drawn by super.
            tp.setStrokeWidth(1); //设置空心边框
            tp.setStyle(Paint.Style.STROKE);//对文字只描边
            borderText.setAlpha(0.5f);
            borderText.setTextColor(Color.BLACK);
            // Gravity is copied once here. Later changes reach borderText through the setGravity
            // override.
            borderText.setGravity(getGravity());
        }
    }

    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        if (borderText != null)
        {
            borderText.setLayoutParams(params);
        }
        super.setLayoutParams(params);
    }

    public void setLines(int lines)
    {
        if (borderText != null)
        {
            borderText.setLines(lines);
        }
        super.setLines(lines);
    }

    public void setEllipsize(TextUtils.TruncateAt where)
    {
        if (borderText != null)
        {
            borderText.setEllipsize(where);
        }
        super.setEllipsize(where);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (borderText != null)
        {
            // 描边文字与自身文字保持一致
            CharSequence tt = borderText.getText();
            // setText is not overridden, so text changed through it reaches the outline here or in
            // onDraw. postInvalidate redraws with the new outline text.
            if (tt == null || !tt.equals(this.getText()))
            {
                borderText.setText(this.getText());
                postInvalidate();
            }
            // Measuring with the same specs lets the outline wrap text onto the same lines as the
            // fill.
            borderText.measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        if (borderText != null)
        {
            // Using the same bounds as this view lets gravity place the outline text where super
            // places its text.
            borderText.layout(left, top, right, bottom);
        }
    }

    protected void onDraw(Canvas canvas)
    {
        if (borderText != null)
        {
            CharSequence tt = borderText.getText();
            // Catches text set after the last measure, so the outline never draws stale text.
            if (tt == null || !tt.equals(this.getText()))
            {
                borderText.setText(this.getText());
            }
            // 绘制描边
            borderText.draw(canvas);
        }
        // Called after the outline so the filled text is painted on top of it.
        super.onDraw(canvas); 
    }

    /**
     * Sets both views at once instead of waiting for the next measure or draw to copy the text.
     */
    public void setViewText(CharSequence text)
    {
        if (borderText != null)
        {
            borderText.setText(text);
        }

        super.setText(text);
    }

    public void setViewText(char[] text, int start, int len)
    {
        if (borderText != null)
        {
            borderText.setText(text, start, len);
        }

        super.setText(text, start, len);
    }
}
