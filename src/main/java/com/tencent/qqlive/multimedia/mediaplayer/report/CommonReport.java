/*
 * Gathers the fields shared by player reports into a new ReportProperties. These are device
 * identifiers and network codes read through VcSystemInfo for the application context, app and
 * player versions, channel id, account ids, guid, package name, extra info, and the OS version as
 * both text and SDK integer.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.os.Build;

import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.ReportProperties;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;

public class CommonReport {
	private static final int ANDROID_PHONE_APP = 2;

	public static ReportProperties getRequiredReportValue(){
		ReportProperties requiredReportValue = new ReportProperties();
		
		requiredReportValue.put("imei", VcSystemInfo.getDeviceIMEI(TencentVideo.getApplicationContext()));
		requiredReportValue.put("imsi", VcSystemInfo.getDeviceIMSI(TencentVideo.getApplicationContext()));
		requiredReportValue.put("mac", VcSystemInfo.getDeviceMacAddr(TencentVideo.getApplicationContext()));
		// mcc and mnc are stored as strings through String.valueOf, while devtype and os_ver_int
		// are stored as ints.
		requiredReportValue.put("mcc", String.valueOf(VcSystemInfo.getMCC(TencentVideo.getApplicationContext())));
		requiredReportValue.put("mnc", String.valueOf(VcSystemInfo.getMNC(TencentVideo.getApplicationContext())));
		requiredReportValue.put("app_ver", VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
		requiredReportValue.put("play_ver", PlayerStrategy.getPlayerVersion());
		requiredReportValue.put("devid", VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
		requiredReportValue.put("biz_type", PlayerStrategy.getPlayerChannelId());
		requiredReportValue.put("qq", TencentVideo.getQQ());
		requiredReportValue.put("openid", TencentVideo.getWxOpenID());
		
		requiredReportValue.put("devtype", ANDROID_PHONE_APP);
		requiredReportValue.put("os_ver", VcSystemInfo.getOsVersion());
		requiredReportValue.put("os_ver_int", Build.VERSION.SDK_INT);
		// Each call builds a fresh object, so current_time is the wall-clock time in milliseconds
		// at the moment of the call.
		requiredReportValue.put("current_time", System.currentTimeMillis());
		requiredReportValue.put("guid", TencentVideo.getStaGuid());
		requiredReportValue.put("extraInfo", TencentVideo.getExtraInfo());
		requiredReportValue.put("app_package", TencentVideo.getPackageName());
		
		return requiredReportValue;
	}
}
