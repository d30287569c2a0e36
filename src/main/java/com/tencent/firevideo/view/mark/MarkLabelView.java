/*
 * Draws overlay labels on top of a view and routes touches for one of them. setLabelAttr filters
 * the incoming labels, keeps at most one per position in labelsByPosition, and removes some
 * positions when a position-4 or position-7 label is present. onDraw then paints position 8 before
 * clipping to the padding, every other position inside the clip, and position 10 last. drawLabel
 * chooses a drawer by position for 8 and 10 and by type otherwise, creating each drawer on first
 * use. The rectangle returned by the type-6 drawer is kept in bounds, which onTouchEvent uses to
 * decide whether to consume a touch.
 */
package com.tencent.firevideo.view.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.tools.LabelFilter;

import java.util.ArrayList;

public class MarkLabelView extends View {
    private int viewWidth;
    private int viewHeight;
    private boolean isWide = false;
    private boolean visible = true;
    
    private Rect bounds;
    private GestureDetector gestureDetector;

    private ArrayList<MarkLabel> labels;
    private int defaultPosition = ViewLabelDrawer.DEFAULT_POSITION;
    private int defaultType = ViewLabelDrawer.DEFAULT_TYPE;
    private int halfScreenWidth = 0;
    private Paint paint = new Paint();

    private Typeface typeface;

    // drawers
    private TopLabelDrawer topLabelDrawer;
    private BottomLabelDrawer bottomLabelDrawer;
    private TextLabelDrawer textLabelDrawer;
    private ImageLabelDrawer imageLabelDrawer;
    private ViewLabelDrawer viewLabelDrawer;
    private TagLabelDrawer tagLabelDrawer;
    private IconLabelDrawer iconLabelDrawer;
    private BoundsLabelDrawer boundsLabelDrawer;
    private PageLabelDrawer pageLabelDrawer;

    /**
     * Keyed by label position, so a later label with the same position replaces an earlier one;
     * SparseArray iterates keys in ascending order, which sets the paint order in drawAll.
     */
    private SparseArray<MarkLabel> labelsByPosition = new SparseArray<>();

    public MarkLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MarkLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * halfScreenWidth is computed once here, so a later screen width change does not move the wide
     * threshold; the paint becomes a 1px red stroke.
     */
    private void initPaint() {
        halfScreenWidth = ViewUtils.getScreenWidth() / 2;
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFF0000);
    }

    /**
     * Size comes from the layout bounds rather than the measured size, and isWide is refreshed
     * after every layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = (right - left);
        viewHeight = (bottom - top);
        updateWide();
    }

    /**
     * Example: a 1080px screen gives a threshold of 540, so a 600px-wide view is wide and a 400px
     * one is not.
     */
    private void updateWide() {
        isWide = viewWidth >= halfScreenWidth;
    }

    /**
     * Synchronized with onDraw so the map is never rebuilt while a draw is iterating it.
     */
    public synchronized void setLabelAttr(ArrayList<MarkLabel> labels) {
        // An equal list, as judged by StringUtils2.isEqual, returns before the map is cleared, so
        // the current labels stay and no redraw is posted.
        if (StringUtils2.isEqual(this.labels, labels)) {
            return;
        }
        this.labels = labels;
        labelsByPosition.clear();
        boolean hasTopIcon = false;
        boolean hasPageIcon = false;
        boolean hasCastIcon = false;
        if (!StringUtils2.isEmpty(labels)) {
            for (MarkLabel label : labels) {
                int posistion = label.position;
                // Filtered labels are skipped before the flags are set, so a filtered position-4
                // or type-6 label affects nothing below.
                if (LabelFilter.isFiltered(label)) {
                    continue;
                }
                // The flags are separate ifs, so one label can set more than one of them.
                if (posistion == 4) {
                    hasPageIcon = true;
                }
                if (posistion == 7) {
                    hasCastIcon = true;
                }
                if (label.type == 6){
                    hasTopIcon = true;
                }
                labelsByPosition.put(posistion, label);
            }
        }
        // Example: positions 2, 3 and 4 with no type-6 label leave only 4; if position 3 holds a
        // type-6 label, 3 and 4 remain. Without position 4, a position-7 label removes 2 and 3 and
        // keeps itself.
        if (hasPageIcon) {
            labelsByPosition.remove(2);
            labelsByPosition.remove(7);
            if (!hasTopIcon){
                labelsByPosition.remove(3);
            }
        } else if (hasCastIcon) {
            labelsByPosition.remove(2);
            labelsByPosition.remove(3);
        }

        // postInvalidate rather than invalidate, so this can be called off the UI thread.
        postInvalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * With no bounds, the default View handling applies; otherwise the touch is consumed only when
     * it lands inside bounds, which decides whether later events of the gesture reach this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (bounds == null) {
            result = super.onTouchEvent(event);
        } else {
            getGestureDetector().onTouchEvent(event);
            result = bounds.contains((int) event.getX(), (int) event.getY());
        }
        return result;
    }

    /**
     * Created lazily with the application context; the tap callback reads bounds at tap time, so
     * it sees the rectangle from the latest type-6 draw.
     */
    private GestureDetector getGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(FireApplication.getAppContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return bounds.contains((int) e.getX(), (int) e.getY());
                }
            });
        }
        return gestureDetector;
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        //绘制上角标
        drawPosition(canvas, 8);

        // The clip stays in force for the rest of onDraw, so only the position-8 label can draw
        // into the padding; the position-10 label drawn after drawAll is clipped too.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
        drawAll(canvas);

        //绘制下角标
        drawPosition(canvas, 10);
    }

    /**
     * @param position 确定标签位置
     */
    private void drawPosition(Canvas canvas, int position) {
        MarkLabel label = labelsByPosition.get(position);
        if (label != null) {
            drawLabel(canvas, label);
        }
    }

    /**
     * 绘制标签
     */
    private void drawAll(Canvas canvas) {
        for (int i = 0, size = labelsByPosition.size(); i < size; i++) {
            int position = labelsByPosition.keyAt(i);
            // Positions 8 and 10 are skipped because onDraw draws them separately, before and
            // after the clip.
            if (position == 8 || position == 10) {
                continue;
            }
            MarkLabel label = labelsByPosition.valueAt(i);
            drawLabel(canvas, label);
        }
    }

    /**
     * 最终绘制方法，不同type调用不同的drawer
     */
    private void drawLabel(Canvas canvas, MarkLabel markLabel) {
        if (markLabel == null) {
            return;
        }
        // The save is undone in finally, so a drawer's clip or transform never leaks into the next
        // label, even after an early return or an exception.
        canvas.save();

        try {

            // Position is checked first, so a label at position 8 or 10 uses the top or bottom
            // drawer whatever its type.
            switch (markLabel.position) {
                case 8:
                    if (topLabelDrawer == null) {
                        topLabelDrawer = new TopLabelDrawer();
                    }
                    topLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    return;
                case 10:
                    if (bottomLabelDrawer == null) {
                        bottomLabelDrawer = new BottomLabelDrawer(isWide);
                    }
                    bottomLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    return;
            }

            // isWide, visible and typeface are passed only when a drawer is first created, so
            // later changes to them do not reach an existing drawer.
            switch (markLabel.type) {
                case 0:
                    if (textLabelDrawer == null) {
                        textLabelDrawer = new TextLabelDrawer(isWide, visible, typeface);
                    }
                    textLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 1:
                    if (imageLabelDrawer == null) {
                        imageLabelDrawer = new ImageLabelDrawer(isWide);
                    }
                    imageLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 3:
                    if (tagLabelDrawer == null) {
                        tagLabelDrawer = new TagLabelDrawer(this, isWide);
                    }
                    tagLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 4:
                    if (iconLabelDrawer == null) {
                        iconLabelDrawer = new IconLabelDrawer(this);
                    }
                    // This drawer is given only the width.
                    iconLabelDrawer.draw(canvas, markLabel, viewWidth);
                    break;
                case 7:
                    if (pageLabelDrawer == null) {
                        pageLabelDrawer = new PageLabelDrawer(this, isWide);
                    }
                    pageLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 6:
                    if (boundsLabelDrawer == null) {
                        boundsLabelDrawer = new BoundsLabelDrawer(isWide);
                    }
                    // The returned rectangle replaces bounds and is what onTouchEvent tests
                    // touches against.
                    bounds = boundsLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                case 2:
                    if (viewLabelDrawer == null) {
                        viewLabelDrawer = new ViewLabelDrawer(this);
                    }
                    viewLabelDrawer.draw(canvas, markLabel, viewWidth, viewHeight);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception is logged and swallowed, so one failing label does not stop the
            // remaining labels from drawing.
            Logger.error("MarkLabelView", e.getMessage());
        } finally {
            canvas.restore();
        }
    }

}
