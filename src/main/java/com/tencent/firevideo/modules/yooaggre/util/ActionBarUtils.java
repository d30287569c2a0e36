/*
 * Returns true only when the action bar exists and its action carries a non-empty url, with the
 * url test delegated to ActionUtils.
 */
package com.tencent.firevideo.modules.yooaggre.util;

import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;

/**
 * 行为ActionBarInfo
 */

public class ActionBarUtils {

    public static boolean hasActionUrl(ActionBarInfo actionBarInfo) {
        return actionBarInfo != null && ActionUtils.hasUrl(actionBarInfo.action);
    }
}
