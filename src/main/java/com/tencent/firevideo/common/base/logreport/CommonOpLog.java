/*
 * Base class for op log records. Fields common to every report, such as account ids, device and
 * network info, app version, channel and screen size, come from getters that read login, device
 * and config helpers. The timestamp is fixed when the object is constructed. Screen size, IMEI and
 * IMSI are looked up on first use and cached in static fields shared by all instances.
 */
package com.tencent.firevideo.common.base.logreport;

import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.utils.AppNetworkUtils;

public class CommonOpLog {

    protected static final long iAppid = 10059;
    protected static String sScreen;
    protected static String sIMEI;
    protected static String sIMSI;
    /**
     * Set once in the constructor, so it records when the log object was created, not when it is
     * sent.
     */
    protected long iTimeStamp;

    public CommonOpLog() {
        iTimeStamp = System.currentTimeMillis();
    }

    public String getiQQ() {
        return LoginManager.getInstance().getQQUin();
    }

    public String getsQQopenid() {
        return LoginManager.getInstance().getQQOpenId();
    }

    public String getiWx_openid() {
        return LoginManager.getInstance().getWXOpenId();
    }

    public String getomgid() {
        return AppUtils2.getOmgIdEnsured();
    }

    public String getvuid() {
        return LoginManager.getInstance().getInnerUserId();
    }

    public static String getav() {
        return AppUtils2.getBuildVersion();
    }

    public String getsGuid() {
        return LoginHelper.getInstance().getDeviceToken();
    }

    public static String getiNet() {
        return ReportHelper.getNetworkDesc(AppNetworkUtils.getNetworkInfo());
    }

    public static String getiChannelId() {
        return ChannelConfig.getInstance().getChannelId();
    }

    public static String getsDevice() {
        return DeviceUtil.getDeviceInfoString();
    }

    public static String getsOs() {
        return "Android";
    }

    public static String getsScreen() {
        // Cached as width*height, for example "1080*1920". Later display changes are not picked
        // up.
        if (sScreen == null) {
            sScreen = DisplayUtils.getWidthPixels(FireApplication.getInstance()) + "*" + DisplayUtils.getHeightPixels(FireApplication.getInstance());
        }
        return sScreen;
    }

    public static int getiPlatform() {
        return 1;
    }


    public static String getsIMEI() {
        // The value is cached only when the lookup returns non-null, so a null result is looked up
        // again on the next call. getsIMSI works the same way.
        if (sIMEI == null) {
            sIMEI = DeviceUtil.getDeviceId(FireApplication.getInstance());
        }
        return sIMEI;
    }

    public static String getsIMSI() {
        if (sIMSI == null) {
            sIMSI = DeviceUtil.getSubscriberId(FireApplication.getInstance());
        }
        return sIMSI;
    }

    public long getiTimeStamp() {
        return iTimeStamp;
    }

    public static long getiAppid() {
        return iAppid;
    }
}
