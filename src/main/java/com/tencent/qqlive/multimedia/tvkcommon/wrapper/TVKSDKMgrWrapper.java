package com.tencent.qqlive.multimedia.tvkcommon.wrapper;

/**
 * Stand-in for the player SDK's app-key authorization (a vendor licence check, not rebuilt): it
 * keeps the key the app hands in and always refuses, so the SDK's calls that need an authorized
 * key report their "unauthorized" error.
 */
public class TVKSDKMgrWrapper {

    private static String sAppKey;

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static boolean isAuthorized_() {
        return false;
    }
}
