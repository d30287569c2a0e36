package com.tencent.firevideo.modules.publish.ui.music.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a list row inflates its own layout into.
 */
public class BaseItemView extends FrameLayout {
    public BaseItemView(Context context) {
        super(context);
    }
}
