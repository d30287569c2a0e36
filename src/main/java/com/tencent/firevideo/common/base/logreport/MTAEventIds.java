/*
 * Collects string constants used as event names for analytics reporting, grouped by feature:
 * search and clipboard, debug and stack logging, page visits, protocol results, view creation,
 * update installs, webapp zip fetching and checks, video publishing and push errors. Every value
 * is lowercase with underscores.
 */
package com.tencent.firevideo.common.base.logreport;

/**
 * Tencent MTA 常量数据
 */
public class MTAEventIds {


    public static final String SEARCH         = "search";           // 搜索事件
    public static final String CLIPBOARD      = "clipboard";        // 剪切板复制事件
    public static final String DEBUG_LOG      = "debug_log";        // 错误调试日志
    public static final String STACK_TRACE    = "stack_trace";      // 堆栈信息
    public static final String PAGE_VISIT     = "page_visit";       // 页面访问次数
    public static final String BOSS_CMD_LOOP  = "boss_cmd_loop";    // BOSS协议返回结果

    public static final String ONA_VIEW_CREATE_FAILED = "onaview_create_failed";  // onaview生成失败返回结果


    public static final String YOO_UPDATE_INSTALL_YOO_APK = "yoo_update_install_yoo_apk";  // YOO更新安装APK

    /**
     * The four constants in this group cover one zip from the download request through the
     * checksum, the post-unzip verification and the md5 check.
     */
    public static final String webapp_zip_fetch_request = "webapp_zip_fetch_request";  // webapp zip下载请求数
    public static final String webapp_zip_verify_fail = "webapp_zip_verify_fail"; // webapp  zip校验失败
    public static final String webapp_zip_uncompress_verify_fail = "webapp_zip_uncompress_verify_fail"; // 解压校验失败
    public static final String webapp_zip_md5_fail = "webapp_zip_md5_fail"; // 文件md5校验失败


    public static final String VIDEO_PUBLISH_EVENT = "video_publish_event"; // 视频录制发布事件

    public static final String NO_SUPPORT_ONA_VIEW_EXP = "no_support_ona_view_exp";

    /**
     * These names are lowercase like their values, unlike the uppercase constants above. Each
     * value equals its constant's name exactly.
     */
    public static final String push_guid_error = "push_guid_error";
    public static final String err_code = "err_code";
    public static final String err_msg = "err_msg";
    public static final String timeout_exception_report = "timeout_exception_report";   // 超时异常上报
}
