/*
 * Sends plugin-framework quality events through MTAReport under one event name, each event
 * carrying a type code, plugin name, success flag, error code and extra text. Every public method
 * fixes the type code, turns any boolean into "1" or "0", and sends error code "0".
 */
package com.tencent.firevideo.modules.plugin;

import com.tencent.firevideo.common.base.logreport.MTAReport;

public class PluginReport {

    public static void reportInstall(String pluginName, boolean isSuccess, String extra) {
        reportQuality("1", pluginName, isSuccess ? "1" : "0", Integer.toString(0), extra);
    }

    public static void reportUpdate(String pluginName, boolean isSuccess, String extra) {
        reportQuality("2", pluginName, isSuccess ? "1" : "0", Integer.toString(0), extra);
    }

    public static void reportDownload(String pluginName, boolean isSuccess, String extra) {
        reportQuality("7", pluginName, isSuccess ? "1" : "0", Integer.toString(0), extra);
    }

    public static void reportLoadResult(String pluginName, boolean isSuccess) {
        reportQuality("3", pluginName, isSuccess ? "1" : "0", Integer.toString(0),"");
    }

    public static void reportPatch(String pluginName, boolean isSuccess, String extra) {
        reportQuality("6", pluginName, isSuccess ? "1" : "0", Integer.toString(0), extra);
    }

    /**
     * Download start and end share type "4" and differ only by status, "1" for start and "2" for
     * end; LoadingTip sends the end event only when the user cancels.
     */
    public static void reportDownloadStart(String pluginName) {
        reportQuality("4", pluginName, "1", Integer.toString(0),"");
    }

    public static void reportDownloadEnd(String pluginName) {
        reportQuality("4", pluginName, "2", Integer.toString(0),"");
    }

    /**
     * The plugin name goes into the extra field, and the name field is sent empty.
     */
    public static void reportLocalLoad(String pluginName) {
        reportQuality("5","",  "0", Integer.toString(0), pluginName);
    }


    /**
     * MTAReport receives the key/value pairs flattened into one array in key, value order.
     */
    private static void reportQuality(String type, String pluginName, String status, String code, String extra) {
        MTAReport.reportUserEvent("plugin_framework_quality", new String[]{"plugin_type", type,
                "plugin_name", pluginName,
                "plugin_succeed", status,
                "plugin_errorcode", code,
                "plugin_extra", extra});
    }
}
