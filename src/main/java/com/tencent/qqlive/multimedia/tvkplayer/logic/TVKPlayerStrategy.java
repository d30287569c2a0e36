package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;

/**
 * Which decoding the player may use on this device.
 */
public class TVKPlayerStrategy {

    /**
     * Hardware decoding (MediaCodec) needs API 16 and the is_use_mediacodec setting.
     */
    public static boolean isEnabledHWDec(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue();
    }
}
