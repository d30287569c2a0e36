/*
 * Horizontal tab navigation for music. It keeps its parent's recycler-based behaviour and swaps in
 * music layouts for the bar and for each tab item.
 */
package com.tencent.firevideo.modules.publish.ui.music.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;

public class MusicHorizontalScrollNav extends RecyclerHorizontalScrollNav {
    public MusicHorizontalScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicHorizontalScrollNav(Context context) {
        this(context, null);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        tabWidget.setIndicatorLinePaddingBottom(DensityUtils.dipToPx(context, 2));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.music_nav;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.music_nav_tab;
    }
}
