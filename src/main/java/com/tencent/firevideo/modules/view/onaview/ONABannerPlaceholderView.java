/*
 * Reserves a fixed-height blank area: each constructor calls init, which adds one empty child View
 * with width -1 (match parent) and height equal to a dimension resource plus the status bar
 * height. The IONAView callbacks ignore incoming data and listeners, so the view only takes up
 * space.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;

/**
 * 占位的view
 *
 */

public class ONABannerPlaceholderView extends FrameLayout implements IONAView {

    public ONABannerPlaceholderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ONABannerPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ONABannerPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        addView(new View(context), -1, AppUiUtils.addStatusBarHeight(AppUiUtils.getDimenPixelSize(R.dimen.gi)));
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // No wrapper is kept, so callers get null here.
        return null;
    }
}
