/*
 * A RecyclerNav that owns one NavColorStyle and one focus offset listener and reuses them for
 * every data update and focus change. setFocusColor and setNormalColor change that same style
 * object, which is the one handed to updateTabs.
 */
package com.tencent.firevideo.modules.atlas.AtlasRecyclerNav;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.tencent.firevideo.recyclernav.NavDefaultFocusItemOffsetListener;
import com.tencent.firevideo.recyclernav.NavItemData;
import com.tencent.firevideo.recyclernav.RecyclerNav;

import java.util.ArrayList;

public class AtlasRecyclerNav extends RecyclerNav {
    private Context context;

    private NavColorStyle tabColorStyle;

    private IFocusItemOffsetListener focusOffsetListener;

    public AtlasRecyclerNav(Context context) {
        super(context);
        init(context);
    }

    public AtlasRecyclerNav(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context cxt) {
        this.context = cxt;
        tabColorStyle = new NavColorStyle(context);
        // Created once and reused by every focusTab call.
        focusOffsetListener = new NavDefaultFocusItemOffsetListener(2);
    }

    public void setNavData(ArrayList<NavItemData> datas) {
        updateTabs(datas, tabColorStyle);
    }

    public void focusTab(int tabIndex, RecyclerNav.ISetFocusProgressListener listener) {
        setFocusPosition(tabIndex, focusOffsetListener, listener);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setFocusColor(String focusColor) {
        tabColorStyle.setFocusColor(focusColor);
    }

    public void setNormalColor(String normalColor) {
        tabColorStyle.setNormalColor(normalColor);
    }
}
