/*
 * One cell of the sticker strip. It inflates a layout with an image view and a time text view,
 * shows an icon URL and a formatted time, and stores a uId that the list uses to match laid-out
 * views back to adapter items. setState starts a 120 ms animation only when the value changes:
 * state 1 grows and fades both views up, and any other value shrinks and fades them down. Each
 * animation writes absolute values along a fixed range rather than starting from the views'
 * current scale and alpha.
 */
package com.tencent.firevideo.modules.publish.sticker.stickerlist;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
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
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

public class StickerListItemView extends RelativeLayout {
    /**
     * Starts at 1, the selected look, so a first setState(1) does nothing and a first setState of
     * any other value plays the deselect animation.
     */
    private int state = 1;
    private TXImageView iconView;
    private DINAlternateBoldTextView timeView;
    private long uId;

    public StickerListItemView(Context context) {
        this(context, null);
    }

    public StickerListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.sticker_list_item, this);
        iconView = (TXImageView) findViewById(R.id.aiq);
        timeView = (DINAlternateBoldTextView) findViewById(R.id.ug);
    }

    public void setIcon(String url) {
        iconView.updateImageView(url, R.drawable.ob);
    }

    public void setTime(long time) {
        timeView.setText(TimeFormat.format(time));
    }

    public void setState(int state) {
        // Repeating the current state is ignored, so rebinding the same state does not replay an
        // animation.
        if (state != this.state) {
            this.state = state;
            if (state == 1) {
                playSelectAnimation();
            } else {
                playDeselectAnimation();
            }
        }
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    private void playSelectAnimation() {
        float start = 0.56f;
        float textScaleBegin = 0.75f;
        float alphaBegin = 0.5f;
        Interpolator textInterpolator = PathInterpolatorCompat.create(
                0.0f,
                0.0f,
                0.58f,
                1.0f
        );
        // A linear 0 to 1 animator. Inside the listener its progress is reshaped by the
        // cubic-bezier path with control points (0,0) and (0.58,1), an ease-out curve.
        ValueAnimator textValueAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        textValueAnimator.setInterpolator(new LinearInterpolator());
        textValueAnimator.setDuration(120);
        // The icon scales around the pivot point given by these dimension resources instead of its
        // centre.
        iconView.setPivotX(ResourceUtils.getDimensionPixelSize(R.dimen.ef));
        iconView.setPivotY(ResourceUtils.getDimensionPixelSize(R.dimen.ff));
        textValueAnimator.addUpdateListener((ValueAnimator animation) -> {
            float progress = (float) animation.getAnimatedValue();
            Logger.log("", "progress " + progress);
            // Select ranges: alpha goes from 0.5 to 1, text scale from 0.75 to 1, and icon scale
            // from 0.56 to 1. At an eased value of 0.5 that gives alpha 0.75, text scale 0.875 and
            // icon scale 0.78.
            timeView.setAlpha(alphaBegin + (1 - alphaBegin) * textInterpolator.getInterpolation(progress));
            timeView.setScaleX(textScaleBegin + (1 - textScaleBegin) * textInterpolator.getInterpolation(progress));
            timeView.setScaleY(textScaleBegin + (1 - textScaleBegin) * textInterpolator.getInterpolation(progress));
            iconView.setAlpha(alphaBegin + (1 - alphaBegin) * textInterpolator.getInterpolation(progress));
            iconView.setScaleX(start + (1 - start) * textInterpolator.getInterpolation(progress));
            iconView.setScaleY(start + (1 - start) * textInterpolator.getInterpolation(progress));
        });
        textValueAnimator.start();
    }

    private void playDeselectAnimation() {
        float start = 0.56f;
        float textScaleEnd = 0.75f;
        float alphaEnd = 0.56f;
        Interpolator textInterpolator = PathInterpolatorCompat.create(
                0.0f,
                0.0f,
                0.58f,
                1.0f
        );
        ValueAnimator textValueAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        textValueAnimator.setInterpolator(new LinearInterpolator());
        textValueAnimator.setDuration(120);
        iconView.setPivotX(ResourceUtils.getDimensionPixelSize(R.dimen.ef));
        iconView.setPivotY(ResourceUtils.getDimensionPixelSize(R.dimen.ff));
        textValueAnimator.addUpdateListener((ValueAnimator animation) -> {
            float progress = (float) animation.getAnimatedValue();
            Logger.log("", "progress " + progress);
            // Deselect ranges start at 1: alpha falls to 0.56, text scale to 0.75 and icon scale
            // to 0.56. At an eased value of 0.5 the icon is at 0.78.
            timeView.setAlpha(1 + (alphaEnd - 1) * textInterpolator.getInterpolation(progress));
            timeView.setScaleX(1 + (textScaleEnd - 1) * textInterpolator.getInterpolation(progress));
            timeView.setScaleY(1 + (textScaleEnd - 1) * textInterpolator.getInterpolation(progress));
            iconView.setAlpha(1 + (alphaEnd - 1) * textInterpolator.getInterpolation(progress));
            iconView.setScaleX(1 + (start - 1) * textInterpolator.getInterpolation(progress));
            iconView.setScaleY(1 + (start - 1) * textInterpolator.getInterpolation(progress));
        });
        textValueAnimator.start();
    }
}
