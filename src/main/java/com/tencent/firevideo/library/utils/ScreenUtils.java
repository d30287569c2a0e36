package com.tencent.firevideo.library.utils;

import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * The screen's size, for views laid out against it before they are measured.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return DisplayUtils.getWidthPixels(FireApplication.getAppContext());
    }
}
