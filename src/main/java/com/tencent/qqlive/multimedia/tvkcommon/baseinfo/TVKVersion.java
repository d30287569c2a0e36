package com.tencent.qqlive.multimedia.tvkcommon.baseinfo;

/**
 * The player library's version and the ids that go with the app's key (platform, sdtfrom, channel
 * id). The ids stay empty while no key has been accepted.
 */
public class TVKVersion {

    private static final String PLAYER_VERSION = "V7.1.000.4036";

    private static String sPlatform = "";
    private static String sSdtfrom = "";
    private static String sPlayerChannelId = "";

    public static String getPlayerVersion() {
        return PLAYER_VERSION;
    }

    public static String getPlatform() {
        return sPlatform;
    }

    public static String getSdtfrom() {
        return sSdtfrom;
    }

    public static String getPlayerChannelId() {
        return sPlayerChannelId;
    }
}
