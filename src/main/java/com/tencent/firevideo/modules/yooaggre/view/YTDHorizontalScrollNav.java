/*
 * Horizontal tab strip with fixed layout and item-layout resources, whose items are each sized to
 * an equal share of the screen width based on the tab count in TabManager.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.modules.yooaggre.tab.TabManager;

/**
 * <strong>赛道聚合页</strong> 切换标签
 */
public class YTDHorizontalScrollNav extends RecyclerHorizontalScrollNav {
    public YTDHorizontalScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YTDHorizontalScrollNav(Context context) {
        this(context, null);
    }

    @Override
    protected void onItemViewCreated(View itemView) {
        if (itemView != null) {
            int tabCount = TabManager.getInstance().getTabCount();
            // A count of zero or less is treated as one, which avoids division by zero and gives a
            // full-width item.
            if (tabCount <= 0) {
                tabCount = 1;
            }

            // Integer division of the screen width: 1080 px over 4 tabs gives 270 px per item.
            int width = DisplayUtils.getWidthPixels(FireApplication.getInstance()) / tabCount;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Without layout params the item's width is left as it is.
            if (params != null) {
                params.width = width;
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nu;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.nw;
    }
}
