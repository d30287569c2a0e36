/*
 * Shows a floating text that positions itself centered above an anchor view and then runs the
 * animator supplied by its builder. setFloatingTextBuilder must come before attachToAnchor,
 * because the layout callback reads textBuilder without a null check. Position is applied once,
 * through FrameLayout margins, from whichever runs first: onMeasure or the one-shot global layout
 * listener.
 */
package com.tencent.firevideo.view.pickanim;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.firevideo.utils.ViewUtils;

public class FloatingTextView extends AppCompatTextView {

    private FloatingText.TextBuilder textBuilder;

    private View anchorView;

    /**
     * Set after the first placement so later measure and layout passes do not move the view again.
     */
    private boolean positioned;

    public FloatingTextView(Context context) {
        this(context, null);
    }

    public FloatingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (textBuilder == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Placement runs after measuring so getMeasuredWidth and getMeasuredHeight are known; the
        // setLayoutParams call inside it requests another layout, and positioned stops that from
        // repeating.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePosition();
    }

    public void setFloatingTextBuilder(FloatingText.TextBuilder textBuilder) {
        this.textBuilder = textBuilder;
        applyStyle();
    }

    private void applyStyle() {
        // A zero color or size means keep the current value; setTextSize uses its default unit.
        if (textBuilder.getTextColor() != 0) {
            setTextColor(textBuilder.getTextColor());
        }
        if (textBuilder.getTextSize() != 0) {
            setTextSize(textBuilder.getTextSize());
        }
        setGravity(Gravity.CENTER);
    }

    public void setContent(String content) {
        // Null or empty content is ignored and the previous text stays.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SpannableString ss = new SpannableString(content);
        // Example: for "+5" the "+" is shown at 24dp and the "5" at 33dp; a one-character string
        // gets an empty second span.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ViewUtils.dpToPx(24.0F));
        ss.setSpan(ass, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(ViewUtils.dpToPx(33.0F));
        ss.setSpan(ass1, 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);

        ViewUtils.applyTextStyle(this);
    }

    public void attachToAnchor(View anchorView) {
        this.anchorView = anchorView;
        // The listener removes itself on the first callback, so placement and the animation start
        // happen once per attach.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updatePosition();
                textBuilder.getAnimator().start(FloatingTextView.this);
            }
        });
    }

    private void updatePosition() {
        if (anchorView == null) {
            return;
        }
        if (positioned) {
            return;
        }
        int[] anchorPos = new int[2];
        anchorView.getLocationInWindow(anchorPos);
        // Example: anchor at x 100, 80px wide, text 40px wide gives left = 100 + 20 + offsetX,
        // centering the text over the anchor.
        int left = anchorPos[0] + ((anchorView.getWidth() - getMeasuredWidth()) / 2) + textBuilder.getOffsetX();
        // The bottom of the text lines up with the anchor's top edge before offsetY is added.
        int top = anchorPos[1] - getMeasuredHeight() + textBuilder.getOffsetY();
        // Window coordinates become margins here, and the cast needs the view to sit in a
        // FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.topMargin = top;
        lp.leftMargin = left;
        setLayoutParams(lp);

        positioned = true;
    }
}
