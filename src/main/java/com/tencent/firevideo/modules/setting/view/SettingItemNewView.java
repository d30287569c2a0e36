/*
 * Update row view that restyles the inherited info text between two states. initViews turns it
 * into a small bold white badge on a rounded coloured background with a fixed width. showUpToDate
 * turns it back into plain text that fills the remaining row width. Both hide the numeric tips
 * view, and each sets every property the other one changes, so they can alternate in any order.
 */
package com.tencent.firevideo.modules.setting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

public class SettingItemNewView extends SettingTextItemView {

    /**
     * Converted from dp once, when the class loads, using the application context.
     */
    private static final int cornerRadius = DensityUtils.dipToPx(FireApplication.getInstance(), 8);
    private static final int badgeHeight = DensityUtils.dipToPx(FireApplication.getInstance(), 16);
    private static final int badgePadding = DensityUtils.dipToPx(FireApplication.getInstance(), 8);
    private static final int badgeWidth = DensityUtils.dipToPx(FireApplication.getInstance(), 20);

    public SettingItemNewView(Context context) {
        super(context);
    }

    public SettingItemNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews() {
        // Eight radii, one x/y pair per corner, give all four corners the same rounding; the null
        // inset and inner radii make it a solid fill.
        RoundRectShape rr = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(MiscUtils.getColorSafe(R.color.e));
        infoText.setBackground(drawable);
        infoText.setText(R.string.h2);
        infoText.setTextColor(Color.WHITE);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.7f);
        infoText.getPaint().setFakeBoldText(true);
        infoText.setVisibility(VISIBLE);
        numTipsView.setVisibility(GONE);
        infoText.setPadding(badgePadding, 0, badgePadding, 0);
        // Width is badgeWidth plus padding on both sides, 20 + 2 × 8 = 36 dp before conversion,
        // with zero weight so the badge does not stretch.
        infoText.setLayoutParams(new LinearLayout.LayoutParams(badgeWidth + badgePadding * 2, badgeHeight, 0));
    }

    public void showUpToDate() {
        infoText.setText(R.string.h_);
        infoText.setBackground(null);
        infoText.setTextColor(getContext().getResources().getColor(R.color.j));
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        infoText.setPadding(0, 0, 0, 0);
        infoText.getPaint().setFakeBoldText(false);
        infoText.setVisibility(VISIBLE);
        numTipsView.setVisibility(GONE);
        // Zero width with weight 1 lets the text take the row's leftover width instead of the
        // fixed badge size.
        infoText.setLayoutParams(new LinearLayout.LayoutParams(0, badgeHeight, 1));
    }
}
