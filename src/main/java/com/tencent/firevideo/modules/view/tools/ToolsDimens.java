package com.tencent.firevideo.modules.view.tools;

import android.content.res.Resources;

/**
 * Sizes shared by the debug tool items, in px.
 */
public class ToolsDimens {
    public static final int HORIZONTAL_PADDING =
            Math.round(15 * Resources.getSystem().getDisplayMetrics().density);
}
