/*
 * Text view that floats above an anchor and then plays the builder's animation. The controller
 * sets the builder first, which applies color, pixel size and centred gravity, then the content,
 * then the anchor. The view computes its position once from the anchor and its own measured size.
 * It stores that position as top and left margins in its FrameLayout params and starts the
 * animation after the next global layout.
 */
package com.tencent.firevideo.modules.view.pickanim;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;

public class FloatingTextView extends AppCompatTextView {
    private Object anchor;
    private int[] anchorLocation = new int[2];
    private int anchorWidth;
    private FloatingTextController.Builder builder;
    /**
     * Set after the first positioning pass; later measures keep the first margins even if the
     * anchor moves.
     */
    private boolean positioned;

    public FloatingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatingTextView(Context context) {
        this(context, null);
    }

    public FloatingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a builder there are no offsets to position by, so only the normal measure runs.
        if (builder == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first measure with a builder fixes the position from the size just measured. The
        // later call from the layout listener then finds positioned already true, and only the
        // animation remains to run.
        updatePosition();
    }

    public void setFloatingTextBuilder(FloatingTextController.Builder builder) {
        this.builder = builder;
        applyBuilder();
    }

    private void applyBuilder() {
        if (builder.getTextColor() != 0) {
            setTextColor(builder.getTextColor());
        }
        if (builder.getTextSize() != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getTextSize());
        }
        setGravity(Gravity.CENTER);
    }

    public void setContent(SpannableString content) {
        // Null or empty content leaves the current text unchanged.
        if (content != null && content.length() > 0) {
            setText(content);
            AppUiUtils.clearTextView(FloatingTextView.this);
        }
    }

    public void attachToAnchor(Object anchor, int[] anchorLocation, int width) {
        this.anchor = anchor;
        this.anchorLocation = anchorLocation;
        this.anchorWidth = width;

        // Waits for a layout so the measured size is known. The listener removes itself first so
        // it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                updatePosition();

                builder.getStyle().play(FloatingTextView.this);
            }
        });
    }

    private void updatePosition() {
        if (!positioned) {
            int width = 0;
            int[] location = new int[2];
            // A View anchor supplies its current position in the window and its width. Any other
            // anchor uses the stored two-element location and width. Without these, location stays
            // (0, 0) with width 0, so the text centres on x 0.
            if (anchor instanceof View) {
                View view = (View) anchor;
                view.getLocationInWindow(location);
                width = view.getWidth();
            } else {
                if (anchorLocation != null && anchorLocation.length == 2) {
                    location = anchorLocation;
                    width = anchorWidth;
                }
            }

            // Centres the text over the anchor and puts its bottom edge at the anchor's top. An
            // anchor at (100, 500) that is 200 px wide, with 80×40 px text and zero offsets, gives
            // x = 100 + (200 − 80) / 2 = 160 and y = 500 − 40 = 460.
            int x = location[0] + ((width - getMeasuredWidth() ) / 2) + builder.getOffsetX();
            int y = location[1] - getMeasuredHeight() + builder.getOffsetY();

            // The cast relies on the controller having added this view to a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.topMargin = y;
            params.leftMargin = x;
            setLayoutParams(params);
        }

        positioned = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
