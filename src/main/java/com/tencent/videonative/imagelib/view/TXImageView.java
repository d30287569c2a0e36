/*
 * A Fresco SimpleDraweeView subclass that adds only its two constructors and a nested enum of
 * image shapes, each bound to a fixed integer code.
 */
package com.tencent.videonative.imagelib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class TXImageView extends SimpleDraweeView {

    public TXImageView(Context context) {
        super(context);
    }

    public TXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Codes run from 0 to 3 in declaration order, so each one equals its constant's ordinal.
     */
    public enum TXImageShape {

        // 矩形
        Default(0),

        // 圆形
        Circle(1),

        // 圆角
        ROUND_CORNER(2),

        // 右边圆角
        ROUND_RIGHT(3),
        ;

        private final int code;

        TXImageShape(int code) {
            this.code = code;
        }
    }
}
