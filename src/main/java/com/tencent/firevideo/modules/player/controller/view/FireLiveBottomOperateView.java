/*
 * Adjusts a live player's bottom bar when it switches between expanded and collapsed. On each
 * setExpanded call the parent class runs first, then the operate and reload buttons get a new
 * icon, padding and width. resetState looks both buttons up, so it must have run before
 * setExpanded; until then both fields are null.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;

public class FireLiveBottomOperateView extends PlayerCinemaOperateView {
    private ImageView operateButton;
    private ImageView reloadButton;

    public FireLiveBottomOperateView(Context context) {
        this(context, null);
    }

    public FireLiveBottomOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireLiveBottomOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void resetState() {
        super.resetState();
        operateButton = (ImageView) findViewById(R.id.a1k);
        reloadButton = (ImageView) findViewById(R.id.a2b);
    }

    @Override
    public void setExpanded(boolean expand, IFirePlayerInfo info) {
        super.setExpanded(expand, info);
        // Both helpers cast the layout params to RelativeLayout.LayoutParams, so the two buttons
        // must sit directly inside a RelativeLayout.
        setOperateLayout(expand);
        setReloadLayout(expand);
    }

    private void setOperateLayout(boolean expand){
        operateButton.setImageResource(
                expand ? R.drawable.cz : R.drawable.dm);
        // Left padding is kept as it is. Top, right and bottom become 8, 12 and 12 dp when
        // expanded, or 12, 6 and 8 dp when collapsed.
        operateButton.setPadding(
                operateButton.getPaddingLeft(),
                DensityUtils.dipToPx(getContext(), expand ? 8.0F : 12.0F),
                DensityUtils.dipToPx(getContext(), expand ? 12.0F : 6.0F),
                DensityUtils.dipToPx(getContext(), expand ? 12.0F : 8.0F));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) operateButton.getLayoutParams();
        params.width = DensityUtils.dipToPx(getContext(), expand ? 52.0F : 46.0F);
        // Setting the params back requests a new layout, so the width change takes effect.
        operateButton.setLayoutParams(params);
    }

    private void setReloadLayout(boolean expand) {
        reloadButton.setImageResource(
                expand ? R.drawable.ik : R.drawable.ij);
        // Unlike the operate button, all four sides are set here, and the left side matches the
        // right at 12 or 6 dp.
        reloadButton.setPadding(
                DensityUtils.dipToPx(getContext(), expand ? 12.0F : 6.0F),
                DensityUtils.dipToPx(getContext(), expand ? 8.0F : 12.0F),
                DensityUtils.dipToPx(getContext(), expand ? 12.0F : 6.0F),
                DensityUtils.dipToPx(getContext(), expand ? 12.0F : 8.0F));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reloadButton.getLayoutParams();
        // Width grows from 40 to 52 dp, a bigger step than the operate button's 46 to 52.
        params.width = DensityUtils.dipToPx(getContext(), expand ? 52.0F : 40.0F);
        reloadButton.setLayoutParams(params);
    }
}
