/*
 * Draws a red frame and the first error's type code over every visible view in its subtree that
 * has a result in ViewVerifyRegistry. The frame list is rebuilt by walking the view tree on each
 * global layout, scroll or registry change. dispatchDraw paints it after the children, so the
 * marks sit on top. Bounds are stored relative to this view's own screen position, which
 * refreshHighlights reads before each walk.
 */
package com.tencent.qqlive.module.videoreport.validation.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.qqlive.module.videoreport.validation.result.VerifyError;
import com.tencent.qqlive.module.videoreport.validation.result.VerifyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于在界面上高亮展示校验失败的视图
 */
public class FailDisplayView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener,
        ViewVerifyRegistry.RefreshListener {

    /**
     * 用于保存界面中高亮的目标
     */
    private static class HighlightItem {

        final Rect bounds; // 目标控件的位置
        final VerifyResult verifyResult; // 目标控件校验的结果

        HighlightItem(Rect bounds, VerifyResult verifyResult) {
            this.bounds = bounds;
            this.verifyResult = verifyResult;
        }
    }

    /**
     * Scratch arrays reused on every refresh. screenOrigin must be filled before collectHighlights
     * subtracts it.
     */
    private int[] screenOrigin = new int[2];
    private int[] viewScreenLocation = new int[2];
    private Paint borderPaint = new Paint();
    private Rect visibleRect = new Rect();
    private TextPaint labelPaint = new TextPaint();
    private float textBaselineOffset = 0;
    private float strokeHalf;

    private ArrayList<HighlightItem> highlights = new ArrayList<>();

    public FailDisplayView(@NonNull Context context) {
        this(context, null);
    }

    public FailDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FailDisplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    /**
     * 初始化绘图属性
     */
    private void initPaints() {

        getViewTreeObserver().addOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnScrollChangedListener(this);

        ViewVerifyRegistry.addListener(this);

        borderPaint.setColor(Color.parseColor("#ff0000"));
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        // A stroke is centred on the rectangle edge, so insetting by half its width keeps the
        // whole line inside the target. For example, density 2 gives a 6 px stroke and a 3 px
        // inset.
        strokeHalf = strokeWidth / 2;
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        labelPaint.setColor(Color.parseColor("#ff0000"));
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
        labelPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        // Adding this offset to a vertical centre puts the text's middle there. With top -40 and
        // bottom 10 the offset is 15, so the baseline sits 15 px below the centre.
        textBaselineOffset = (-fontMetrics.bottom - fontMetrics.top) / 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        for (HighlightItem item : highlights) {
            Rect bounds = item.bounds;

            float left = bounds.left + strokeHalf;
            float right = bounds.right - strokeHalf;
            float top = bounds.top + strokeHalf;
            float bottom = bounds.bottom - strokeHalf;
            canvas.drawRect(left, top, right, bottom, borderPaint);

            List<VerifyError> errors = item.verifyResult.getErrors();
            if (errors.size() == 0) {
                continue;
            }

            String code = String.valueOf(errors.get(0).type);
            float textWidth = labelPaint.measureText(code);
            // centerX holds the label's left x, centred on the frame and then clamped into the
            // view. With a 1080 px wide view, a 60 px label and left/right at 1050 and 1090, it
            // starts at 1040 and is pulled back to 1020.
            float centerX = (left + right - textWidth) * 0.5f;
            if (centerX > getWidth() - textWidth) {
                centerX = getWidth() - textWidth;
            }
            if (centerX < 0) {
                centerX = 0;
            }

            float centerY = (top + bottom) / 2 + textBaselineOffset;
            canvas.drawText(code, centerX, centerY, labelPaint);
        }
    }

    @Override
    public void onGlobalLayout() {
        refreshHighlights();
        postInvalidate();
    }

    @Override
    public void onScrollChanged() {
        refreshHighlights();
        postInvalidate();
    }

    @Override
    public void onRefresh() {
        if (!isShown()) {
            return;
        }

        refreshHighlights();

        // invalidate, unlike the postInvalidate used in the tree callbacks, must run on the UI
        // thread.
        invalidate();
    }

    private void refreshHighlights() {
        getLocationOnScreen(screenOrigin);

        // The list is rebuilt from scratch, so views that became invisible or were unbound drop
        // out.
        highlights.clear();
        collectHighlights(highlights, this);
    }

    /**
     * 遍历页面中所有的View，查找加入了校验的视图
     *
     * @param outCollector 输出参数，保存结果
     * @param root 当前遍历的视图
     */
    private void collectHighlights(ArrayList<HighlightItem> outCollector, View root) {
        VerifyResult verifyResult = ViewVerifyRegistry.findResult(root);
        if (verifyResult != null) {

            // 要校验的视图，如果可见，则高亮出来
            boolean visible = root.getGlobalVisibleRect(visibleRect);
            // Only the visibility flag is used. The frame covers the whole view even when part of
            // it is clipped.
            if (visible) {
                root.getLocationOnScreen(viewScreenLocation);
                int x = viewScreenLocation[0] - screenOrigin[0];
                int y = viewScreenLocation[1] - screenOrigin[1];
                // Screen coordinates minus this view's origin give the coordinates that
                // dispatchDraw paints in.
                Rect bounds = new Rect(x, y, x + root.getWidth(), y + root.getHeight());
                HighlightItem item = new HighlightItem(bounds, verifyResult);
                outCollector.add(item);
            }
        }

        if (root instanceof ViewGroup) {
            // 倒序遍历子视图
            ViewGroup parent = (ViewGroup) root;
            // Each view is checked before its children, and children go from last index to first.
            // A parent's frame therefore precedes its descendants' frames in the list.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);
                collectHighlights(outCollector, child);
            }
        }
    }
}
