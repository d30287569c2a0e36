/*
 * Draws a rank inside a view: ranks up to 3 draw a centred medal drawable, others draw text in a
 * band at the bottom, either the number or 未上榜 when the rank exceeds total. setRank stores both
 * values and invalidates; the shared paint's text size is set again on every number draw because
 * the unranked case shrinks it.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;

/**
 * 排名视图，用于我的排名的序号，1，2，3名显示勋章，其他显示数字。
 */
public class RankNoView extends View {

    private int total;
    private int rank = Integer.MAX_VALUE; // 默认一个无穷大的数值，表示无排名
    private Paint paint = new Paint();
    /**
     * Field initializers run after the super constructor, so getContext is already set here.
     */
    private int textSize = DensityUtils.dipToPx(getContext(), 14f);

    public RankNoView(Context context) {
        this(context, null);
    }

    public RankNoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(ColorUtils2.getColor(R.color.h));
        paint.setAntiAlias(true);
        // The same 14 dp as the textSize default, so paint and field agree until setTextSize is
        // called.
        paint.setTextSize(DensityUtils.dipToPx(getContext(), 14));
    }

    /**
     * 设置排名
     *
     * @param rank  我的排名
     * @param total 上榜名次上限
     */
    public void setRank(int rank, int total) {
        this.rank = rank;
        this.total = total;
        invalidate();
    }

    /**
     * size is in dp; the converted value is kept so drawNumber can restore it after drawing the
     * smaller unranked text.
     */
    public void setTextSize(int size) {
        textSize = DensityUtils.dipToPx(getContext(), size);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Ranks of 0 or below also take this branch, and medalResId gives them 0, so nothing is
        // drawn.
        if (rank <= 3) { // 有勋章的情况
            drawMedal(canvas);
        } else { // 无勋章的情况
            drawNumber(canvas);
        }
        canvas.restore();
    }

    /** 绘制勋章 */
    private void drawMedal(Canvas canvas) {
        int resId = medalResId(rank);
        if (resId > 0) {
            Drawable drawable = getResources().getDrawable(resId);

            int width = DensityUtils.dipToPx(getContext(), 18);
            int height = DensityUtils.dipToPx(getContext(), 30);
            // The medal is a fixed 18 by 30 dp; halving the spare space centres it, so a 60 px
            // wide view and a 36 px medal give x = 12.
            drawable.setBounds(0, 0, width, height);

            // 居中绘制
            int x = (getMeasuredWidth() - width) >> 1;
            int y = (getMeasuredHeight() - height) >> 1;
            canvas.translate(x, y);
            drawable.draw(canvas);
        }
    }

    /**
     * 绘制数字排名或未上榜文字
     */
    private void drawNumber(Canvas canvas) {
        // This save pairs with the restore at the end, nested inside the one onDraw holds.
        canvas.save();

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // 文字绘制区域的高度
        int canvasHeight;
        // Before setRank total is 0, so any rank above 3, including the default, draws as
        // unranked.
        if (rank > total) { // 未上榜
            paint.setTextSize(DensityUtils.dipToPx(getContext(), 8));
            canvasHeight = DensityUtils.dipToPx(getContext(), 14);
        } else {
            paint.setTextSize(textSize);
            canvasHeight = DensityUtils.dipToPx(getContext(), 22);
        }
        // Moves the origin to the top of a band canvasHeight tall at the bottom of the view.
        canvas.translate(0, height - canvasHeight);

        String content; // 显示内容

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text in the band: top is negative and bottom positive, so height 44, top -30
        // and bottom 8 give a baseline of (44 + 30 - 8) / 2 = 33.
        int baseline = (int) (canvasHeight - fm.top - fm.bottom) >> 1;

        if (rank <= total) {
            content = String.valueOf(rank);
        } else {
            // 未上榜
            content = "未上榜";
        }

        // Width 100 and text 40 wide give left 30.
        float left = (width - paint.measureText(content)) / 2.0F;
        // 可能字符串内容太长或者本 View 太小
        if (left < 0) left = 0;
        canvas.drawText(content, left, baseline, paint);

        canvas.restore();
    }

    private int medalResId(int rank) {
        int resId = 0;
        // Only 1, 2 and 3 map to a drawable; any other rank returns 0.
        switch (rank) {
            case 1:
                resId = R.drawable.lc;
                break;
            case 2:
                resId = R.drawable.ld;
                break;
            case 3:
                resId = R.drawable.le;
                break;
            default:
                break;
        }
        return resId;
    }
}
