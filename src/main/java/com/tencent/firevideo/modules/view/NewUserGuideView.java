/*
 * Inflates the new-user guide layout into this LinearLayout. It gives the child with id ac1 a
 * filled rounded-rectangle background in color d, with its corner radius taken from dimen c4, and
 * keeps the text view ac0 so its color can be changed later.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;

/**
 * 新人引导
 */

public class NewUserGuideView extends LinearLayout {

    private static final int cornerRadius = AppUiUtils.getDimenPixelSize(R.dimen.c4);

    private TextView textView;

    public NewUserGuideView(Context context) {
        this(context, null);
    }

    public NewUserGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ma, this);

        // Eight values form an x/y radius pair for each of the four corners, so every corner is
        // rounded equally.
        float roundRectStyle[] = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        // With null inset and inner radii the shape is solid, not a ring.
        RoundRectShape roundRectShape = new RoundRectShape(roundRectStyle, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
        Paint paint = bgDrawable.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.d));

        View arrowView = findViewById(R.id.ac1);
        arrowView.setBackground(bgDrawable);
        textView = (TextView) findViewById(R.id.ac0);
    }

    /**
     * Takes a color resource id, not a color int; it is resolved through ContextCompat before
     * being applied.
     */
    public void setTextColor(int colorId) {
        textView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }
}
