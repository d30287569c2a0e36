/*
 * Holds the common fields of operation logs. Login ids, the device id, version, guid, network and
 * channel are read fresh on each getter call. Screen size, IMEI and IMSI are cached in static
 * fields the first time they are read. Each instance records its creation time in milliseconds.
 */
package com.tencent.firevideo.logreport;

import com.tencent.firevideo.component.login.GuidManager;
import com.tencent.firevideo.component.login.LoginInfo;
import com.tencent.firevideo.config.ChannelManager;
import com.tencent.firevideo.utils.AppVersionUtils;
import com.tencent.firevideo.utils.DeviceInfoUtils;
import com.tencent.qqlive.utils.AppContext;

public class CommonOpLog {
    protected static final long iAppid = 10059L;
    private static final int iPlatform = 1;//安卓平台

    protected static String sIMEI = null;//IMEI
    protected static String sIMSI = null;//IMSI
    protected static String sScreen = null;//移动设备分辨率

    /**
     * Set once in the constructor, so it marks when the log object was built, not when it is sent.
     */
    protected long iTimeStamp;// 时间戳

    public CommonOpLog() {
        iTimeStamp = System.currentTimeMillis();
    }

    public static long getiAppid() {
        return iAppid;
    }


    public static int getiPlatform() {
        return iPlatform;
    }

    public String getiQQ() {
        return LoginInfo.getInstance().getQQUin();
    }


    public String getiWx_openid() {
        return LoginInfo.getInstance().getWxOpenId();
    }


    public String getomgid() {
        return DeviceInfoUtils.getOmgId();
    }


    public String getvuid() {
        return LoginInfo.getInstance().getVuid();
    }

    public static String getav() {
        return AppVersionUtils.getVersionName();
    }


    public String getsGuid() {
        return GuidManager.getInstance().getGuid();
    }


    public static String getiNet() {
        return ReportHelper.getNetworkDesc(AppContext.getContext());
    }


    public static String getiChannelId() {
        return ChannelManager.getInstance().getChannelId();
    }


    public static String getsOs() {
        return "Android";
    }


    public static String getsDevice() {
        return DeviceInfoUtils.deviceModel;
    }


    /**
     * Built as width*height, for example "1080*1920", and reused on later calls.
     */
    public static String getsScreen() {
        //屏幕分辨率
        if (sScreen == null) {
            sScreen = DeviceInfoUtils.getScreenWidth() + "*" + DeviceInfoUtils.getScreenHeight();
        }
        return sScreen;
    }


    public static String getsIMEI() {
        // A null result is not cached, so the device lookup runs again on the next call.
        if (sIMEI == null) sIMEI = DeviceInfoUtils.getImei();
        return sIMEI;
    }


    public static String getsIMSI() {
        if (sIMSI == null) sIMSI = DeviceInfoUtils.getImsi();
        return sIMSI;
    }


    public long getiTimeStamp() {
        return iTimeStamp;
    }
}
