/*
 * A SeekBar whose thumb drawable can be read back: setThumb keeps the last drawable given before
 * passing it on to DecorateSeekBar, and getCurrentThumb returns it, or null if none was set.
 */
package com.tencent.videonative.vncomponent.video.subview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AnimationSeekBar extends DecorateSeekBar {

    private Drawable thumb2;

    public AnimationSeekBar(Context context) {
        super(context);
    }

    public AnimationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        thumb2 = thumb;
        super.setThumb(thumb);
    }

    public Drawable getCurrentThumb() {
        return thumb2;
    }
}
