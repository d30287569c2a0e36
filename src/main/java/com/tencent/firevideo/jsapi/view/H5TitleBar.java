/*
 * Title bar for H5 pages: it inflates its layout, sends taps on the back text, back icon, close
 * text and more icon to one TitleBarListener, and applies XML attributes for the title and more
 * button. Measuring caps the height to a fixed dimension whenever the parent allows an AT_MOST
 * size.
 */
package com.tencent.firevideo.jsapi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.qqlive.utils.TextHelper;

/**
 * 用于显示H5页面的标题
 */
public class H5TitleBar extends RelativeLayout {
    private TextView titleView, backText, closeText;
    private ImageView backButton, moreButton;
    private TitleBarListener clickListener;
    private static final int measuredHeight = ViewUtils.getDimenPixels(R.dimen.i9);
    /**
     * Applied as top and bottom padding in initViews.
     */
    private static final int verticalPadding = ViewUtils.getDimenPixels(R.dimen.cq);

    public H5TitleBar(Context context) {
        this(context, null);
    }

    public H5TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first because applyAttributes sets text and visibility on the
        // inflated children.
        initViews();
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    AppStyleables.Styleable.H5TitleBar);
            // Index 1 shows the title (default true), index 0 is the title text and index 2 shows
            // the more button (default false).
            boolean showTitle = a.getBoolean(1, true);
            titleView.setVisibility(showTitle ? VISIBLE : GONE);
            String title = a.getString(0);
            titleView.setText(TextHelper.getOrDefault(title, ""));
            boolean showMoreBtn = a.getBoolean(2, false);
            setMoreBtnVisible(showMoreBtn);
            a.recycle();
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.ht, this);
        titleView = findViewById(R.id.a1q);
        backButton = findViewById(R.id.a1n);
        backText = findViewById(R.id.a1o);
        closeText = findViewById(R.id.a1p);
        moreButton = findViewById(R.id.a1r);
        setBackgroundColor(StringUtils2.getColorValue(R.color.g));
        ViewUtils.setTextFont(backText, "NORMAL");
        ViewUtils.setTextFont(closeText, "NORMAL");
        // The listener is read at click time, so setListener can come later; taps before that are
        // ignored.
        backText.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBackClick();
            }
        });

        backButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBackClick();
            }
        });

        closeText.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCloseClick();
            }
        });

        moreButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMoreClick();
            }
        });
        setPadding(0, verticalPadding, 0, verticalPadding);
    }

    /**
     * Only AT_MOST is rewritten, to measuredHeight with the same mode; EXACTLY and UNSPECIFIED
     * pass through. For example, wrap_content in a 1000px parent becomes AT_MOST measuredHeight, a
     * cap that includes the vertical padding.
     */
    private int fixMeasureSpec(int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        if (specMode == View.MeasureSpec.AT_MOST) {
            measureSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, specMode);
        }
        return measureSpec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is adjusted.
        super.onMeasure(widthMeasureSpec, fixMeasureSpec(heightMeasureSpec));
    }

    public interface TitleBarListener {
        void onBackClick();

        void onCloseClick();

        void onMoreClick();
    }

    public void setListener(TitleBarListener listener) {
        this.clickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int strResId) {
        titleView.setText(strResId);
    }

    public void setCloseVisible(boolean visible) {
        ViewUtils.setVisible(closeText, visible);
    }

    public void setBackTextVisible(boolean visible) {
        ViewUtils.setVisible(backText, visible);
    }

    public void setBackBtnVisible(boolean visible) {
        ViewUtils.setVisible(backButton, visible);
    }

    public void setMoreBtnVisible(boolean visible) {
        ViewUtils.setVisible(moreButton, visible);
    }

    public void setMoreBtnDrawable(@DrawableRes int resId){
        // Setting a drawable also makes the button visible.
        moreButton.setVisibility(VISIBLE);
        moreButton.setImageResource(resId);
    }
}
