/*
 * Builds a set of identity fields for reports: device ids, carrier codes, app and player versions,
 * account and guid, OS version and the current time. It is static and keeps no state; every value
 * is read afresh through TVKVcSystemInfo, TVKVersion and TVKCommParams, using the application
 * context held by TVKCommParams.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.os.Build;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKProperties;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;

public class TVKCommonReport
{
    /**
     * Sent as devtype, a fixed 2 on every call.
     */
    private static final int ANDROID_PHONE_APP = 2;

    /**
     * 获取公共信息
     *
     * @return 公共信息
     */
    public static TVKProperties getRequiredReportValue()
    {

        // A new TVKProperties on each call, so callers can add their own fields without touching
        // another caller's set.
        final TVKProperties properties = new TVKProperties();

        // 设备信息
        // b1: imei, 设备id
        properties.put("imei",
                TVKVcSystemInfo
                        .getDeviceIMEI(TVKCommParams.getApplicationContext()));
        // b2: imsi, 运营商id
        properties.put("imsi",
                TVKVcSystemInfo
                        .getDeviceIMSI(TVKCommParams.getApplicationContext()));
        // b3: mac地址
        properties.put("mac",
                TVKVcSystemInfo
                        .getDeviceMacAddr(TVKCommParams.getApplicationContext()));
        // b4: 运营商信息（前3位）mcc, 运营商信息（后2位或者3位）mnc
        properties.put("mcc", String.valueOf(
                TVKVcSystemInfo.getMCC(TVKCommParams.getApplicationContext())));
        // MCC and MNC are stored as strings via String.valueOf, while devtype and os_ver_int go in
        // as ints.
        properties.put("mnc", String.valueOf(
                TVKVcSystemInfo.getMNC(TVKCommParams.getApplicationContext())));

        // 应用信息
        // c1: app_ver, 应用版本号
        properties.put("app_ver",
                TVKVcSystemInfo.getAppVersionName(TVKCommParams
                        .getApplicationContext()));
        // c2: play_ver, 播放器版本号
        properties.put("play_ver",
                TVKVersion.getPlayerVersion());
        // c3: devid, 设备id
        properties.put("devid",
                TVKVcSystemInfo
                        .getDeviceID(TVKCommParams.getApplicationContext()));
        // c4: biz_type, 业务类型（播放器渠道id）
        properties.put("biz_type",
                TVKVersion.getPlayerChannelId());
        // c5: qq, 账号id(登陆账号)
        properties.put("qq", TVKCommParams.getQQ());
        // c7: devtype, 来源类型，手机，ipad还是其他
        properties.put("devtype", ANDROID_PHONE_APP);

        // 系统信息
        // d1: os_ver, 终端的操作系统版本号(4.4, 5.0)
        properties.put("os_ver", TVKVcSystemInfo.getOsVersion());
        // d2: os_ver_int, 安卓版本号（java存储）(21, 22)
        properties.put("os_ver_int",
                android.os.Build.VERSION.SDK_INT);
        // current_time, 当前时间, ms
        properties.put("current_time", System.currentTimeMillis());

        // guid
        properties.put("guid", TVKCommParams.getStaGuid());

        // 应用包名
        properties.put("app_package", TVKVcSystemInfo.getPackageName());

        // current_time is System.currentTimeMillis at build time, so a set that is reused later
        // carries its creation time, not its send time.
        return properties;
    }
}
