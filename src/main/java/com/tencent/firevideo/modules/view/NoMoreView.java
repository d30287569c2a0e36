/*
 * Inflates the "no more content" footer layout and keeps its text view. A color resource is loaded
 * as a drawable, sized to dimens ck by bz, and placed on both sides of the text as short separator
 * bars, spaced from it by ck.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;

/**
 * 没有更多view
 */

public class NoMoreView extends FrameLayout {

    private TextView textView;

    public NoMoreView(Context context) {
        this(context, null);
    }

    public NoMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mb, this);
        textView = (TextView) findViewById(R.id.ac2);

        // Loaded as a drawable so it can be used as a compound drawable; compound drawables need
        // explicit bounds, which setBounds gives right after.
        Drawable drawable = ContextCompat.getDrawable(context, R.color.o);
        if (drawable != null) {
            drawable.setBounds(0, 0, AppUiUtils.getDimenPixelSize(R.dimen.ck), AppUiUtils.getDimenPixelSize(R.dimen.bz));
            textView.setCompoundDrawables(drawable, null, drawable, null);
            textView.setCompoundDrawablePadding(AppUiUtils.getDimenPixelSize(R.dimen.ck));
        }
    }

    /**
     * Sets the text of the inner text view, not of this FrameLayout.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
