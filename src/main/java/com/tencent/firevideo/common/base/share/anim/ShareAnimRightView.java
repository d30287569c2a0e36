/*
 * Share pop variant with the down-arrow bubble background, whose bubble scales from just below its
 * bottom centre; it differs from ShareAnimVerView only in the layout it inflates.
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

public class ShareAnimRightView extends BaseShareAnimView {

    public ShareAnimRightView(@NonNull Context context) {
        super(context);
    }

    public ShareAnimRightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareAnimRightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View inflateView() {
        // Attaches the layout to this view and returns this view, where initViews finds the text
        // and the icon.
        return LayoutInflater.from(getContext()).inflate(R.layout.dg, this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Runs inside the base constructor, after the bubble text has been found.
        popText.setBackground(new BottomArrowBubbleDrawable());
    }

    @Override
    protected void updatePivot() {
        popText.setPivotX(((float) popText.getWidth()) / 2);
        // The pivot is at the horizontal centre, 2 dp below the bottom edge on the arrow side, so
        // the bubble grows up from its arrow.
        popText.setPivotY(popText.getHeight() + DensityUtils.dipToPx(getContext(), 2));
    }
}
