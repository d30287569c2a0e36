/*
 * Tab bar subclass that supplies its own layouts and a holder that restyles each tab title on
 * selection. A selected title is drawn larger, with a thicker stroke, a taller box with a smaller
 * top margin, and a gradient shader. The unselected style clears the shader and shrinks the text
 * back. Every instance shares one static gradient, built from the application context when the
 * class loads.
 */
package com.tencent.firevideo.modules.home.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;

/**
 * 首页频道横向滚动导航视图
 */
public class HomeHorizontalScrollNav extends RecyclerHorizontalScrollNav {

    /**
     * Built once at class load and shared by every title. It runs diagonally from (0, 28dp) to
     * (44dp, 0) between two resource colors and mirrors beyond that span.
     */
    private static final LinearGradient fadeGradient = new LinearGradient(0.0f, DensityUtils.dipToPx(FireApplication.getInstance(), 28.0f), DensityUtils.dipToPx(FireApplication.getInstance(), 44.0f), 0.0f, ColorUtils2.getColor(R.color.c), ColorUtils2.getColor(R.color.b), Shader.TileMode.MIRROR);

    public HomeHorizontalScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors are applied after super so they override whatever the base constructor set.
        initColors();
    }

    public HomeHorizontalScrollNav(Context context) {
        super(context);
        initColors();
    }

    private void initColors() {
        setFocusColor(ColorUtils2.getColor(R.color.d));
        setNormalColor(ColorUtils2.getColor(R.color.cf));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ns;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.k4;
    }

    @Override
    protected TabViewHolder createTabViewHolder(View itemView) {
        return new ScrollNavItem(itemView);
    }

    @Override
    protected String getItemTextFont() {
        return "NORMAL";
    }

    private class ScrollNavItem extends TabViewHolder {

        ScrollNavItem(View itemView) {
            super(itemView);
            // Fake bold is set once per holder and stays on in both states.
            titleView.getPaint().setFakeBoldText(true);
        }

        @Override
        public void setItemSelected(boolean isSelected) {
            super.setItemSelected(isSelected);
            // Selected titles use 22dip text and unselected ones 15dip.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isSelected ? 22 : 15);

            titleView.getPaint().setStrokeWidth(isSelected ? 1.5f : 0.3f);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            if (isSelected) {
                // Selected: 3dp top margin plus 28dp height, 31dp in all. Unselected: 8dp plus
                // 19dp, 27dp in all.
                layoutParams.topMargin = DensityUtils.dipToPx(HomeHorizontalScrollNav.this.getContext(), 3.0f);
                layoutParams.height = DensityUtils.dipToPx(HomeHorizontalScrollNav.this.getContext(), 28.0f);
            } else {
                layoutParams.topMargin = DensityUtils.dipToPx(HomeHorizontalScrollNav.this.getContext(), 8.0f);
                layoutParams.height = DensityUtils.dipToPx(HomeHorizontalScrollNav.this.getContext(), 19.0f);
            }
            // Setting the params again makes the view apply the edited margin and height.
            titleView.setLayoutParams(layoutParams);

            // Clearing the shader when unselected lets the title draw in its plain color again.
            titleView.getPaint().setShader(isSelected ? fadeGradient : null);
        }
    }
}
