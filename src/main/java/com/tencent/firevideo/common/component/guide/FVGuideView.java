/*
 * Shows a full-screen guide overlay on the activity's decor view: a dimmed mask with a hole cut
 * around a target, plus a PAG animation, a text line and a confirm button. GuideBuilder writes
 * every setting into one static FVGuideView, and build() attaches touch handling. show() registers
 * a global layout listener. The first onGlobalLayout measures the target, derives location, center
 * and radius, lays out the children and starts the PAG, and onDraw then paints the mask. hide()
 * undoes show(), and restoreState() clears the derived geometry so the next layout pass recomputes
 * it. The order is create, setters, build, show.
 */
package com.tencent.firevideo.common.component.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.PagUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.DimenUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.utils.ScreenUtils;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.qqlive.log.QQLiveLog;

import com.tencent.firevideo.plugin.pag.IPAGFile;

/**
 * 新手引导布局
 */

public class FVGuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private final String tag = this.getClass().getSimpleName();
    /**
     * Starts true, and show() sets it false; while it is false, the text and button setters call
     * restoreState so that geometry is recomputed.
     */
    private boolean isHidden = true;
    /**
     * Window coordinates of the target's top-left corner, or of this overlay when there is no
     * target, filled by the first onGlobalLayout; the rectangular hole and the touch hit test read
     * it.
     */
    private int[] location;
    private Context context;
    /**
     * 偏移量的默认附加值（dp）：非零偏移按正负方向再加上该值。X为正表示向右偏移 负表示向左
     */
    private static final float defaultOffset = 3.5f;
    private OnGuideClickListener onClickListener;
    private boolean dismissOnTouch;
    /**
     * Read only by layoutViews, which moves the button down 16 dp for each guide text line.
     */
    private int guideTextLines = 1;
    /**
     * Offsets and margins are in dp, stored after applyOffset and converted to pixels in
     * layoutViews; guideWidth and guideHeight are stored in dp unchanged.
     */
    private float offsetX, offsetY, pagLeftMargin, pagTopMargin, pagRightMargin, pagBottomMargin, textMarginLeft,
            textMarginTop, textMarginRight, textMarginBottom, guideWidth, guideHeight;

    private TxPAGView pagView;
    private TextView okButton, guideText;
    private LinearLayout buttonContainer;

    private FocusLocation focusLocation;
    private Direction direction;
    private PorterDuffXfermode clearXfermode;
    private MyShape shape;
    private Paint clearPaint, backgroundPaint;

    /**
     * Allocated again on every mask draw and recycled right after it is copied to the screen
     * canvas.
     */
    private Bitmap cacheBitmap;

    private Canvas cacheCanvas;

    /**
     * radius is in pixels; a value of 0 at layout time means it is derived from the target's size.
     */
    private int bgColor, radius;

    /**
     * Set by the first onGlobalLayout after show or restoreState; it gates drawing and makes the
     * geometry step run once per cycle.
     */
    private boolean isLaidOut;

    /**
     * 中心点坐标
     */
    private int[] center;

    private String pagName;

    /**
     * 设置遮罩目标View
     */
    private View targetView;

    /**
     * Pixel size of the target taken at the first layout, only when the target is already
     * measured; forced to 0 when there is no target.
     */
    private int targetWidth, targetHeight;

    /**
     * containTarget widens the rectangular hole by 1 dp on each side; actionInTargetView limits
     * click handling to touches that fall inside the target's bounds.
     */
    private boolean containTarget = false, actionInTargetView = false;

    /**
     * Creates the child views once, with fixed styling such as the 10 dp by 3 dp button padding;
     * they are attached only later, by layoutViews.
     */
    public FVGuideView(Context context) {
        super(context);
        this.context = context;

        pagView = new TxPAGView(this.context);
        guideText = new TextView(this.context);

        buttonContainer = new LinearLayout(this.context);
        buttonContainer.setGravity(Gravity.CENTER);
        // 处理引导 “知道了” 按钮
        okButton = new TextView(this.context);
        okButton.setGravity(Gravity.CENTER);
        okButton.setPadding(DensityUtils.dipToPx(context, 10.0F), DensityUtils.dipToPx(context, 3.0F), DensityUtils.dipToPx(context, 10.0F), DensityUtils
                .dipToPx(context, 3.0F));
        okButton.getPaint().setFakeBoldText(true);
        okButton.setTextColor(ResourceUtils.getColor(R.color.bi));
        okButton.setBackground(ResourceUtils.getResources().getDrawable(R.drawable.eg));
        DimenUtils.applyTextSize(okButton, 3);
        buttonContainer.addView(okButton);


        //设置引导文字默认状态
        guideText.setGravity(Gravity.CENTER);
        guideText.setMaxLines(2);
        guideText.getPaint().setFakeBoldText(true);
        guideText.setTextColor(ResourceUtils.getColor(R.color.bi));
    }

    /**
     * Worked example: 5 becomes 8.5, -5 becomes -8.5 and 0 stays 0, so an offset or margin left
     * unset adds no extra space.
     */
    private float applyOffset(float value) {
        if (value != 0) {
            return value > 0 ? value + defaultOffset : value - defaultOffset;
        }
        return 0;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        // Converted from dp to pixels when set. onGlobalLayout keeps a non-zero radius instead of
        // deriving one from the target, and restoreState sets it back to 0.
        this.radius = DensityUtils.dipToPx(context, radius);
    }

    public void setFocusLocation(FocusLocation focusLocation) {
        this.focusLocation = focusLocation;
    }

    private void setOffset(float offsetX, float offsetY) {
        this.offsetX = applyOffset(offsetX);
        this.offsetY = applyOffset(offsetY);
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setShape(MyShape shape) {
        this.shape = shape;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setPAGName(String pagName) {
        this.pagName = pagName;
    }

    public void setGuideSize(float width, float height) {
        this.guideHeight = height;
        this.guideWidth = width;
    }

    public void setTextMargins(float left, float top, float right, float bottom) {
        this.textMarginLeft = applyOffset(left);
        this.textMarginTop = applyOffset(top);
        this.textMarginRight = applyOffset(right);
        this.textMarginBottom = applyOffset(bottom);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Converts the caller's dp values to pixels in place, then keeps that same array, so the
     * caller's array is modified; a null array or one shorter than 2 is ignored.
     */
    public void setTargetCenterPoint(int[] center) {
        if (center == null || center.length <= 1) {
            return;
        }
        center[0] = DensityUtils.dipToPx(context, center[0]);
        center[1] = DensityUtils.dipToPx(context, center[1]);
        this.center = center;
    }

    public int[] getCenter() {
        return center;
    }

    public void setCenter(int[] center) {
        this.center = center;
    }

    public void setContain(boolean isContain) {
        this.containTarget = isContain;
    }

    public void setIsActionInTargetView(boolean b) {
        this.actionInTargetView = b;
    }

    /**
     * Empty text hides the button rather than showing blank text. While shown, restoreState clears
     * the derived geometry and isLaidOut, so the next onGlobalLayout call lays everything out
     * again.
     */
    public void setOkBtnText(String okText) {
        if (!ResourceUtils.isEmpty(okText)) {
            okButton.setText(okText);
        } else {
            okButton.setVisibility(GONE);
        }
        if (!isHidden) {
            restoreState();
        }
    }

    public void setOkBtnTextSize(float size) {
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        if (!isHidden) {
            restoreState();
        }
    }

    /**
     * Empty text leaves the previous text in place, but a shown guide is still reset for relayout.
     */
    public void setGuideText(String guideText) {
        if (!ResourceUtils.isEmpty(guideText)) {
            this.guideText.setText(guideText);
        }
        if (!isHidden) {
            restoreState();
        }
    }

    private void setGuideTextLines(int line) {
        this.guideTextLines = line;
    }

    public void setGuideTextSize(float size) {
        guideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        if (!isHidden) {
            restoreState();
        }
    }

    public void setPagMargins(float left, float top, float right, float bottom) {
        pagLeftMargin = applyOffset(left);
        pagTopMargin = applyOffset(top);
        pagRightMargin = applyOffset(right);
        pagBottomMargin = applyOffset(bottom);
    }

    public void setOnclickListener(OnGuideClickListener l) {
        this.onClickListener = l;
    }

    /**
     * dismissOnTouch is read once, when build() calls this, so later changes to the field do not
     * reach the listener. Only ACTION_DOWN leads to a click. The listener returns true for every
     * event, so touches never pass through the overlay to the views beneath it.
     */
    private void bindTouchListener() {
        boolean dismiss = dismissOnTouch;
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (actionInTargetView) {
                        if (isTouchInTarget(targetView, event.getRawX(), event.getRawY())) {
                            handleClick(dismiss);
                        }
                    } else {
                        handleClick(dismiss);
                    }
                }
                return true;
            }
        });
    }

    /**
     * The click listener runs before the optional hide, so it still sees the guide attached.
     */
    private void handleClick(boolean dismiss) {
        if (this.onClickListener != null) {
            this.onClickListener.onGuideClick();
        }
        if (dismiss) {
            hide();
        }
    }

    /**
     * Bounds are location, set at the first layout, plus the target's measured size, and the edges
     * count as inside; the touch is compared using raw event coordinates.
     */
    private boolean isTouchInTarget(View targetView, float x, float y) {
        boolean result = false;
        if (targetView != null) {
            int[] loc = new int[]{location[0], location[1]};
            int left = loc[0], top = loc[1], right = left + targetView.getMeasuredWidth(), bottom = top + targetView
                    .getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left && x <= right) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The listener goes on the target's view tree when there is a target, so the target's layout
     * triggers onGlobalLayout. context must be an Activity whose decor view is a FrameLayout, or
     * the casts throw ClassCastException.
     */
    public void show() {
        QQLiveLog.i(tag, "show");
        if (targetView != null) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        setBackgroundResource(R.color.gc);
        this.bringToFront();
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(this);
        isHidden = false;
    }

    /**
     * Reverses show(): removes the listener from the same tree it was added to, detaches the
     * children and then the overlay, resets the derived state and clears the builder's static
     * reference, so Manager.dismiss afterwards finds nothing.
     */
    public void hide() {
        QQLiveLog.i(tag, "hide");
        if (targetView != null) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        removeAllViews();
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this);
        restoreState();
        GuideBuilder.guideView = null;
    }

    /**
     * Returns {0, 0} before the first layout or when there is no target.
     */
    private int[] getTargetViewSize() {
        int[] size = new int[2];
        if (isLaidOut && targetView != null) {
            size[0] = targetView.getWidth();
            size[1] = targetView.getHeight();
        }
        return size;
    }

    /**
     * Half the diagonal, so a circle centred on the target reaches its corners. Example: a 60 by
     * 80 px target gives sqrt(3600 + 6400) = 100, so 50. The result is -1 before layout or without
     * a target.
     */
    private int getTargetViewRadius() {
        int radius = -1;
        if (isLaidOut && targetView != null) {
            int w = getTargetViewSize()[0], h = getTargetViewSize()[1];
            radius = (int) (Math.sqrt(w * w + h * h) / 2);
        }
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        QQLiveLog.i(tag, "onDraw");
        if (isLaidOut && canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            drawMask(canvas);
        }
    }

    /**
     * Fills an offscreen bitmap with the background color, erases the focus shape with a CLEAR
     * transfer mode paint so those pixels turn transparent, then copies the bitmap onto the view
     * canvas. If the bitmap cannot be allocated, that frame draws no mask.
     */
    private void drawMask(Canvas canvas) {
        QQLiveLog.i(tag, "drawBackground");
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            try {
                cacheBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
                cacheCanvas = new Canvas(cacheBitmap);
            } catch (OutOfMemoryError e) {
                return;
            }
            Paint p = new Paint();
            // An unset bgColor (0) falls back to R.color.h, so a colour value of exactly 0 cannot
            // be chosen.
            if (bgColor != 0) {
                p.setColor(bgColor);
            } else {
                p.setColor(getResources().getColor(R.color.h));
            }
            cacheCanvas.drawRect(0, 0, cacheCanvas.getWidth(), cacheCanvas.getHeight(), p);

            if (clearPaint == null) {
                clearPaint = new Paint();
            }

            clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            clearPaint.setXfermode(clearXfermode);
            clearPaint.setAntiAlias(true);
            if (shape != null) {
                RectF eraseRect = new RectF();
                switch (shape) {
                    case CIRCULAR:
                        cacheCanvas.drawCircle(center[0], center[1], radius, clearPaint);
                        break;
                    case RECTANGULAR:
                        // Horizontal edges come from location[0] and targetWidth, while vertical
                        // edges come from center[1] and targetHeight, so a custom center shifts
                        // only the vertical position of the hole.
                        if (containTarget) {
                            eraseRect.left = location[0] - DensityUtils.dipToPx(context, 1.0F);
                            eraseRect.top = center[1] - targetHeight / 2 - DensityUtils.dipToPx(context, 1.0F);
                            eraseRect.right = location[0] + targetWidth + DensityUtils.dipToPx(context, 1.0F);
                            eraseRect.bottom = center[1] + targetHeight / 2 + DensityUtils.dipToPx(context, 1.0F);
                        } else {
                            eraseRect.left = location[0];
                            eraseRect.top = center[1] - targetHeight / 2;
                            eraseRect.right = location[0] + targetWidth;
                            eraseRect.bottom = center[1] + targetHeight / 2;
                        }
                        cacheCanvas.drawRoundRect(eraseRect, radius, radius, clearPaint);
                        break;
                }
            } else {
                // A guide with no shape set gets the circular hole.
                cacheCanvas.drawCircle(center[0], center[1], radius, clearPaint);
            }

            canvas.drawBitmap(cacheBitmap, 0, 0, null);
            cacheBitmap.recycle();
        }
    }

    /**
     * The body runs once per show/restoreState cycle. Example: a target at window position (100,
     * 300) sized 200 by 80 gets center (200, 340) unless a center was set, and radius sqrt(40000 +
     * 6400) / 2 ≈ 107 unless one was set. Layout and PAG loading follow, because both need these
     * values.
     */
    @Override
    public void onGlobalLayout() {
        if (!isLaidOut) {
            isLaidOut = true;
            if (targetView != null) {
                if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
                    targetWidth = targetView.getWidth();
                    targetHeight = targetView.getHeight();
                }
                location = new int[2];
                targetView.getLocationInWindow(location);
                if (center == null) {
                    center = new int[2];
                    center[0] = location[0] + targetView.getWidth() / 2;
                    center[1] = location[1] + targetView.getHeight() / 2;
                }
                if (radius == 0) {
                    radius = getTargetViewRadius();
                }
            } else {
                location = new int[2];
                this.getLocationInWindow(location);
                if (center == null) {
                    center = new int[2];
                    center[0] = location[0] + this.getWidth() / 2;
                    center[1] = location[1] + this.getHeight() / 2;
                }
                // Without a target, the size and the radius are zeroed, so the circular hole has
                // radius 0 and the mask stays whole.
                targetWidth = 0;
                targetHeight = 0;
                radius = 0;
            }
            layoutViews();
            loadPag();
        }
    }

    /**
     * Positions every child with absolute margins measured from one base point. Both Direction
     * values take the same path, and a null direction adds no children at all.
     */
    private void layoutViews() {
        QQLiveLog.i(tag, "createView");
        LayoutParams pagParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // A custom PAG size applies only when both dimensions are positive; otherwise the PAG
        // spans the full width and wraps its height.
        if (this.guideHeight > 0 && this.guideWidth > 0) {
            pagParams.height = DensityUtils.dipToPx(context, this.guideHeight);
            pagParams.width = DensityUtils.dipToPx(context, this.guideWidth);
        }

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        if (direction != null) {
            switch (direction) {
                case TOP:
                case BOTTOM:
                    setGravity(Gravity.CENTER_HORIZONTAL);
                    int baseX;
                    int baseY;
                    // Base point: TOP focus uses the target's top edge plus offsetY, BOTTOM uses
                    // the bottom edge minus offsetY, and any other focus, including null, uses the
                    // center with both offsets. offsetX is applied only in that last case.
                    // Example: center (200, 340) with targetHeight 80 and TOP focus gives baseY =
                    // 300 before the offset.
                    if (focusLocation == FocusLocation.TOP) {
                        baseY = center[1] - targetHeight / 2;
                        baseX = center[0];
                        baseY += DensityUtils.dipToPx(context, offsetY);
                    } else if (focusLocation == FocusLocation.BOTTOM) {
                        baseY = center[1] + targetHeight / 2;
                        baseX = center[0];
                        baseY -= DensityUtils.dipToPx(context, offsetY);
                    } else { //中心位置
                        baseX = center[0];
                        baseX += DensityUtils.dipToPx(context, offsetX);
                        baseY = center[1];
                        baseY += DensityUtils.dipToPx(context, offsetY);
                    }
                    pagParams.setMargins(baseX + DensityUtils.dipToPx(context, pagLeftMargin), baseY + DensityUtils.dipToPx
                            (context, pagTopMargin), 0, 0);
                    // 根据布局的左右边界 重新调整Margin
                    int leftMargin = baseX + DensityUtils.dipToPx(context, textMarginLeft);
                    // leftMargin and rightMargin are the text's margins from each screen edge. If
                    // either is negative, the block is moved to sit 10 dp (d) from that edge and
                    // keeps the same width. Example: on a 1080 px screen, leftMargin -100 and
                    // rightMargin 300 give a width of 880, and the new margins are d on the left
                    // and 200 - d on the right.
                    int rightMargin = ScreenUtils.getScreenWidth() - (baseX + DensityUtils.dipToPx(context, textMarginRight));
                    if (leftMargin < 0) {
                        textParams.setMargins(DensityUtils.dipToPx(context, 10.0F), baseY + DensityUtils.dipToPx(context,
                                textMarginTop), leftMargin + (ScreenUtils.getScreenWidth() - (baseX + DensityUtils.dipToPx
                                (context, textMarginRight))) - DensityUtils.dipToPx(context, 10.0F), 0);
                    } else {
                        if (rightMargin < 0) {
                            textParams.setMargins(leftMargin + rightMargin - DensityUtils.dipToPx(context, 10.0F), baseY +
                                    DensityUtils.dipToPx(context, textMarginTop), DensityUtils.dipToPx(context, 10.0F), 0);
                        } else {
                            textParams.setMargins(baseX + DensityUtils.dipToPx(context, textMarginLeft), baseY +
                                    DensityUtils.dipToPx(context, textMarginTop), ScreenUtils.getScreenWidth() - (baseX +
                                    DensityUtils.dipToPx(context, textMarginRight)), 0);
                        }
                    }

                    // The button uses the unclamped text margins and sits 10 dp plus 16 dp per
                    // guide text line below the top of the text.
                    buttonParams.setMargins(baseX + DensityUtils.dipToPx(context, textMarginLeft), baseY + DensityUtils
                            .dipToPx(context, textMarginTop + 10 + guideTextLines * 16), ScreenUtils.getScreenWidth() - (baseX +
                            DensityUtils.dipToPx(context, textMarginRight)), 0);

                    break;
                default:
                    break;
            }
            // Children are removed first so that a relayout after restoreState does not add views
            // that already have a parent, which addView would reject with an exception.
            removeAllViews();
            addView(pagView, pagParams);
            addView(guideText, textParams);
            addView(buttonContainer, buttonParams);
        }
    }

    private void loadPag() {
        IPAGFile file = PagUtils.load(pagName, true);
        PagUtils.play(pagView, file);
    }

    /**
     * Clears everything derived at layout, including a center or radius set through the builder,
     * and clears isLaidOut, so the next onGlobalLayout recomputes them from the target.
     */
    public void restoreState() {
        QQLiveLog.i(tag, "restoreState");
        cacheBitmap = null;
        cacheCanvas = null;
        center = null;
        backgroundPaint = null;
        clearPaint = null;
        clearXfermode = null;
        isLaidOut = false;
        radius = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // GuideHelper is told on every detach, including the one hide() causes.
        GuideHelper.onGuideDetached();
    }

    /**
     * Chooses the base point used by layoutViews; TOP and BOTTOM anchor to the target's edges.
     */
    public enum FocusLocation {
        CENTER, TOP, BOTTOM
    }

    /**
     * Any non-null value lets layoutViews attach the children; both values lay out the same way.
     */
    public enum Direction {
        TOP, BOTTOM
    }

    /**
     * Chooses the hole that drawMask erases: a circle around center, or a rounded rectangle over
     * the target.
     */
    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    /** The guide on screen: a page that leaves takes it down. */
    public static class Manager {
        public static void dismiss() {
            FVGuideView view = GuideBuilder.guideView;
            if (view != null && !view.isHidden) {
                view.hide();
            }
        }
    }

    /**
     * Called on ACTION_DOWN, before any dismissal, for every touch or only for touches inside the
     * target.
     */
    public interface OnGuideClickListener {
        void onGuideClick();
    }

    /**
     * Holds one shared instance. Every setter writes to the static guideView, so create() must
     * come first, or the calls throw NullPointerException. A new create() replaces the view for
     * every holder of the builder.
     */
    public static class GuideBuilder {

        /**
         * Shared by the builder, Manager.dismiss and hide(), which sets it back to null.
         */
        static FVGuideView guideView;

        private GuideBuilder() {
        }

        static GuideBuilder instance = new GuideBuilder();

        /**
         * 创建一个全局配置的引导操作
         */
        public static GuideBuilder create(Context context) {
            guideView = new FVGuideView(context);
            return instance;
        }

        /**
         * 设置图标
         */
        public GuideBuilder setPagName(String pagResName) {
            guideView.setPAGName(pagResName);
            return instance;
        }

        /**
         * 设置图标显示的大小 不设置使用PAG自身的尺寸
         */
        public GuideBuilder setGuideSize(float width, float height) {
            guideView.setGuideSize(width, height);
            return instance;
        }

        /**
         * 设置引导文字的边距
         */
        public GuideBuilder setTextMargins(float left, float top, float right, float bottom) {
            guideView.setTextMargins(left, top, right, bottom);
            return instance;
        }

        /**
         * 设置要引导的目标View
         */
        public GuideBuilder setTargetView(View target) {
            guideView.setTargetView(target);
            return instance;
        }

        /**
         * 设置要引导的目标View相对于屏幕坐标系的中心点
         */
        public GuideBuilder setTargetCenter(int[] center) {
            guideView.setTargetCenterPoint(center);
            return instance;
        }

        /**
         * 设置灰色背景的颜色
         */
        public GuideBuilder setBgColor(int bgColor) {
            guideView.setBgColor(bgColor);
            return instance;
        }

        /**
         * 设置提示框相对于目标View的方向
         */
        public GuideBuilder setDirection(Direction direction) {
            guideView.setDirection(direction);
            return instance;
        }

        /**
         * 设置提示框相对于目标view的锚点位置
         */
        public GuideBuilder setFocusLocation(FocusLocation centerOffset) {
            guideView.setFocusLocation(centerOffset);
            return instance;
        }

        /**
         * 设置提示框相对于目标view的偏移量
         *
         * @param offsetX 水平偏移量 正表示向右偏移 负表示向左
         * @param offsetY 竖直偏移量
         */
        public GuideBuilder setOffset(float offsetX, float offsetY) {
            guideView.setOffset(offsetX, offsetY);
            return instance;
        }

        /**
         * 设置遮罩的形状
         */
        public GuideBuilder setShape(MyShape shape) {
            guideView.setShape(shape);
            return instance;
        }

        /**
         * 半径
         */
        public GuideBuilder setRadius(int radius) {
            guideView.setRadius(radius);
            return instance;
        }

        /**
         * 设置引导显示的文字
         */
        public GuideBuilder setGuideText(String guideText) {
            guideView.setGuideText(guideText);
            return instance;
        }

        /**
         * 设置引导文字的大小
         *
         * @param size dp为单位
         */
        public GuideBuilder setGuideTextSize(float size) {
            guideView.setGuideTextSize(size);
            return instance;
        }

        /**
         * 设置引导文字的行数
         */
        public GuideBuilder setGuideTextLines(int lines) {
            guideView.setGuideTextLines(lines);
            return instance;
        }

        /**
         * 设置底部“知道了”按钮的文本
         */
        public GuideBuilder setOkBtnText(String text) {
            guideView.setOkBtnText(text);
            return instance;
        }

        /**
         * 设置底部“知道了”按钮的文本大小
         */
        public GuideBuilder setOkBtnTextSize(float size) {
            guideView.setOkBtnTextSize(size);
            return instance;
        }

        /**
         * 设置PAG的边距
         */
        public GuideBuilder setPagMargins(float left, float top, float right, float bottom) {
            guideView.setPagMargins(left, top, right, bottom);
            return instance;
        }


        /**
         * 设置矩形遮罩是否向外扩展1dp以完整包含目标View
         */
        public GuideBuilder setContain(boolean isContain) {
            guideView.setContain(isContain);
            return instance;
        }


        /**
         * Binds the touch listener but does not show the guide; the caller still has to call
         * show() on the returned view.
         */
        public FVGuideView build() {
            guideView.bindTouchListener();
            return guideView;
        }

        /**
         * Drops the static reference without hiding, so a guide still on screen stays attached,
         * and Manager.dismiss can no longer reach it.
         */
        public static void release() {
            if (guideView != null) {
                guideView = null;
            }
        }

    }


}
