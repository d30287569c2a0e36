package com.tencent.qqlive.multimedia.tvkcommon.auth;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;

/**
 * The ids that come with the app's key; empty while no key has been accepted.
 */
public class TVKAppKeyManager {

    public static String getChannelId() {
        return TVKVersion.getPlayerChannelId();
    }
}
