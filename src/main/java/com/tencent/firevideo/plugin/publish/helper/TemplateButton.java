/*
 * Draws a clickable label as a filled rounded rectangle with centered text, styled from XML
 * attributes rather than from a child layout. Colors, text, size, corner radius and font are read
 * from the TemplateButton styleable when the view is created, and setBgColor changes the fill and
 * redraws. setTemplateInfo stores the template so that handleClick can pass it to
 * PublishInvokePluginHelper, together with the top activity and the caller's position fields.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

public class TemplateButton extends View {
    // 背景颜色
    protected int mBgColor;
    // 文本内容
    protected String mTextContent;
    // 文本颜色
    protected int mTextColor;
    // 文本字号
    protected float mTextSize;
    // 按钮圆角
    protected float mRadiusSize;
    // 文本字体
    protected String mTextFont;

    protected Paint mPaint;
    protected RectF mRectf;
    /**
     * volatile, so a write from setTemplateInfo is visible to handleClick on any thread.
     */
    private volatile TemplateInfo mTemplateInfo;

    // 如果没有属性，就不初始化
    protected boolean mInited;

    public TemplateButton(Context context) {
        this(context, null);
    }

    public TemplateButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index 0 to 5 in styleable order, each with a resource default
        // except text and font, which stay null when absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.TemplateButton);
        if (ta != null) {
            mInited = true;
            mBgColor = ta.getColor(0, ContextCompat.getColor(getContext(), R.color.ee));
            mTextContent = ta.getString(1);
            mTextColor = ta.getColor(2, ContextCompat.getColor(getContext(), R.color.n));
            mTextSize = ta.getDimension(3, getResources().getDimension(R.dimen.ct));
            mRadiusSize = ta.getDimension(4, getResources().getDimension(R.dimen.ck));
            mTextFont = ta.getString(5);
            ta.recycle();
        }

        // Any font other than TENCENT or NORMAL, including null, becomes TENCENT.
        if (!TextUtils.equals(mTextFont, "TENCENT")
                && !TextUtils.equals(mTextFont, "NORMAL")) {
            mTextFont = "TENCENT";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    public void setTemplateInfo(TemplateInfo templateInfo) {
        mTemplateInfo = templateInfo;
    }

    public void setBgColor(int color) {
        mBgColor = color;
        // Redraws so the next onDraw uses the new fill.
        invalidate();
    }

    protected int getLayout() {
        return R.layout.ax;
    }

    public void handleClick(String area, String bigPosition, String smallPosition, int actionOrder, boolean isFirstJump) {
        PublishInvokePluginHelper.getInstance().handleClick(ActivityListManager.getTopActivity(), mTemplateInfo, area, bigPosition, smallPosition, actionOrder, isFirstJump);
    }

    protected void drawContent(Canvas canvas) {
        if (!mInited) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
        }
        // Created at the first draw and resized on every draw, so it follows the view's size.
        if (mRectf == null) {
            mRectf = new RectF();
        }
        mRectf.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(mBgColor);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(0);

        // Fill and text share one Paint, so the text settings below are applied only after the
        // rectangle is drawn.
        canvas.drawRoundRect(mRectf, mRadiusSize, mRadiusSize, mPaint);

        // 设置文本属性
        AppUiUtils.setFontFamily(mPaint, mTextFont);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centers the text vertically: with height 100, fontMetrics.top -40 and bottom 10, the
        // baseline is (100 + 0 - 10 + 40) / 2 = 65, so the glyph extent spans 25 to 75, centered
        // on 50.
        float baseline = (mRectf.bottom + mRectf.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // 绘制文本
        canvas.drawText(mTextContent == null ? "" : mTextContent, mRectf.centerX(), baseline, mPaint);
    }
}
