/*
 * Secondary channel navigation bar built on RecyclerHorizontalScrollNav. It supplies its own
 * layout resources and focus and normal colors, and it wraps each tab in a holder that swaps the
 * title background when the selection changes.
 */
package com.tencent.firevideo.modules.channelcategory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;

/**
 * 频道页二级菜单
 */
public class ChannelSecondaryHorizontalScrollNav extends RecyclerHorizontalScrollNav {

    public ChannelSecondaryHorizontalScrollNav(Context context) {
        this(context, null);
    }

    public ChannelSecondaryHorizontalScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colors are set after the superclass constructor has finished building the nav.
        setFocusColor(MiscUtils.getColorSafe(R.color.e));
        setNormalColor(MiscUtils.getColorSafe(R.color.i));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ns;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.nt;
    }

    @Override
    protected TabViewHolder createTabViewHolder(View view) {
        return new NavItemHolder(view);
    }

    private class NavItemHolder extends TabViewHolder {

        NavItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setItemSelected(boolean selected) {
            // The base selection handling runs first; then the title gets drawable at when
            // selected and as otherwise.
            super.setItemSelected(selected);
            titleView.setBackgroundResource(selected ? R.drawable.at : R.drawable.as);
        }
    }
}
