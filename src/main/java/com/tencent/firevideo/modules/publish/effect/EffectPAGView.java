/*
 * A PAG view that starts playback when it is attached to a window and stops it when detached, so
 * it plays only while on screen; the isPlaying checks avoid restarting or stopping twice.
 */
package com.tencent.firevideo.modules.publish.effect;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.modules.pag.view.TxPAGView;

public class EffectPAGView extends TxPAGView {
    public EffectPAGView(Context context) {
        super(context);
    }

    public EffectPAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectPAGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isPlaying()){
            play();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isPlaying()){
            stop();
        }
    }
}
