/*
 * Draws a dimmed overlay over its whole area with a clear, white-bordered window of a given
 * width-to-height ratio. The window can be crossed by a three-by-three grid, and two icon buttons
 * can be placed near its top-right corner. Nothing is drawn until setParams supplies a non-zero
 * ratio. After that, each onDraw calls updateSize to take the view centre and a padded maximum
 * width, and drawBackground fits the window, paints it into a fresh offscreen bitmap and copies
 * that bitmap to the view canvas. The fitted window is kept in frameRect, frameWidth and
 * frameHeight, which the getters expose after a draw.
 */
package com.tencent.firevideo.modules.publish.ui.frame;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.log.QQLiveLog;

public class VideoFrameGridView extends FrameLayout {

    /**
     * Border strokes use the thick width and are inset by the thin width; at 2 dp against 1 dp the
     * inset is about half a thick stroke.
     */
    public static final int thickLineWidth = DensityUtils.dipToPx(FireApplication.getAppContext(), 2.0F);
    public static final int thinLineWidth = DensityUtils.dipToPx(FireApplication.getAppContext(), 1.0F);
    private static final int horizontalPadding = DensityUtils.dipToPx(FireApplication.getAppContext(), 30.0F);
    private static final int innerMargin = DensityUtils.dipToPx(FireApplication.getAppContext(), 16.0F);
    private static final int buttonMargin = DensityUtils.dipToPx(FireApplication.getAppContext(), 8.0F);
    private static final int deleteViewSize = DensityUtils.dipToPx(FireApplication.getAppContext(), 34.0F);
    private static final int autoViewGap = DensityUtils.dipToPx(FireApplication.getAppContext(), 12.0F);
    /**
     * Width of the whole display, read once when the class loads; layoutButtons measures the
     * buttons' right margin from it, not from this view's own width.
     */
    private static final int screenWidth = DisplayUtils.getWidthPixels(FireApplication.getAppContext());

    private ImageView deleteView;
    private ImageView autoView;
    private Paint backgroundPaint;
    private Paint gridPaint;
    private Paint borderPaint;
    private Paint clearPaint;
    /**
     * Offscreen target, created anew in each drawBackground call and dropped again at its end.
     */
    private Canvas frameCanvas;
    private Bitmap frameBitmap;
    /**
     * Window of the last draw in view coordinates; getFrameRect hands out this same instance,
     * which every draw overwrites.
     */
    private RectF frameRect = new RectF();
    /**
     * Width divided by height of the window; zero until setParams is called, and zero suppresses
     * drawing.
     */
    private float targetRatio;
    private int viewWidth;
    private int viewHeight;
    /**
     * Replaced with a new two-element array by every updateSize, so it is null until the first
     * draw with a non-zero ratio.
     */
    private int[] center;
    /**
     * Holds the padded maximum width from updateSize before fitting, and the fitted window width,
     * truncated to int, after drawBackground.
     */
    private int frameWidth;
    private int frameHeight;

    private PorterDuffXfermode xfermode;
    private boolean showGrid = true;
    private boolean showButtons = false;
    private boolean centerFrame = false;

    public VideoFrameGridView(Context context) {
        super(context);
        init(context);
    }

    public VideoFrameGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoFrameGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initDeleteView(context);
        initAutoView(context);
        // FrameLayout skips onDraw by default; clearing this flag lets the overlay be painted.
        setWillNotDraw(false);
        initPaints();
    }

    private void initDeleteView(Context context) {
        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.mu);
    }

    private void initAutoView(Context context) {
        autoView = new ImageView(context);
        autoView.setImageResource(R.drawable.no);
    }

    public View getDeleteView() {
        return deleteView;
    }

    public View getAutoView() {
        return autoView;
    }

    public float getTargetRatio() {
        return targetRatio;
    }

    /**
     * Sets all four options together and requests a redraw; the buttons are only added during the
     * next draw, and only if showButtons is true at that point.
     */
    public void setParams(float ratio, boolean showGrid, boolean showButtons, boolean centerFrame) {
        this.targetRatio = ratio;
        this.showGrid = showGrid;
        this.showButtons = showButtons;
        this.centerFrame = centerFrame;
        invalidate();
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public RectF getFrameRect() {
        return frameRect;
    }

    public int[] getCenter() {
        return center;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        // Fill for the area outside the window; the leading CC byte of the ARGB string makes it
        // partly transparent.
        backgroundPaint.setColor(Color.parseColor("#CC1A1A1A"));

        gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(thinLineWidth);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(thickLineWidth);

        clearPaint = new Paint();
        // CLEAR turns every pixel it covers fully transparent, which is how the window is cut out
        // of the fill.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(xfermode);
        clearPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero ratio would make frameWidth / targetRatio infinite in the fitting math, so
        // nothing is drawn until setParams gives a ratio.
        if (targetRatio == 0) {
            return;
        }

        // Centre and padded width are recomputed from the current size on every draw, so a size
        // change is picked up on the next draw.
        updateSize();
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            drawBackground(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        Logger.debug("VideoFrameEditView", "drawBackground");
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }
        try {
            // ARGB_4444 keeps an alpha channel, which the cleared window needs, at half the memory
            // of ARGB_8888. Clearing inside this separate bitmap only makes the bitmap
            // transparent, and the result is then composited over whatever is behind the view.
            frameBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
            frameCanvas = new Canvas(frameBitmap);
        } catch (OutOfMemoryError e) {
            // When memory is short the overlay is skipped for this draw and frameRect keeps its
            // previous value.
            return;
        }
        frameCanvas.drawRect(0, 0, frameCanvas.getWidth(), frameCanvas.getHeight(), backgroundPaint);
        // Fitting starts from the padded width and the height it implies, and falls back to
        // fitting the allowed height if that implied height is too tall. With centerFrame the
        // allowed height leaves innerMargin above and below; otherwise it is the full view height.
        if (centerFrame) {
            int innerViewHeight = viewHeight - (innerMargin << 1);
            // Example: a 1080×1920 view with 90 px padding and 48 px inner margin gives frameWidth
            // 900 and an allowed height of 1824. At ratio 0.5625 the implied height 1600 fits, so
            // the rect runs from 90,160 to 990,1760.
            if (frameWidth / targetRatio > innerViewHeight) {
                frameRect.left = center[0] - innerViewHeight * targetRatio / 2;
                frameRect.top = center[1] - innerViewHeight / 2.0F;
                frameRect.right = center[0] + innerViewHeight * targetRatio / 2;
                frameRect.bottom = center[1] + innerViewHeight / 2.0F;
            } else {
                frameRect.left = center[0] - frameWidth / 2.0F;
                frameRect.top = center[1] - frameWidth / targetRatio / 2;
                frameRect.right = center[0] + frameWidth / 2.0F;
                frameRect.bottom = center[1] + frameWidth / targetRatio / 2;
            }
        } else {
            // Example: at ratio 0.5 on a 1600-high view, 900 / 0.5 = 1800 exceeds 1600. The window
            // is then 1600 high and 1600 × 0.5 = 800 wide, centred.
            if (frameWidth / targetRatio > viewHeight) {
                frameRect.left = center[0] - viewHeight * targetRatio / 2;
                frameRect.top = center[1] - viewHeight / 2.0F;
                frameRect.right = center[0] + viewHeight * targetRatio / 2;
                frameRect.bottom = center[1] + viewHeight / 2.0F;
            } else {
                frameRect.left = center[0] - frameWidth / 2.0F;
                frameRect.top = center[1] - frameWidth / targetRatio / 2;
                frameRect.right = center[0] + frameWidth / 2.0F;
                frameRect.bottom = center[1] + frameWidth / targetRatio / 2;
            }
        }
        QQLiveLog.debug("VideoFrameEditView", "drawBackground--left: " + frameRect.left + ", top: " + frameRect.top + ", right: " + frameRect.right + ", " +
                "bottom: " + frameRect.bottom);
        // Clear a transparent hole for the frame area
        frameCanvas.drawRoundRect(frameRect, 0, 0, clearPaint);
        // Each edge is stroked with the thick paint on a line inset by thinLineWidth. Because the
        // stroke is centred on the line, this keeps it roughly inside the window edge.
        frameCanvas.drawLine(frameRect.left + thinLineWidth, frameRect.top, frameRect.left + thinLineWidth, frameRect.bottom, borderPaint);
        frameCanvas.drawLine(frameRect.left + thinLineWidth, frameRect.top + thinLineWidth, frameRect.right - thinLineWidth, frameRect.top +
                thinLineWidth, borderPaint);
        frameCanvas.drawLine(frameRect.right - thinLineWidth, frameRect.top, frameRect.right - thinLineWidth, frameRect.bottom, borderPaint);
        frameCanvas.drawLine(frameRect.right - thinLineWidth, frameRect.bottom - thinLineWidth, frameRect.left + thinLineWidth, frameRect.bottom -
                thinLineWidth, borderPaint);
        // The buttons' top sits buttonMargin plus a border width below the window top. The right
        // margin is the gap from the window's right edge to the screen's right edge, plus the same
        // offsets.
        layoutButtons((int) (frameRect.top + buttonMargin + thickLineWidth), (int) (screenWidth - frameRect.right + buttonMargin + thickLineWidth));

        // These locals shadow the fields and hold the fitted size, not the padded width.
        float frameWidth = frameRect.right - frameRect.left;
        float frameHeight = frameRect.bottom - frameRect.top;
        if (showGrid) {
            // Grid spacing removes two thick borders and two thin grid lines from the size and
            // splits the rest in three. Example: width 900, thin 3, thick 6 gives (900 − 6 − 12) /
            // 3 = 294, so the vertical lines fall at left + 300 and left + 597.
            float wPadding = (frameWidth - (thinLineWidth << 1) - (thickLineWidth << 1)) / 3;
            float hPadding = (frameHeight - (thinLineWidth << 1) - (thickLineWidth << 1)) / 3;
            frameCanvas.drawLine(frameRect.left + thickLineWidth + wPadding, frameRect.top, frameRect.left + thickLineWidth + wPadding, frameRect.bottom,
                    gridPaint);
            frameCanvas.drawLine(frameRect.left + thickLineWidth + thinLineWidth + (wPadding * 2), frameRect.top, frameRect.left + thickLineWidth +
                    thinLineWidth + (wPadding * 2), frameRect.bottom, gridPaint);
            frameCanvas.drawLine(frameRect.left, frameRect.top + thickLineWidth + hPadding, frameRect.right, frameRect.top + thickLineWidth + hPadding,
                    gridPaint);
            frameCanvas.drawLine(frameRect.left, frameRect.top + thickLineWidth + thinLineWidth + (hPadding * 2), frameRect.right, frameRect.top +
                    thickLineWidth + thinLineWidth + (hPadding * 2), gridPaint);
        }

        // Publishes the fitted size for getFrameWidth and getFrameHeight; updateSize overwrites
        // frameWidth again at the start of the next draw.
        this.frameWidth = (int) frameWidth;
        this.frameHeight = (int) frameHeight;
        // Copies the composed overlay onto the view, then recycles the per-draw bitmap; the next
        // draw allocates a new one.
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        frameCanvas = null;
        frameBitmap.recycle();
    }

    /**
     * Public, so callers can fill center and the padded width before a draw. The padded width is
     * the view width minus horizontalPadding on each side.
     */
    public void updateSize() {
        center = new int[2];
        viewWidth = getWidth();
        viewHeight = getHeight();
        center[0] = viewWidth / 2;
        center[1] = viewHeight / 2;
        frameWidth = viewWidth - (horizontalPadding << 1);
    }

    /**
     * Adds the buttons only while the layout has no children, so they are attached once and keep
     * their first margins even if later draws move the window. Nothing is added while showButtons
     * is false, and the second button sits deleteViewSize plus autoViewGap below the first.
     */
    private void layoutButtons(int top, int right) {
        if (showButtons && getChildCount() == 0) {
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            deleteParams.topMargin = top;
            deleteParams.rightMargin = right;
            deleteParams.gravity = Gravity.RIGHT | Gravity.TOP;
            addView(deleteView, deleteParams);

            FrameLayout.LayoutParams autoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            autoParams.topMargin = top + deleteViewSize + autoViewGap;
            autoParams.rightMargin = right;
            autoParams.gravity = Gravity.RIGHT | Gravity.TOP;
            addView(autoView, autoParams);
        }
    }

    /**
     * Drops the canvas reference and recycles the bitmap only when it is not yet recycled; the
     * isRecycled check avoids a second recycle of a bitmap drawBackground already recycled.
     */
    public void release() {
        if (frameCanvas != null) {
            frameCanvas = null;
        }
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
    }
}
