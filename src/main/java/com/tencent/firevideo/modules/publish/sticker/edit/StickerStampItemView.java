/*
 * One cell of the sticker strip. It shows an icon and a formatted time, holds a stamp the strip
 * uses to match cells to stickers, and animates between selected and unselected looks when its
 * state changes.
 */
package com.tencent.firevideo.modules.publish.sticker.edit;

import com.tencent.firevideo.library.time.TimeFormat;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

public class StickerStampItemView extends RelativeLayout {
    private TXImageView icon;
    private DINAlternateBoldTextView timeText;

    /**
     * Starts at 1, the selected state, so a first setState(1) runs no animation.
     */
    private int state = 1;

    /**
     * StickerStampRecyclerView compares this with a sticker's UId to find which child shows which
     * sticker.
     */
    private long stamp;

    public StickerStampItemView(Context context) {
        this(context, null);
    }

    public StickerStampItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerStampItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.sticker_stamp_item, this);
        icon = (TXImageView) findViewById(R.id.air);
        timeText = (DINAlternateBoldTextView) findViewById(R.id.ais);
    }

    public void setIcon(String icon_url) {
        icon.updateImageView(icon_url, R.drawable.ob);
    }

    public void setTime(long time) {
        timeText.setText(TimeFormat.format(time));
    }

    /**
     * 设置状态，用于动画执行
     */
    public void setState(int state) {
        // Only a real change animates. Any value other than 1 counts as unselected.
        if (state != this.state) {
            this.state = state;
            if (state == 1) {
                animateToSelected();
            } else {
                animateToUnselected();
            }
        }
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    private void animateToSelected() {
        // An ease-out curve from a cubic Bezier. Progress itself is linear over 120 ms, and this
        // curve shapes only the icon.
        Interpolator TIME_Accel = PathInterpolatorCompat.create(0f, 0f, .58f, 1f);
        ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(120);
        animator.addUpdateListener(animation -> {
            final float progress = (float) animation.getAnimatedValue();
            LogUtils.d("anim001", "progress " + progress);
            // The time text fades from 1 to 0 while the icon rises from alpha 0.5 and scale 0.56
            // to 1. At linear progress 0.5 the text alpha is 0.5.
            timeText.setAlpha(1f + (0f - 1f) * progress);
            icon.setAlpha(0.5f + (1f - 0.5f) * TIME_Accel.getInterpolation(progress));
            icon.setScaleX(0.56f + (1f - 0.56f) * TIME_Accel.getInterpolation(progress));
            icon.setScaleY(0.56f + (1f - 0.56f) * TIME_Accel.getInterpolation(progress));
        });
        animator.start();
    }

    private void animateToUnselected() {
        Interpolator TIME_Accel = PathInterpolatorCompat.create(0f, 0f, .58f, 1f);
        ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(120);
        animator.addUpdateListener(animation -> {
            final float progress = (float) animation.getAnimatedValue();
            LogUtils.d("anim000", "progress " + progress);
            // The reverse: the text fades in from 0 to 1 while icon alpha and scale shrink from 1
            // to 0.56.
            timeText.setAlpha(0f + (1f - 0f) * progress);
            icon.setAlpha(1f + (0.56f - 1f) * TIME_Accel.getInterpolation(progress));
            icon.setScaleX(1f + (0.56f - 1f) * TIME_Accel.getInterpolation(progress));
            icon.setScaleY(1f + (0.56f - 1f) * TIME_Accel.getInterpolation(progress));
        });
        animator.start();
    }

}
