package com.tencent.firevideo.common.base.share.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer under the share preview that holds the poster page while it renders, so the page can
 * be drawn into the poster bitmap.
 */
public class FakeLayout extends FrameLayout {

    public FakeLayout(Context context) {
        super(context);
    }

    public FakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
