/*
 * Extends the text item row with a small badge: showNewBadge restyles the inherited infoView into
 * a white bold label on a rounded, colored background, and hideNewBadge puts plain info styling
 * back. Both methods only change infoView, which SettingTextItemView looks up after the base row
 * has inflated its layout.
 */
package com.tencent.firevideo.setting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.ViewUtils;

public class SettingItemNewView extends SettingTextItemView {
    /**
     * With an 8dp radius and a 16dp minimum height, a badge at minimum height has half-circle
     * ends, giving a pill shape.
     */
    private static final int cornerRadius = ViewUtils.dip2px(8.0F);
    private static final int badgeMinHeight = ViewUtils.dip2px(16.0F);
    private static final int horizontalPadding = ViewUtils.dip2px(8.0F);

    public SettingItemNewView(Context context) {
        super(context);
    }

    public SettingItemNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showNewBadge() {
        // Eight values: an x and a y radius for each of the four corners; the null inset and inner
        // radii make a solid filled shape.
        float[] inner = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape roundShape = new RoundRectShape(inner, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundShape);
        shapeDrawable.getPaint().setColor(StringUtils.getColor(R.color.n));
        infoView.setBackground(shapeDrawable);
        infoView.setText(R.string.g1);
        infoView.setTextColor(Color.WHITE);
        // 8.7 is in dip units, so the badge text scales with screen density rather than the user's
        // font scale.
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.7f);
        infoView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        infoView.getPaint().setFakeBoldText(true);
        ViewUtils.setMinHeight(infoView, badgeMinHeight);
    }

    public void hideNewBadge() {
        // Undoes showNewBadge's styling, showing R.string.g8 at 12dp in R.color.l with no
        // background, padding or fake bold.
        infoView.setText(R.string.g8);
        infoView.setBackground(null);
        infoView.setTextColor(getContext().getResources().getColor(R.color.l));
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        infoView.setPadding(0, 0, 0, 0);
        infoView.getPaint().setFakeBoldText(false);
    }
}
