package com.tencent.firevideo.modules.view.tools;

import android.content.res.Resources;

/**
 * Paddings shared by the settings and personal-page item views, in px.
 */
public class ViewPaddings {
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static final int ITEM_PADDING = Math.round(16 * DENSITY);
    public static final int ITEM_START_PADDING = Math.round(16 * DENSITY);
    public static final int ITEM_END_PADDING = Math.round(12 * DENSITY);
    public static final int GALLERY_PADDING = Math.round(12 * DENSITY);
}
