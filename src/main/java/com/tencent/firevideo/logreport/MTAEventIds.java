/*
 * Collects the string constants for report event names and keys. Code refers to them by constant,
 * so changing a value changes the text that every user of that constant sends.
 */
package com.tencent.firevideo.logreport;

public class MTAEventIds {

    public static final String BOSS_CMD_LOOP = "boss_cmd_loop";

    public static final String APP_LAUNCH_URL_REPORT = "app_launch_url_report";
    public static final String NO_SUPPORT_ONA_VIEW_EXP = "no_support_ona_view_exp";
    /**
     * ONA View 创建失败
     */
    public static final String ONA_VIEW_CREATE_FAILED = "onaview_create_failed";
    /**
     * PV统计
     */
    public static final String PAGE_VISIT = "page_visit";
    /**
     * Unlike the upper-case constants above, these lower-case names match their own values letter
     * for letter.
     */
    public static final String err_code = "err_code";
    public static final String err_msg = "err_msg";
    public static final String push_guid_error = "push_guid_error";
    public static final String YOO_UPDATE_INSTALL_YOO_APK = "yoo_update_install_yoo_apk";
    public static final String DEBUG_LOG = "debug_log";
    public static final String SEARCH = "search";
    public static final String STACK_TRACE = "stack_trace";

    public static final String webapp_zip_fetch_request = "webapp_zip_fetch_request";
    public static final String webapp_zip_md5_fail = "webapp_zip_md5_fail";
    public static final String webapp_zip_verify_fail = "webapp_zip_verify_fail";
    public static final String webapp_zip_uncompress_verify_fail = "webapp_zip_uncompress_verify_fail";

    // timeout_exception log key
    public final static String timeout_exception_report = "timeout_exception_report";

}
