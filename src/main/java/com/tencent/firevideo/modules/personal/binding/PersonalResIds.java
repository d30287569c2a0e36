package com.tencent.firevideo.modules.personal.binding;

import android.graphics.Color;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

/**
 * These values are resolved once at class initialization from the resources below and are not read
 * again.
 */
public class PersonalResIds {

    public static final int TOPIC_TITLE_BAR_HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.kk);

    public static final int HEADER_BG_COLOR_COLLAPSED = MiscUtils.getColorSafe(R.color.g5);
    public static final int HEADER_BG_COLOR_EXPANDED = MiscUtils.getColorSafe(R.color.h7);

    // Title bar of a collapsing header page: its height, and its background while expanded over
    // the header (see-through) and once collapsed (white, under dark status-bar icons).
    public static final int TITLE_BAR_HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.fi);
    public static final int TITLE_BG_COLOR_EXPANDED = Color.TRANSPARENT;
    public static final int TITLE_BG_COLOR_COLLAPSED = Color.WHITE;
}
