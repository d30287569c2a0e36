package com.tencent.qqlive.multimedia.tvkcommon.utils;

import com.tencent.odk.player.StatSpecifyReportedInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;

/**
 * The player's own report identity that goes with every ODK event.
 */
public class TVKMtaOptions {

    public static StatSpecifyReportedInfo getMtaSpecifInfo() {
        StatSpecifyReportedInfo info = new StatSpecifyReportedInfo();
        info.setAppKey(TVKVersion.getPlayerChannelId());
        info.setVersion(TVKVersion.getPlayerVersion());
        return info;
    }
}
