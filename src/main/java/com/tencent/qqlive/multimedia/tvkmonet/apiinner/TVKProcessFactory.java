/*
 * Creates the internal player process only when the enable_monet_process config flag is on.
 */
package com.tencent.qqlive.multimedia.tvkmonet.apiinner;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkmonet.TVKPlayerProcess;

public class TVKProcessFactory {

    public static ITVKPlayerProcessInner createMonetProcess(Context context) {
        if (TVKMediaPlayerConfig.PlayerConfig.enable_monet_process.getValue()) {
            return new TVKPlayerProcess(context);
        }
        // Callers must handle null here, because it means the config has turned the feature off.
        return null;
    }
}
