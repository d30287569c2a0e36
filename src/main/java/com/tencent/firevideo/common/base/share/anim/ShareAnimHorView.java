/*
 * Share pop variant with the right-arrow bubble background, whose bubble scales out from its right
 * side.
 */
package com.tencent.firevideo.common.base.share.anim;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;

/**
 * 水平方向的share view
 */

public class ShareAnimHorView extends BaseShareAnimView {

    public ShareAnimHorView(@NonNull Context context) {
        super(context);
    }

    public ShareAnimHorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareAnimHorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View inflateView() {
        // With a non-null root the layout is attached to this view and this view is returned, so
        // initViews searches it.
        return LayoutInflater.from(getContext()).inflate(R.layout.df, this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Runs inside the base constructor, after the bubble text has been found.
        popText.setBackground(new RightArrowBubbleDrawable());
    }

    @Override
    protected void updatePivot() {
        // The pivot sits 2 dp past the right edge at mid-height, on the arrow side, so the
        // overshoot grows out from the arrow.
        popText.setPivotX(popText.getWidth() + DensityUtils.dipToPx(getContext(), 2));
        popText.setPivotY(((float) popText.getHeight()) / 2);
    }
}
