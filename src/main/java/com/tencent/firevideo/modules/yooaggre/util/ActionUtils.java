/*
 * Tells whether an action exists and has a url; a null url and an empty url both count as no url.
 */
package com.tencent.firevideo.modules.yooaggre.util;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.Action;

/**
 * 行为动作信息Action
 */

public class ActionUtils {
    public static boolean hasUrl(Action action) {
        return action != null && !TextUtils.isEmpty(action.url);
    }
}
