/*
 * Draws a dimmed full-window overlay with a see-through hole over one target view, plus a PAG
 * animation view, a guide text and an OK button placed relative to that hole. A GuideBuilder chain
 * configures one instance through its setters, and build attaches the click handler. show adds the
 * view to the activity's decor view and listens for global layout changes on the target. Once the
 * target has a nonzero size, onGlobalLayout records its size, center and radius, lays out the
 * children and loads the animation, and onDraw paints the overlay from that state. hide and
 * restoreState clear this measured state so that it is computed again on the next layout pass.
 */
package com.tencent.firevideo.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.util.ScreenUtils;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.view.TxPAGView;
import com.tencent.qqlive.log.QQLiveLog;

import org.libpag.PAGFile;

/**
 * 新手/功能引导
 */
public class FVGuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private Direction direction;
    private MyShape shape;
    /**
     * Scratch bitmap and canvas, rebuilt on every drawOverlay call; the overlay is painted into
     * them and then copied to the real canvas.
     */
    private Bitmap bitmap;
    private int bgColor;
    private Canvas canvas;
    private int radius;
    private Paint clearPaint;
    private Paint overlayPaint;
    private int[] center;
    private int[] location;
    private View targetView;
    private TextView okButton;
    private LinearLayout okButtonContainer;
    private TextView guideText;
    private TxPAGView pagView;
    /**
     * These margins and offsets are stored already passed through adjust and are treated as dp;
     * layoutViews converts them with dip2px.
     */
    private float pagMarginLeft, pagMarginTop, pagMarginBottom, pagMarginRight;
    private float pagHeight, pagWidth;
    private float offsetX, offsetY;
    private float textMarginLeft, textMarginTop, textMarginBottom, textMarginRight;
    private String pagName;
    private PorterDuffXfermode clearMode;
    /**
     * Stays false until onGlobalLayout sees the target with nonzero width and height. While it is
     * false, onDraw draws nothing and the size and radius helpers return -1.
     */
    private boolean targetMeasured;
    private final String mLogTag = getClass().getSimpleName();
    private FocusLocation mFocusLocation;
    /**
     * Starts true and becomes false in show. The text setters check it to decide whether the
     * measured layout must be reset.
     */
    private boolean hidden = true;
    private boolean hideOnClick;
    private GuideClickListener clickListener;
    private Context context;
    /**
     * Target size captured once, when it is first measured; the rectangular hole and the
     * focus-edge margins use these values, not the live view size.
     */
    private int targetHeight, targetWidth;
    /**
     * Used only to space the OK button below the text, 16 dp per line.
     */
    private int guideTextLines = 1;
    private boolean containTarget = false;

    public FVGuideView(Context context) {
        super(context);
        // The child views are created here but added only in layoutViews. The button padding of 12
        // and 5 is in pixels, as setPadding takes pixels.
        this.context = context;
        pagView = new TxPAGView(this.context);
        guideText = new TextView(this.context);
        guideText.setGravity(Gravity.CENTER);
        guideText.setMaxLines(2);
        guideText.getPaint().setFakeBoldText(true);
        guideText.setTextColor(ColorUtils.getColor(R.color.be));
        okButtonContainer = new LinearLayout(this.context);
        okButtonContainer.setGravity(Gravity.CENTER);
        okButton = new TextView(this.context);
        okButton.setGravity(Gravity.CENTER);
        okButton.setPadding(12, 5, 12, 5);
        okButton.getPaint().setFakeBoldText(true);
        okButton.setTextColor(ColorUtils.getColor(R.color.be));
        okButton.setBackground(StringUtils2.getContext().getDrawable(R.drawable.df));
        okButtonContainer.addView(okButton);
    }

    private float adjust(float src) {
        // Pushes any nonzero value 3.5 further from zero and keeps 0 as 0. For example, 10 becomes
        // 13.5, -4 becomes -7.5 and 0 stays 0.
        return src != 0 ? (src > 0 ? src + 3.5f : src - 3.5f) : 0;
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
        this.radius = radius;
    }

    public void setFocusLocation(FocusLocation focusLocation) {
        mFocusLocation = focusLocation;
    }

    private void setOffset(float offsetX, float offsetY) {
        this.offsetX = adjust(offsetX);
        this.offsetY = adjust(offsetY);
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

    public void setPagSize(float pagWidth, float pagHeight) {
        this.pagHeight = pagHeight;
        this.pagWidth = pagWidth;
    }

    public void setTextMargins(float left, float top, float right, float bottom) {
        this.textMarginLeft = adjust(left);
        this.textMarginTop = adjust(top);
        this.textMarginRight = adjust(right);
        this.textMarginBottom = adjust(bottom);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public int[] getCenter() {
        return center;
    }

    public void setCenter(int[] center) {
        this.center = center;
    }

    public void setContain(boolean contain) {
        this.containTarget = contain;
    }

    /**
     * @param okBtnText 按鈕文字
     */
    public void setOkBtnText(String okBtnText) {
        // Empty text leaves the old label. When the guide is visible, the reset lets the next
        // global layout run layoutViews again with the new text.
        if (okButton != null && !StringUtils.isEmpty(okBtnText)) {
            okButton.setText(okBtnText);
        }
        if (!hidden) {
            restoreState();
        }
    }

    public void setOkBtnTextSize(float textSize) {
        if (okButton != null) {
            okButton.setTextSize(textSize);
        }
        if (!hidden) {
            restoreState();
        }
    }

    /**
     * @param guideText 导航文字
     */
    public void setGuideText(String guideText) {
        if (this.guideText != null && !StringUtils.isEmpty(guideText)) {
            this.guideText.setText(guideText);
        }
        if (!hidden) {
            restoreState();
        }
    }

    private void setGuideTextLines(int lines) {
        this.guideTextLines = lines;
    }

    public void setGuideTextSize(float textSize) {
        if (guideText != null) {
            this.guideText.setTextSize(textSize);
        }
        if (!hidden) {
            restoreState();
        }
    }

    public void setPagMargins(float left, float top, float right, float bottom) {
        this.pagMarginLeft = adjust(left);
        this.pagMarginTop = adjust(top);
        this.pagMarginRight = adjust(right);
        this.pagMarginBottom = adjust(bottom);
    }

    private boolean isGuideShown() {
        // With no target view the guide counts as already shown, so show does nothing. Otherwise
        // the answer comes from shared preferences named after the class, under a key built from
        // the target's id.
        return targetView == null || context.getSharedPreferences(mLogTag, 0).getBoolean(getPrefKey(targetView), false);
    }


    private String getPrefKey(View view) {
        // Views with the same id share one key; an id of 12 gives show_guide12.
        return "show_guide" + view.getId();
    }

    public void setOnclickListener(GuideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void bindClickListener() {
        // hideOnClick is read once, here in build, so the handler keeps the value it had when the
        // guide was built.
        final boolean hide2 = hideOnClick;
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGuideClick();
                }
                if (hide2) {
                    hide();
                }
            }
        });
    }

    public void show() {
        QQLiveLog.i(mLogTag, "show");
        // A guide already marked as shown is not added again.
        if (!isGuideShown()) {
            if (targetView != null) {
                targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
            // Setting a background lets this ViewGroup run onDraw, which draws the overlay. The
            // view is added to the decor view so that it covers the whole window.
            setBackgroundResource(R.color.fb);
            bringToFront();
            ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(this);
            hidden = false;
        }
    }

    public void hide() {
        QQLiveLog.i(mLogTag, "hide");
        if (okButton != null || guideText != null) {
            // Stops layout callbacks from the target, drops the children, leaves the decor view
            // and resets the measured state.
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            removeAllViews();
            ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this);
            restoreState();
        }
    }

    public enum FocusLocation {
        CENTER, TOP, BOTTOM
    }

    public enum Direction {
        TOP, BOTTOM
    }

    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    private int[] getTargetViewSize() {
        // Returns {-1, -1} until the target has been measured; after that it returns the live
        // width and height.
        int[] size = new int[2];
        size[0] = -1;
        size[1] = -1;
        if (targetMeasured) {
            size[0] = targetView.getWidth();
            size[1] = targetView.getHeight();
        }
        return size;
    }

    private int getTargetViewRadius() {
        int radius = -1;
        if (targetMeasured) {
            int[] size = getTargetViewSize();
            int width = size[0];
            int height = size[1];
            // Half the diagonal, so a circle of this radius reaches the target's corners. For
            // 100×60 px: sqrt(10000 + 3600) ≈ 116.6, halved to 58.3 and truncated to 58.
            radius = (int) (Math.sqrt(width * width + height * height) / 2);
        }
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        QQLiveLog.i(mLogTag, "onDraw");
        // Nothing is drawn before onGlobalLayout has set center, location and the target size.
        if (!targetMeasured || targetView == null) {
            return;
        }
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            drawOverlay(canvas);
        }
    }

    private void drawOverlay(Canvas canvas) {
        QQLiveLog.i(mLogTag, "drawBackground");
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(
                    canvas.getWidth(),
                    canvas.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
            this.canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // A bgColor of 0 selects the resource default, so 0 cannot be used as the overlay
            // color itself.
            if (bgColor != 0) {
                paint.setColor(bgColor);
            } else {
                paint.setColor(getResources().getColor(R.color.b9));
            }
            this.canvas.drawRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight(), paint);
            if (clearPaint == null) {
                clearPaint = new Paint();
            }
            // CLEAR mode wipes the pixels under the shape back to transparent, which cuts a
            // see-through hole in the filled layer.
            clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            clearPaint.setXfermode(clearMode);
            clearPaint.setAntiAlias(true);
            if (shape != null) {
                RectF rectF = new RectF();
                switch (shape) {
                    case RECTANGULAR:
                        // Horizontal edges come from location[0]; vertical edges are centered on
                        // center[1]. With containTarget, the hole grows 8 px on every side.
                        // Otherwise it shrinks 5 px on the left and right and 1 px on the top and
                        // bottom. For example, location[0]=40, width 100, center[1]=300, height 60
                        // with containTarget gives left 32, right 148, top 262, bottom 338.
                        if (containTarget) {
                            rectF.left = location[0] - 8;
                            rectF.top = center[1] - targetHeight / 2 - 8;
                            rectF.right = location[0] + targetWidth + 8;
                            rectF.bottom = center[1] + targetHeight / 2 + 8;
                        } else {
                            rectF.left = location[0] + 5;
                            rectF.top = center[1] - targetHeight / 2 + 1;
                            rectF.right = location[0] + targetWidth - 5;
                            rectF.bottom = center[1] + targetHeight / 2 - 1;
                        }
                        this.canvas.drawRoundRect(rectF, radius, radius, clearPaint);
                        break;
                    case CIRCULAR:
                        this.canvas.drawCircle(center[0], center[1], radius, clearPaint);
                        break;
                    default:
                        break;
                }
            } else {
                // With no shape set, the hole is a circle, the same as CIRCULAR.
                this.canvas.drawCircle(center[0], center[1], radius, clearPaint);
            }
            // The bitmap is recycled right after it is copied; the next draw allocates a new one.
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Nothing is done until the target has nonzero size. center and radius are then fixed
        // and are not recomputed unless restoreState runs.
        if (!targetMeasured) {
            if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
                targetMeasured = true;
                targetWidth = targetView.getWidth();
                targetHeight = targetView.getHeight();
            } else {
                return;
            }
            // A center given through setCenter is kept; only when none was given are location and
            // center taken from the target's position in the window.
            if (center == null) {
                location = new int[2];
                targetView.getLocationInWindow(location);
                center = new int[2];
                center[0] = location[0] + targetView.getWidth() / 2;
                center[1] = location[1] + targetView.getHeight() / 2;
            }
            // A radius of 0 means none was given, so half the target's diagonal is used.
            if (radius == 0) {
                radius = getTargetViewRadius();
            }
            layoutViews();
            // show pag
            loadPag();
        }
    }

    private void layoutViews() {
        QQLiveLog.i(mLogTag, "createView");
        // The PAG view fills the width with wrap-content height unless both PAG dimensions are
        // positive, in which case both are set from dp.
        RelativeLayout.LayoutParams pagHeld = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        if (pagHeight > 0 && pagWidth > 0) {
            pagHeld.height = ViewUtils.dip2px(context, pagHeight);
            pagHeld.width = ViewUtils.dip2px(context, pagWidth);
        }

        RelativeLayout.LayoutParams guideTextHeld = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        RelativeLayout.LayoutParams okHeld = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // No children are added unless the text, the button and a direction are all set. TOP and
        // BOTTOM produce the same layout.
        if (guideText != null && okButton != null && direction != null) {
            switch (direction) {
                case TOP:
                case BOTTOM:
                    this.setGravity(Gravity.CENTER_HORIZONTAL);
                    int textLeftMargin, textTopMargin, otherTopMargin, pagLeftMargin, pagTopMargin;
                    // The anchor's top margin depends on the focus: TOP uses the target's top edge
                    // plus offsetY, BOTTOM uses its bottom edge minus offsetY, and otherwise the
                    // center is shifted by both offsets. offsetX only affects the center case.
                    if (mFocusLocation == FocusLocation.TOP) {
                        textLeftMargin = center[0];
                        otherTopMargin = center[1] - targetHeight / 2 + ViewUtils.dip2px(context, offsetY);
                    } else if(mFocusLocation == FocusLocation.BOTTOM){
                        textLeftMargin = center[0];
                        otherTopMargin = center[1] + targetHeight / 2 - ViewUtils.dip2px(context, offsetY);
                    } else {
                        textLeftMargin = center[0] + ViewUtils.dip2px(context, offsetX);
                        otherTopMargin = center[1] + ViewUtils.dip2px(context, offsetY);
                    }
                    pagLeftMargin = textLeftMargin + ViewUtils.dip2px(context, pagMarginLeft);
                    pagTopMargin = otherTopMargin + ViewUtils.dip2px(context, pagMarginTop);
                    textTopMargin = otherTopMargin + ViewUtils.dip2px(context, textMarginTop);

                    pagHeld.setMargins(
                            pagLeftMargin,// left
                            pagTopMargin, //top
                            0,//right
                            0//bottom
                    );
                    // The right margin is the screen width minus the anchor x plus
                    // textMarginRight, so the text is bounded between the two margin values.
                    guideTextHeld.setMargins(
                            textLeftMargin + ViewUtils.dip2px(context, textMarginLeft),
                            textTopMargin,
                            ScreenUtils.getScreenWidth() - (textLeftMargin + ViewUtils.dip2px(context, textMarginRight)),
                            0
                    );
                    // The button sits textMarginTop + 10 + 16 dp per text line below the anchor.
                    // With a textMarginTop of 0, one line gives 26 dp and two lines give 42 dp.
                    int okBtnTopMargin = (otherTopMargin + ViewUtils.dip2px(context, textMarginTop + 10 + guideTextLines * 16));
                    okHeld.setMargins(
                            textLeftMargin + ViewUtils.dip2px(context, textMarginLeft),
                            okBtnTopMargin,
                            ScreenUtils.getScreenWidth() - (textLeftMargin + ViewUtils.dip2px(context, textMarginRight)),
                            0
                    );
                    break;
            }
            if (this != null) {
                // Existing children are removed first, so repeated layouts after restoreState do
                // not add the same views twice.
                this.removeAllViews();
                this.addView(pagView, pagHeld);
                this.addView(guideText, guideTextHeld);
                this.addView(okButtonContainer, okHeld);
            }
        }
    }

    private void loadPag() {
        // Loads the animation named by pagName into the PAG view; this runs only after the layout,
        // from onGlobalLayout.
        PAGFile pagFile = PagUtils.loadPagFile(pagName, true);
        PagUtils.setPagFile(pagView, pagFile);
    }

    public void restoreState() {
        QQLiveLog.i(mLogTag, "restoreState");
        // This also clears a radius or center given through the builder, so after a reset both are
        // derived from the target again. location is kept and is overwritten once center is
        // computed again.
        radius = 0;
        clearPaint = null;
        overlayPaint = null;
        targetMeasured = false;
        center = null;
        clearMode = null;
        bitmap = null;
        canvas = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Notifies GuideManager each time the view leaves a window, whether through hide or any
        // other removal.
        GuideManager.onGuideDetached();
    }

    public interface GuideClickListener {
        void onGuideClick();
    }

    public static class GuideBuilder {

        /**
         * One shared builder and one static guide: create must run before any other builder call,
         * and each create replaces the guide that the chain configures, so two chains must not
         * interleave.
         */
        static FVGuideView guide;
        static GuideBuilder instance = new GuideBuilder();

        private GuideBuilder() {
        }

        public static GuideBuilder create(Context context) {
            guide = new FVGuideView(context);
            return instance;
        }

        public GuideBuilder pagName(String pagName) {
            guide.setPAGName(pagName);
            return instance;
        }

        public GuideBuilder pagSize(float pagWidth, float pagHeight) {
            guide.setPagSize(pagWidth, pagHeight);
            return instance;
        }

        public GuideBuilder pagMargins(float left, float top, float right, float bottom) {
            guide.setPagMargins(left, top, right, bottom);
            return instance;
        }

        public GuideBuilder targetView(View targetView) {
            guide.setTargetView(targetView);
            return instance;
        }

        public GuideBuilder bgColor(int bgColor) {
            guide.setBgColor(bgColor);
            return instance;
        }

        public GuideBuilder direction(Direction direction) {
            guide.setDirection(direction);
            return instance;
        }

        public GuideBuilder focusLocation(FocusLocation focusLocation) {
            guide.setFocusLocation(focusLocation);
            return instance;
        }

        public GuideBuilder offset(float offsetX, float offsetY) {
            guide.setOffset(offsetX, offsetY);
            return instance;
        }

        public GuideBuilder shape(MyShape shape) {
            guide.setShape(shape);
            return instance;
        }

        public GuideBuilder radius(int radius) {
            guide.setRadius(radius);
            return instance;
        }

        public GuideBuilder guideText(String guideText) {
            guide.setGuideText(guideText);
            return instance;
        }

        public GuideBuilder guideTextSize(float textSize) {
            guide.setGuideTextSize(textSize);
            return instance;
        }

        public GuideBuilder guideTextLines(int lines) {
            guide.setGuideTextLines(lines);
            return instance;
        }

        public GuideBuilder okBtnText(String okBtnText) {
            guide.setOkBtnText(okBtnText);
            return instance;
        }

        public GuideBuilder okBtnTextSize(float textSize) {
            guide.setOkBtnTextSize(textSize);
            return instance;
        }

        public GuideBuilder textMargins(float left, float top, float right, float bottom) {
            guide.setTextMargins(left, top, right, bottom);
            return instance;
        }

        public GuideBuilder containTarget(boolean containTarget) {
            guide.setContain(containTarget);
            return instance;
        }

        public FVGuideView build() {
            // build attaches the click handler and returns the configured guide; show must still
            // be called to display it.
            guide.bindClickListener();
            return guide;
        }
    }
}
