/*
 * ImageView subclass whose three constructors forward to ImageView and whose draw override only
 * calls the superclass, so it draws exactly like an ImageView. The SuppressLint annotation
 * silences the lint check about extending the platform ImageView instead of its AppCompat
 * counterpart.
 */
package com.tencent.firevideo.modules.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class UserTagImageView extends ImageView {
    public UserTagImageView(Context context) {
        super(context);
    }

    public UserTagImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTagImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
