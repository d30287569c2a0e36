/*
 * Custom view that draws a set of MarkLabel overlays. setLabelAttr indexes the labels by position
 * in a SparseArray. It drops fixed-position labels and any positions that conflict with positions
 * 4 or 7, then schedules a redraw. onDraw draws position 8 over the full bounds, clips to the
 * padded area, draws every other position, and draws position 10 last. drawLabel picks a renderer
 * by position for 8 and 10 and by label type for the rest, and creates each renderer lazily. The
 * rect returned by the type 6 renderer becomes the touch area that onTouchEvent consumes.
 */
package com.tencent.firevideo.modules.view.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

import java.util.ArrayList;

/**
 * 标签绘制View
 */
public class MarkLabelView extends View {
    /**
     * Kept only so the rebuild can be skipped when MiscUtils.listsEqual reports an incoming list
     * equal to the current one.
     */
    private ArrayList<MarkLabel> labels;
    private MarkLabelTextStyle textStyle;
    /**
     * Holds one label per position.
     */
    private SparseArray<MarkLabel> labelsByPosition = new SparseArray<>();
    /**
     * True when the view is at least half as wide as the screen's short side; recomputed on every
     * layout.
     */
    private boolean wideMode = false;//显示 夸模式
    private boolean showLabels = true;//显示 Label
    private int labelPosition = MarkIconRenderer.DEFAULT_POSITION;
    private int labelAlign = MarkIconRenderer.DEFAULT_ALIGN;

    private GestureDetector gestureDetector;
    /**
     * Set only by the type 6 renderer during drawing. Until then it is null and touches go to the
     * default View handling.
     */
    private Rect touchBounds;

    private int halfWidth = 0;
    private int viewWidth;
    private int viewHeight;
    private Paint paint = new Paint();

    public MarkLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MarkLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        halfWidth = DisplayUtils.getShortSide(getContext()) / 2;

        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // Cached because the renderers receive these sizes instead of reading getWidth() and
        // getHeight().
        viewWidth = right - left;
        viewHeight = bottom - top;

        updateWideMode();
    }

    private void updateWideMode() {
        // For example, a 1080 px short side gives halfWidth 540, so a view 600 px wide is in wide
        // mode.
        this.wideMode = viewWidth >= halfWidth;
    }

    /**
     * Shares the view's lock with onDraw, so the map cannot be rebuilt while a draw holds that
     * lock.
     */
    public synchronized void setLabelAttr(ArrayList<MarkLabel> labels) {

        if (MiscUtils.listsEqual(this.labels, labels)) {
            return;
        }
        this.labels = labels;
        labelsByPosition.clear();
        // 判断标签位置互斥关系
        boolean pushDownTitle = false;
        boolean leftTitleList = false;
        boolean infoTopLeft = false;
        // The loop sets pushDownTitle for a label at position 4, leftTitleList for one at position
        // 7, and infoTopLeft for any type 6 label at any position; fixed-position labels set none
        // of these.
        if (!MiscUtils.isEmpty(labels)) {
            byte position;
            for (MarkLabel markLabel : labels) {
                position = markLabel.position;
                if (MarkLabelUtils.isFixedPosition(markLabel)) {
                    continue;
                }
                if (position == 4) {
                    pushDownTitle = true;
                }
                if (position == 7) {
                    leftTitleList = true;
                }
                if (markLabel.type == 6) {
                    infoTopLeft = true;
                }
                // When two labels share a position, the later one in the list replaces the earlier
                // one.
                labelsByPosition.put(position, markLabel);
            }
        }
        // 位置 4 或 7 存在时，清除与之冲突的位置
        if (pushDownTitle) {
            labelsByPosition.remove(2);
            labelsByPosition.remove(7);
            if (!infoTopLeft) {
                labelsByPosition.remove(3);
            }
        } else if (leftTitleList) {
            // Reached only when there is no position 4; position 7 then stays but removes 2 and 3.
            labelsByPosition.remove(2);
            labelsByPosition.remove(3);
        }
        // postInvalidate lets this method be called off the UI thread.
        postInvalidate();
    }

    public void setTextDrawerStyle(MarkLabelTextStyle style) {
        textStyle = style;
    }

    private StrokeLabelDrawer strokeDrawer;

    private MarkIconRenderer viewDrawer;

    private MarkTextFullRenderer cornerDrawer;

    private MarkTextRenderer boundedDrawer;

    private MarkTextSingleRenderer styledDrawer;

    private MaskMarkPainter edgeDrawer;

    private BottomMarkPainter leftDrawer;

    private MarkLabelDrawer gradientDrawer;

    private MarkLabelDrawer gradientDrawer2;

    private TextLabelDrawer textLabelDrawer;

    private VoteMarkPainter rectDrawer;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchBounds == null) {
            return super.onTouchEvent(event);
        }
        // Only whether the point lies inside touchBounds decides the return value, so events
        // outside it are left for other views.
        getGestureDetector().onTouchEvent(event);
        return touchBounds.contains((int) event.getX(), (int) event.getY());
    }

    private GestureDetector getGestureDetector() {
        if (gestureDetector == null) {
            // Created once, on the first touch after touchBounds has been set.
            gestureDetector = new GestureDetector(FireApplication.getInstance(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return touchBounds.contains((int) e.getX(), (int) e.getY());
                }
            });
        }

        return gestureDetector;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        // Drawn before clipping, so the position 8 outline spans the whole view, padding included.
        drawLabelAt(canvas, 8);

        canvas.clipRect(getPaddingLeft(),getPaddingTop(),viewWidth - getPaddingRight(),viewHeight - getPaddingBottom());//防止画到填充区域

        // Everything drawn after the clip stays inside the padding.
        drawAllLabels(canvas);

        // Drawn last so it lies above every other label.
        drawLabelAt(canvas, 10);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    private void drawLabelAt(Canvas canvas, int position) {
        MarkLabel markLabel = labelsByPosition.get(position);
        if (markLabel != null) {
            drawLabel(canvas, markLabel);
        }
    }

    private void drawAllLabels(Canvas canvas) {
        // SparseArray iterates in ascending key order, so lower positions are drawn first and
        // higher ones over them.
        for (int i = 0, N = labelsByPosition.size(); i < N; i++) {
            int position = labelsByPosition.keyAt(i);
            if (position == 8 || position == 10) {
                continue;
            }
            MarkLabel markLabel = labelsByPosition.valueAt(i);
            drawLabel(canvas, markLabel);
        }
    }

    private void drawLabel(Canvas canvas, MarkLabel markLabel) {
        if (markLabel == null) {
            return;
        }

        // Each label gets its own save/restore, so translations or clips a renderer leaves behind
        // never reach the next label; finally restores the canvas even on the early returns below.
        canvas.save();

        try {

            // 位置 8 与 10 按位置绘制，其余按类型绘制
            switch (markLabel.position) {
                case 8:
                    LogUtils.logDebug("MarkLabelView", "drawMarkLabel: bg_stroke=" + markLabel.bgColor);
                    if (strokeDrawer == null) {
                        strokeDrawer = new StrokeLabelDrawer();
                    }
                    strokeDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    return;
                case 10:
                    if (textLabelDrawer == null) {
                        // Position 10 is always drawn as text, whatever the label's type.
                        textLabelDrawer = new TextLabelDrawer(wideMode);
                    }
                    textLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    return;
                default:
                    break;
            }

            switch (markLabel.type) {
                case 0:
                    // Each renderer is built once with the wideMode, showLabels and textStyle
                    // values of that moment; later changes to them do not reach an existing
                    // renderer.
                    if (styledDrawer == null) {
                        styledDrawer = new MarkTextSingleRenderer(wideMode, showLabels, textStyle);
                    }
                    styledDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 1:
                    if (cornerDrawer == null) {
                        cornerDrawer = new MarkTextFullRenderer(wideMode);
                    }
                    cornerDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 2:
                    if (viewDrawer == null) {
                        viewDrawer = new MarkIconRenderer(this);
                    }
                    viewDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 3:
                    if (boundedDrawer == null) {
                        boundedDrawer = new MarkTextRenderer(this, wideMode);
                    }
                    boundedDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 4:
                    if (edgeDrawer == null) {
                        edgeDrawer = new MaskMarkPainter(this);
                    }
                    // This renderer receives only the width.
                    edgeDrawer.draw(canvas, markLabel, viewWidth);
                    break;
                case 6:
                    if (rectDrawer == null) {
                        rectDrawer = new VoteMarkPainter(wideMode);
                    }
                    // This is the only assignment of touchBounds, and it is overwritten every time
                    // a type 6 label is drawn.
                    touchBounds = rectDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 7:
                    if (leftDrawer == null) {
                        leftDrawer = new BottomMarkPainter(this, wideMode);
                    }
                    leftDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 8:
                    if (gradientDrawer == null) {
                        // Types 8 and 9 each use their own instance of the same renderer class.
                        gradientDrawer = new MarkLabelDrawer(this, wideMode, textStyle);
                    }
                    gradientDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 9:
                    if (gradientDrawer2 == null) {
                        gradientDrawer2 = new MarkLabelDrawer(this, wideMode, textStyle);
                    }
                    gradientDrawer2.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Any renderer exception, unsupported positions included, is logged and that label is
            // skipped; the other labels still draw.
            LogUtils.logError("MarkLabelView", e.getMessage());

        } finally {
            canvas.restore();
        }
    }
}
