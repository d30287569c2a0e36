/*
 * Fixed-height horizontal header row whose content comes entirely from its inflated layout.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;

public class SearchHotWordTitleView extends LinearLayout {
    private static final int titleHeight = AppUiUtils.getDimenPixelSize(R.dimen.e7);

    public SearchHotWordTitleView(Context context) {
        this(context, null);
    }

    public SearchHotWordTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded, so the row is always exactly titleHeight pixels
        // tall whatever its content; the width still follows the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.mm, this);
    }
}
