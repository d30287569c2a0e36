package com.tencent.qqlive.multimedia.tvkcommon.baseinfo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Values every part of the player library shares: the app's context, the device guid, the QQ
 * account, the report values the app adds, and the free-flow (upc) parameters.
 */
public class TVKCommParams {

    private static Context sApplicationContext;
    private static String sStaGuid = "";
    private static String sQQ = "";
    private static int sConfid;
    private static Map<String, String> sReportInfoMap;

    /**
     * The upc string as the app set it, and its parameters (key=value pairs joined by '&').
     */
    public static String mOriginalUpc = "";
    public static Map<String, String> mFreeNetFlowRequestMap;

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void setApplicationContext(Context context) {
        sApplicationContext = context == null ? null : context.getApplicationContext();
    }

    public static String getStaGuid() {
        return sStaGuid;
    }

    /**
     * fromApp tells whether the app or the config server set the guid; both replace it.
     */
    public static void setStaGuid(String guid, boolean fromApp) {
        sStaGuid = guid == null ? "" : guid;
    }

    public static String getQQ() {
        return sQQ;
    }

    public static void setQQ(String qq) {
        sQQ = qq == null ? "" : qq;
    }

    public static int getConfid() {
        return sConfid;
    }

    public static Map<String, String> getReportInfoMap() {
        return sReportInfoMap;
    }

    public static void setReportInfoMap(Map<String, String> reportInfoMap) {
        sReportInfoMap = reportInfoMap;
    }

    /**
     * An empty upc clears the free-flow parameters.
     */
    public static void setUpc(String upc) {
        mOriginalUpc = upc == null ? "" : upc;
        if (mOriginalUpc.isEmpty()) {
            mFreeNetFlowRequestMap = null;
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : mOriginalUpc.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        mFreeNetFlowRequestMap = map;
    }
}
