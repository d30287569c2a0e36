/*
 * Measures to exactly the status bar height and at most its parent's width, for use at the top of
 * layouts. Its background is one of two colors, each settable by an XML attribute. The choice is
 * made once at construction from the SDK level and the StatusBarCompat.isMIUIOrMeizu check.
 * Callers use the fitKitKat2* methods to show or hide it, depending on the SDK level, where space
 * under the status bar must be reserved.
 */
package com.tencent.moka.statusbarcompat;

import com.tencent.firevideo.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位view，高度固定为系统状态栏的高度。可以在layout布局文件中使用。<br>
 * 可以根据系统进行灵活的色彩色值设置。<br>
 * attr:highVersionColor color 代表6.0及以上（或MIUI、魅族）的颜色值 <br>
 *      lowVersionColor  color 代表6.0以下的颜色值 <br>
 */
public class StatusBarPlaceHolderView extends View {
    @ColorInt
    private int mLowVersionColor = Color.parseColor("#aaaaaa");
    @ColorInt
    private int mHighVersionColor = Color.parseColor("#F7F7F7");

    public StatusBarPlaceHolderView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When an attribute is absent, the field's initial value is passed back as the default, so
        // that color stays unchanged. The array is recycled once it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusBarPlaceHolderView, defStyleAttr, 0);
        if (typedArray != null) {
            mHighVersionColor = typedArray.getColor(R.styleable.StatusBarPlaceHolderView_highVersionColor, mHighVersionColor);
            mLowVersionColor = typedArray.getColor(R.styleable.StatusBarPlaceHolderView_lowVersionColor, mLowVersionColor);
            typedArray.recycle();
        }
        // The background is chosen only here, so the color fields must already hold their final
        // values.
        updateBackground();
    }

    public StatusBarPlaceHolderView(final Context context) {
        this(context, null);
    }

    public StatusBarPlaceHolderView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateBackground() {
        // Below M, the low color is used unless isMIUIOrMeizu returns true; in that case, as on M
        // and later, the high color is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !StatusBarCompat.isMIUIOrMeizu()) {
            setBackgroundColor(mLowVersionColor);
        } else {
            setBackgroundColor(mHighVersionColor);
        }
    }

    /**
     * Visible only on API 19 through 22; gone below KitKat and from M on.
     */
    public void fitKitKat2MImmersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Visible on every level from KitKat (API 19) up; gone below it.
     */
    public void fitKitKat2Top() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The height is forced with EXACTLY to the cached status bar height; if reading that
        // height failed, it is 0 and the view collapses.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(StatusBarUtils.getStatusBarHeight(getContext()), MeasureSpec.EXACTLY));
    }
}
