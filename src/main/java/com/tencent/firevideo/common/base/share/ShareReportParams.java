/*
 * Builds the parameter map for a share report from a share type string plus a page's report
 * parameters. buildReportParamsByType turns a numeric platform code into one of the type strings
 * and delegates to buildReportParams. buildReportParams copies page parameters first and then adds
 * share_type.
 */
package com.tencent.firevideo.common.base.share;

import android.support.annotation.Nullable;

import com.tencent.firevideo.common.utils.ShareUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.protocol.qqfire_jce.PageReportData;

import java.util.HashMap;
import java.util.Map;

public class ShareReportParams {

    public static String TYPE_NORMAL = "normal";
    public static String TYPE_QQ = "qq";
    public static String TYPE_QZONE = "qzone";
    public static String TYPE_WECHAT = "wechat";
    public static String TYPE_WECHAT_MOMENTS = "wechat_moments";
    public static String TYPE_WEIBO = "weibo";

    public static Map<String, String> buildReportParams(String shareType,
                                                        @Nullable PageReportData reportData) {
        // A new map is filled on each call, so changing the result does not change
        // reportData.pageParams.
        HashMap<String, String> ret = new HashMap<>(4);
        Map shareTypeParams = ShareUtils.mapOf("share_type", shareType);
        Map pageParams = (null == reportData) ? null : reportData.pageParams;
        // Page parameters go in first, so a page key named share_type is overwritten by the next
        // line.
        NullSafe.ifPresent(pageParams, ParamsPutConsumer.of(ret));
        NullSafe.ifPresent(shareTypeParams, ParamsMergeConsumer.of(ret));
        return ret;
    }


    /**
     * Codes 101 to 105 choose a specific type and any other code keeps TYPE_NORMAL; for example,
     * 103 gives share_type "qq".
     */
    public static Map<String, String> buildReportParamsByType(int type , @Nullable PageReportData reportData){
        String shareType = TYPE_NORMAL;
        switch (type) {
            case 101:
                shareType = ShareReportParams.TYPE_WECHAT;
                break;
            case 102:
                shareType = ShareReportParams.TYPE_WECHAT_MOMENTS;
                break;
            case 103:
                shareType = ShareReportParams.TYPE_QQ;
                break;
            case 104:
                shareType = ShareReportParams.TYPE_QZONE;
                break;
            case 105:
                shareType = ShareReportParams.TYPE_WEIBO;
                break;
        }
        return buildReportParams(shareType,reportData);
    }
}
