/*
 * Draws subtitle text with a dark outline by keeping a second TextView whose paint strokes the
 * glyph edges. The overridden setters for size, typeface, spacing, lines, gravity, ellipsizing and
 * layout params pass each value to that outline view and then to this one, so both lay out text
 * the same way. Measure, layout and draw keep the pair in step. The outline copies this view's
 * text, gets the same specs and size, and is drawn on the canvas just before this view paints its
 * own fill.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;

/**
 * <p>
 * 字幕控件
 * </p>
 */
public class TVKStrokeTextView extends AppCompatTextView {
    private TextView borderText = null;

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public TVKStrokeTextView(Context context) {
        // The superclass constructor runs before borderText is assigned and may call the
        // overridden setters, which is why each of them checks for null.
        super(context);

        borderText = new TextView(context);
        init();
    }

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param attrs 属性
     */
    public TVKStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built from the same attributes, so the outline starts with the same XML styling, such as
        // text size and font.
        borderText = new TextView(context, attrs);
        init();
    }

    /**
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 自定义样式
     */
    public TVKStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    @Override
    public void setGravity(int gravity) {
        if (borderText != null) {
            borderText.setGravity(gravity);
        }
        super.setGravity(gravity);
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (borderText != null) {
            borderText.setTypeface(tf);
        }
        super.setTypeface(tf);
    }

    public void setLineSpacing(int add, int mult) {
        if (borderText != null) {
            borderText.setLineSpacing(add, mult);
        }
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        if (borderText != null) {
            borderText.setLineSpacing(add, mult);
        }
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (borderText != null) {
            borderText.setTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }

    public void init() {
        if (borderText == null) {
            return;
        }

        TextPaint tp = borderText.getPaint();
        // On the platform matched by this string, the stroke is 3 dp wide and black at alpha 141.
        // Otherwise it is 1 pixel of black, with the whole outline view at half opacity.
        if (TVKVersion.getPlatform().equalsIgnoreCase("4830303")) {
            tp.setStrokeWidth(3 * TVKUtils.getDensity(TVKCommParams.getApplicationContext()));
            tp.setStyle(Paint.Style.STROKE);
            borderText.setTextColor(Color.argb(141, 0, 0, 0));
        } else {
            tp.setStrokeWidth(1);
            tp.setStyle(Paint.Style.STROKE);
            borderText.setAlpha(0.5F);
            borderText.setTextColor(Color.BLACK);
        }

        // Starts the outline with the gravity this view already has.
        borderText.setGravity(getGravity());

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (borderText != null) {
            borderText.setLayoutParams(params);
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setLines(int line) {
        if (borderText != null) {
            borderText.setLines(line);
        }
        super.setLines(line);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        if (borderText != null) {
            borderText.setEllipsize(where);
        }
        super.setEllipsize(where);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (borderText != null) {
            CharSequence oldText = borderText.getText();
            CharSequence newText = getText();
            // Text is copied only when it differs, and a null outline text counts as different.
            // postInvalidate then schedules a redraw so the new outline appears.
            boolean isSame = (oldText != null && oldText.equals(newText));
            if (!isSame) {
                borderText.setText(getText());
                postInvalidate();
            }
            // Measured with the same specs, so the outline wraps into the same lines as this view.
            borderText.measure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (borderText != null) {
            // Given the same size as this view, so the outline's text lines up with the fill drawn
            // over it.
            borderText.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (borderText != null) {
            // A text change that keeps the same size skips the measure pass, so the outline
            // text is also synced here before drawing.
            CharSequence newText = getText();
            if (newText != null && !newText.equals(borderText.getText())) {
                borderText.setText(newText);
            }
            // Drawn before super.onDraw, so the fill covers the inner part of the stroke and only
            // the rim around each glyph shows.
            borderText.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Sets the text on both views at once, so the outline is current even before the next measure
     * or draw.
     */
    public void setViewText(CharSequence text) {
        if (borderText != null) {
            borderText.setText(text);
        }
        super.setText(text);
    }

    public void setViewText(char[] text, int start, int len) {
        if (borderText != null) {
            borderText.setText(text, start, len);
        }
        super.setText(text, start, len);
    }

}
