/*
 * Builds and sends two kinds of CGI request telemetry: a duration event named boss_cgi_duration
 * and an exception event named boss_cgi_exception. Each entry point fills the property set from
 * TVKCommonReport.getRequiredReportValue() with per-request fields. It then hands that set to
 * TVKSendReport.trackCustomKVEvent, using the application context from TVKCommParams. All
 * exception overloads funnel into one private reportException, which trims and sends. There the
 * error code comes either from an HTTP status or from TVKErrorCodeUtil mapping a throwable. Any
 * Throwable raised while building or sending is caught and logged as a warning, so callers never
 * see a reporting failure.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http.VolleyError;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKErrorCodeUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;

/**
 * http cgi上报接口
 */
public class TVKHttpReporter
{

    /**
     * Module identifiers written to the module_id field; callers pass one of these to tag which
     * request a report describes.
     */
    public static final int Module_GET_VINFO              = 230;

    public static final int Module_GET_VINFO_WITHOUT_LOGIN = 231;

    public static final int Module_LIVE_INFO = 10012;

    public static final int Module_GET_UPDATE_INFO = 10013;

    public static final int Module_Assembly_Download_Task = 10014;

    private static final String TAG = "TVKHttpReporter[TVKHttpReporter.java]";

    public static void reportDuration(Context ctx, int module_id,
                                       String req_url, int conn_time, int req_duration, int retry_times,
                                       int ret_code, String ckey)
    {
        try
        {

            // A null or empty URL is replaced by a fixed placeholder text so the field is never
            // blank. A URL longer than 1002 characters is cut to its first 1000, so a
            // 1500-character URL is sent as 1000 characters, while one of 1001 or 1002 characters
            // is sent whole.
            if (TextUtils.isEmpty(req_url))
            {
                req_url = "android exception  msg is null";
            }
            else if (req_url.length() > 1002)
            {
                req_url = req_url.substring(0, 1000);
            }
            // Starts from the common required fields and adds the request-specific values on top;
            // the shorter overload supplies null for ckey.
            TVKProperties kv = TVKCommonReport.getRequiredReportValue();
            kv.put("module_id", module_id);
            kv.put("conn_time", conn_time);
            kv.put("req_duration", req_duration);
            kv.put("req_url", req_url);
            kv.put("retry_times", retry_times);
            kv.put("ret_code", ret_code);
            kv.put("ckey", ckey);
            TVKSendReport.trackCustomKVEvent(
                    TVKCommParams.getApplicationContext(),
                    "boss_cgi_duration", kv.getProperties());
        } catch (Throwable e)
        {
            TVKLogUtil.w(TAG, "reportDuration(), " + e.toString());
        }
    }

    /**
     * Same duration report for callers that have no ckey; it delegates with null.
     */
    public static void reportDuration(Context ctx, int module_id,
                                      String req_url, int conn_time, int req_duration, int retry_times,
                                      int ret_code)
    {
        reportDuration(ctx, module_id, req_url, conn_time, req_duration,
                retry_times, ret_code, null);
    }

    /**
     * Common sink for all exception reports: it trims exception_desc with the same placeholder and
     * 1000-character rules as the duration URL, then sends boss_cgi_exception.
     */
    private static void reportException(Context ctx, int module_id,
                                        int err_code, String req_url, String exception_desc,
                                        Throwable ex, boolean override, String ckey, int retry_times)
    {
        try
        {
            if (TextUtils.isEmpty(exception_desc))
            {
                exception_desc = "android exception  msg is null";
            }
            else if (exception_desc.length() > 1002)
            {
                exception_desc = exception_desc.substring(0, 1000);
            }

            TVKProperties kv = TVKCommonReport.getRequiredReportValue();
            kv.put("module_id", module_id);
            kv.put("err_code", err_code);
            kv.put("req_url", req_url);
            kv.put("exception_desc", exception_desc);
            kv.put("ckey", ckey);
            kv.put("retry_times", retry_times);
            TVKSendReport.trackCustomKVEvent(
                    TVKCommParams.getApplicationContext(),
                    "boss_cgi_exception", kv.getProperties());
        } catch (Throwable e)
        {
            TVKLogUtil.w(TAG, "reportException(), " + e.toString());
        }
    }

    public static void reportException(int module_id, String req_url, Throwable ex, boolean override, int retry_times)
    {
        // The error code comes from the throwable and the description from its toString. A null
        // throwable gives an empty description, which the sink then replaces with the placeholder
        // text.
        reportException(null, module_id, TVKErrorCodeUtil.getErrCodeByThrowable(ex),
                req_url, ex == null ? "" : ex.toString(), ex, override, null, retry_times);
    }

    /**
     * Private twin of the public overload that also carries a ckey; used for Volley errors that
     * have no HTTP response.
     */
    private static void reportException(int module_id, String req_url, Throwable ex, boolean override, String ckey, int retry_times)
    {
        reportException(null, module_id, TVKErrorCodeUtil.getErrCodeByThrowable(ex),
                req_url, ex == null ? "" : ex.toString(), ex, override, ckey, retry_times);
    }

    public static void reportVolleyException(int module_id, String req_url,
                                             VolleyError error, String ckey, int retry_times)
    {
        // A null error produces no report at all.
        if (null != error)
        {
            if (null != error.networkResponse)
            {
                // When the server answered, its HTTP status becomes err_code and the description
                // is null, so the placeholder is sent; e.g. a 404 response reports err_code 404.
                reportException(TVKCommParams.getApplicationContext(), module_id,
                        error.networkResponse.statusCode,
                        req_url, null, null, true, ckey, retry_times);
            }
            else
            {
                // Without a response, the underlying cause is mapped to an error code instead.
                reportException(module_id, req_url, error.getCause(), true, ckey, retry_times);
            }
        }
    }
}
