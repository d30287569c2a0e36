package com.tencent.firevideo.imagelib.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.firevideo.imagelib.manager.ExposurePicturePlayManager;

/**
 * TXImageView whose animated picture (GIF or sharpp) plays only while the view is wholly on
 * screen; the list calls updatePlayState as it scrolls.
 */
public class ExposurePicturePlayTXImageView extends TXImageView {

    public ExposurePicturePlayTXImageView(Context context) {
        super(context);
    }

    public ExposurePicturePlayTXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the animation when the view is exposed and stops it when it is not.
     */
    public void updatePlayState() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        if (ExposurePicturePlayManager.isViewExposure(this)) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        } else if (animatable.isRunning()) {
            animatable.stop();
        }
    }
}
