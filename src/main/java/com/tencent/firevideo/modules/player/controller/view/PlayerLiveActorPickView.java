/*
 * Draws a live actor's pick count as a badge along the bottom of the view. A circle as wide as the
 * view is clipped to a strip badgeHeight tall at the bottom edge, and the count, formatted by
 * StringFormatUtils.formatCountWithWan, is centred in that strip. setPickCount and addPickCount
 * change the stored count and invalidate, so the next draw shows the new value.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;

/**
 * Description: 播放页直播头像点赞数
 */
public class PlayerLiveActorPickView extends View {

    private final Paint circlePaint = new Paint();
    private final Paint textPaint = new Paint();
    private PaintFlagsDrawFilter drawFilter;
    private int badgeHeight;
    private float textTop;
    private float textBottom;
    private long pickCount;
    private Rect clipRect = new Rect();

    public PlayerLiveActorPickView(Context context) {
        this(context, null);
    }

    public PlayerLiveActorPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLiveActorPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Applied in draw so the clipped circle and the text get anti-aliasing and bitmap
        // filtering added.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        circlePaint.setColor(getResources().getColor(R.color.e));

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.dipToPx(getContext(), 8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        badgeHeight = DensityUtils.dipToPx(getContext(), 14);
        textTop = fontMetrics.top;
        textBottom = fontMetrics.bottom;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The save and its matching restore keep this clip and draw filter from affecting anything
        // drawn after this view.
        canvas.save();
        canvas.setDrawFilter(drawFilter);

        int drawWidth = canvas.getWidth();
        int drawHeight = canvas.getHeight();
        clipRect.left = 0;
        clipRect.right = drawWidth;
        clipRect.top = drawHeight - badgeHeight;
        clipRect.bottom = drawHeight;
        canvas.clipRect(clipRect);
        // Only the part of the circle inside the bottom strip is visible, which gives the badge a
        // rounded lower edge.
        canvas.drawCircle(drawWidth / 2, drawHeight / 2, drawWidth / 2, circlePaint);
        // This baseline centres the text in the strip: the strip centre minus the midpoint of the
        // font's top and bottom. For example, height 100, badgeHeight 14, top -10 and bottom 3
        // give 100 - 7 + 5 - 1.5 = 96.5, which is cast to 96.
        int textY = (int) (drawHeight - badgeHeight / 2 - (textTop / 2) - (textBottom / 2));
        String formattedCount = StringFormatUtils.formatCountWithWan(pickCount);
        canvas.drawText(formattedCount, drawWidth / 2, textY, textPaint);

        canvas.restore();
    }

    public void setPickCount(long pickCount) {
        // Negative counts are stored as 0.
        this.pickCount = pickCount <= 0 ? 0 : pickCount;
        invalidate();
    }

    public void addPickCount(int addCount) {
        pickCount += addCount;
        invalidate();
    }
}
