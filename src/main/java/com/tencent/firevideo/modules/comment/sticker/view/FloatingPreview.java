/*
 * An image view drawn as a speech bubble, a rounded rectangle with a downward triangle, that
 * setAnchorView moves with translations so it sits centred just above an anchor view. When that
 * position would cross the screen margin, the bubble is clamped inside the margin and the arrow is
 * slid sideways by the same amount, so it still points at the anchor's centre. onSizeChanged and
 * setHorizontalOffset both rebuild the arrow path that onDraw fills. setAnchorView relies on the
 * bubble's own width and screen location, so it needs a laid-out view.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 用来定位预览贴纸时出现的预览图，以在锚点的正上方居中为默认位置。
 * 若预览图超出了屏幕边界，至少让它能够完全显示在屏幕内，也就是自动居中到屏幕范围内的某个位置。
 */
public class FloatingPreview extends AppCompatImageView {

    /**
     * These sizes are converted from dp once, when the class loads, using the application context.
     */
    private static final int padding = DensityUtils.dipToPx(FireApplication.getAppContext(), 6);
    private static final int cornerRadius = DensityUtils.dipToPx(FireApplication.getAppContext(), 4);
    private static final int arrowWidth = DensityUtils.dipToPx(FireApplication.getAppContext(), 10.7f);
    private static final int arrowHeight = DensityUtils.dipToPx(FireApplication.getAppContext(), 6);
    //屏幕边距
    private static final int screenMargin = DensityUtils.dipToPx(FireApplication.getAppContext(), 6);

    private static final int verticalOffset = DensityUtils.dipToPx(FireApplication.getAppContext(), 4);
    private Paint paint;
    private Path path = new Path();
    private RectF bounds = new RectF();
    private float horizontalOffset = 0;

    public FloatingPreview(Context context) {
        super(context);
        initView();
    }

    public FloatingPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The extra bottom padding keeps the image out of the strip where the arrow is drawn.
        setPadding(padding, padding, padding, padding + arrowHeight);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.fd));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //尺寸变化时更新箭头的位置
        updateArrowPath(w, h);
        // The rounded body stops arrowHeight above the bottom, and the arrow fills that strip.
        bounds.set(0, 0, getWidth(), getHeight() - arrowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background shapes are drawn before super, so the image is painted on top of them.
        canvas.drawPath(path, paint);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }

    public void setAnchorView(View anchor) {
        int[] pt1 = getTopCenterOnScreen(anchor);
        int[] pt2 = getBottomCenterOnScreen(this);

        // pt2 already includes the current translation, so adding it back gives the full
        // translation that puts this view's bottom centre under the anchor's top centre.
        float dx = getTranslationX() + pt1[0] - pt2[0];
        float x1 = getLeft() + dx;
        float x2 = x1 + getWidth();

        float maxRightEdge = getResources().getDisplayMetrics().widthPixels - screenMargin;

        // Too far left: pin the left edge to the margin and move the arrow left by the overshoot.
        // x1 = 2 with a 6 px margin gives an offset of -4.
        if (x1 < screenMargin) {
            dx = screenMargin - this.getLeft();
            setHorizontalOffset(x1 - screenMargin);
        } else if (x2 > maxRightEdge) {
            // Too far right: pin the right edge to the screen width minus the margin; the positive
            // overshoot moves the arrow right.
            dx = maxRightEdge - this.getLeft() - this.getWidth();
            setHorizontalOffset(x2 - maxRightEdge);
        } else {
            setHorizontalOffset(0); // 归中
        }
        setTranslationX(dx);
        // Leaves the bubble's bottom verticalOffset above the anchor's top edge.
        setTranslationY(getTranslationY() + pt1[1] - (pt2[1] + verticalOffset));
    }

    /**
     * The path is rebuilt only when the offset really changes.
     */
    private void setHorizontalOffset(float horizontalOffset) {
        if (horizontalOffset != this.horizontalOffset) {
            this.horizontalOffset = horizontalOffset;
            updateArrowPath(getWidth(), getHeight());
        }
    }

    private int[] getBottomCenterOnScreen(@NonNull View view) {
        int[] pt = new int[2];

        view.getLocationOnScreen(pt);
        int w = view.getMeasuredWidth();
        // When the view is not measured yet, it falls back to the layout params size, or 0 when
        // there are no params.
        int width = w == 0 ? (view.getLayoutParams() == null ? 0 : view.getLayoutParams().width) : w;
        pt[0] += width / 2;
        int h = view.getMeasuredHeight();
        pt[1] += h == 0 ? (view.getLayoutParams() == null ? 0 : view.getLayoutParams().height) : h;
        return pt;
    }

    /**
     * Uses only the measured width, with no layout params fallback.
     */
    private int[] getTopCenterOnScreen(@NonNull View view) {
        int[] pt = new int[2];
        view.getLocationOnScreen(pt);
        pt[0] += view.getMeasuredWidth() / 2;
        return pt;
    }


    /**
     * The triangle's base lies on the body's bottom edge, and its tip on the view's bottom,
     * shifted by horizontalOffset from the centre; a new Path object replaces the old one.
     */
    private void updateArrowPath(int w, int h) {
        final float halfArrowWidth = arrowWidth / 2f;
        float x = w / 2f;
        int y = h - arrowHeight;
        path = new Path();
        path.moveTo(x + horizontalOffset - halfArrowWidth, y);
        path.lineTo(x + horizontalOffset + halfArrowWidth, y);
        path.lineTo(x + horizontalOffset, h);
        path.close();
    }
}
