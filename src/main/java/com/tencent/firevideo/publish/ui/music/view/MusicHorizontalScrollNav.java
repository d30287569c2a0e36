package com.tencent.firevideo.publish.ui.music.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.RecyclerHorizontalScrollNav;

public class MusicHorizontalScrollNav extends RecyclerHorizontalScrollNav {

    public MusicHorizontalScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        // tabWidget comes from the parent class and is ready here because super() has already run.
        tabWidget.setIndicatorColor(StringUtils2.getColor(R.color.m));
        tabWidget.setIndicatorLinePaddingBottom(ViewUtils.dipToPx(context, 2));
    }

    public MusicHorizontalScrollNav(Context context) {
        this(context, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ft;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.fu;
    }
}
