/*
 * Specialises RecyclerNav for atlas tags. Both constructors create one AtlasNavAdapter and a
 * NavCellHelper style. setNavData and selectTab then pass these to the base class's bindNavDatas
 * and focusTab. The colour setters forward straight to the adapter, so they only affect cells the
 * adapter renders.
 */
package com.tencent.firevideo.atlas.AtlasRecyclerNav;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.tencent.firevideo.recyclernav.NavCellHelper;
import com.tencent.firevideo.recyclernav.NavData;
import com.tencent.firevideo.recyclernav.RecyclerNav;

import java.util.ArrayList;

public class AtlasRecyclerNav extends RecyclerNav {

    private AtlasNavAdapter navAdapter;
    private RecyclerNav.NavStyle navStyle;
    private Context context;

    public AtlasRecyclerNav(Context context) {
        super(context);
        initAdapters(context);
    }

    public AtlasRecyclerNav(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAdapters(context);
    }

    /**
     * Runs from both constructors, so the adapter and style are never null once construction ends.
     */
    private void initAdapters(Context context) {
        this.context = context;
        navAdapter = new AtlasNavAdapter(this.context);
        navStyle = new NavCellHelper(2);
    }

    /**
     * Every call rebinds through the same adapter instance rather than making a new one.
     */
    public void setNavData(ArrayList<NavData> navDatas) {
        bindNavDatas(navDatas, navAdapter);
    }


    public void selectTab(int position, RecyclerNav.NavStateListener animationStateListener) {
        focusTab(position, navStyle, animationStateListener);
    }

    /**
     * Narrows the return type to LinearLayoutManager by returning the base class's
     * linearLayoutManager field.
     */
    @Override
    public LinearLayoutManager getLayoutManager() {
        return linearLayoutManager;
    }

    public void setFocusColor(String focusColor) {
        navAdapter.setFocusColor(focusColor);
    }

    public void setNormalColor(String normalColor) {
        navAdapter.setNormalColor(normalColor);
    }
}
