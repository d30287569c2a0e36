package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

/**
 * Checks of the player's open parameters.
 */
public class TVKPlayerUtils {

    /**
     * A video can be asked for with a context and video info that names its vid.
     */
    public static boolean isValidForInParam(Context context, TVKPlayerVideoInfo videoInfo) {
        return context != null && videoInfo != null && !TextUtils.isEmpty(videoInfo.getVid());
    }
}
