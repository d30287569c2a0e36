/*
 * Image view used as the bottom page's back button, with a fixed size and padding that reach up
 * under the status bar. Clicks are forwarded to one listener set through setTitleBarViewListener;
 * with none set, a click does nothing.
 */
package com.tencent.firevideo.modules.bottompage.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.DisplayUtils;

/**
 * 底走页标题蓝，仅仅显示一个返回按钮
 */
public class BottomPageTitleBarView extends AppCompatImageView implements View.OnClickListener {
    /**
     * Height adds the status bar height so the button's area starts at the very top of the screen.
     * The top padding adds the same amount, keeping the icon itself below the status bar.
     */
    private static final int TITLE_BAR_HEIGHT = DisplayUtils.getDimensionPixelSize(R.dimen.fi) + DisplayUtils.getStatusBarHeight();
    private static final int TITLE_BAR_WIDTH = DisplayUtils.getDimensionPixelSize(R.dimen.f8);
    private TitleBarViewListener listener;

    public interface TitleBarViewListener {
        void onBackClick();
    }


    /**
     * Replaces any earlier listener; passing null turns the back action off.
     */
    public void setTitleBarViewListener(TitleBarViewListener listener) {
        this.listener = listener;
    }

    public BottomPageTitleBarView(Context context) {
        this(context, null);
    }

    public BottomPageTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPageTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        // Left and right padding are equal. Top padding exceeds bottom padding by exactly the
        // status bar height.
        setPadding(DisplayUtils.getDimensionPixelSize(R.dimen.ct),
                DisplayUtils.getDimensionPixelSize(R.dimen.dm) + DisplayUtils.getStatusBarHeight(),
                DisplayUtils.getDimensionPixelSize(R.dimen.ct),
                DisplayUtils.getDimensionPixelSize(R.dimen.dm));
        setImageResource(R.drawable.j5);
        // CENTER_INSIDE only shrinks the icon when it is larger than the padded area, and never
        // enlarges it.
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are EXACTLY, so whatever size the parent offers is ignored and the view
        // always measures TITLE_BAR_WIDTH by TITLE_BAR_HEIGHT.
        super.onMeasure(MeasureSpec.makeMeasureSpec(TITLE_BAR_WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(TITLE_BAR_HEIGHT, MeasureSpec.EXACTLY));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onBackClick();
        }
    }
}
