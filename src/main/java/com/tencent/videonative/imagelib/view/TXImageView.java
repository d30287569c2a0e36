package com.tencent.videonative.imagelib.view;

import com.facebook.drawee.view.SimpleDraweeView;

public class TXImageView extends SimpleDraweeView {

    /**
     * Each shape carries a fixed int code, 0 to 3, in declaration order.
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
