/*
 * Shows one row of a hot-word list as a rank badge next to a title, laid out horizontally from an
 * inflated layout. Measuring ignores the parent's specs and forces half the display width by a
 * fixed dimen height. bind fills the badge from the zero-based position, sets the title and
 * attaches the item's report action.
 */
package com.tencent.firevideo.modules.search.view;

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
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.qqlive.utils.BaseUtils;

public class SimpleSearchHotWordItemView extends LinearLayout {
    /**
     * The size is static, so it is computed once, at class loading, from the application's display
     * width.
     */
    private static final int ITEM_WIDTH = DisplayUtils.getWidthPixels(FireApplication.getInstance()) / 2;
    private static final int ITEM_HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.dw);
    private static final int CORNER_RADIUS = AppUiUtils.getDimenPixelSize(R.dimen.c2);

    private TextView rankView;
    private TextView titleView;

    public SimpleSearchHotWordItemView(Context context) {
        this(context, null);
    }

    public SimpleSearchHotWordItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are EXACTLY with fixed sizes, so the widthMeasureSpec and heightMeasureSpec
        // from the parent have no effect.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(ITEM_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ITEM_HEIGHT, View.MeasureSpec.EXACTLY));
    }

    /**
     * data must not be null, since its fields are read directly; dataPosition is zero-based and
     * the badge shows it plus one.
     */
    public void bind(int dataPosition, IconTagText data) {
        setRank(dataPosition);
        titleView.setText(BaseUtils.emptyAs(data.text, ""));
        ReportUtil2.reportAction(this, data.action);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // Inflating with this view as root adds the layout's children to this LinearLayout, so the
        // two findViewById lookups below find them here.
        inflate(context, R.layout.dl, this);
        rankView = (TextView) findViewById(R.id.p_);
        titleView = (TextView) findViewById(R.id.pa);
    }

    /**
     * Each call builds a new filled rounded-rectangle drawable; the eight radii are the x and y
     * values of the four corners, all set to CORNER_RADIUS. Positions 0, 1 and 2 each get their
     * own background color and text color n; any other position gets background dq and keeps text
     * color dn, so rank 5 shows "6" in dn on dq.
     */
    private void setRank(int rank) {
        final float[] roundRadius = {CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS,
                CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS,
                CORNER_RADIUS};
        RoundRectShape shape = new RoundRectShape(roundRadius, null, null);

        ShapeDrawable bg = new ShapeDrawable(shape);
        Paint paint = bg.getPaint();
        paint.setStyle(Paint.Style.FILL);
        int textColor = R.color.dn;
        switch (rank) {
            case 0:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.dn));
                textColor = R.color.n;
                break;
            case 1:
                paint.setColor(ContextCompat.getColor(getContext(), 2131689634));
                textColor = R.color.n;
                break;
            case 2:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.dp));
                textColor = R.color.n;
                break;
            default:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.dq));
                break;
        }
        rankView.setBackground(bg);
        rankView.setTextColor(ContextCompat.getColor(getContext(), textColor));
        rankView.setText(String.valueOf(rank + 1));
    }

}
