/*
 * Holds the fields of one service error report. An instance records the request's command id, the
 * return code and the sequence number, while static getters supply app-wide and device values.
 * IMSI, IMEI and screen size are fetched on first request and cached in static fields shared by
 * all instances. Channel, GUID and QQ are read from their managers on every call.
 */
package com.tencent.firevideo.logreport;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.component.login.GuidManager;
import com.tencent.firevideo.component.login.LoginInfo;
import com.tencent.firevideo.channel.ChannelManager;
import com.tencent.firevideo.utils.DeviceInfoUtils;
import com.tencent.qqlive.route.ProtocolPackage;

public class ServiceErrorLog {

    /**
     * Fixed report identifiers and sample rate, returned as they are by the static getters below.
     */
    protected static long iAppid = 10012L;
    protected static long iAccCmd = 65281L;
    protected static float fSampleRate = 1.0F;
    protected static long iChannelId;
    protected static String sIMSI;
    protected static String sIMEI;
    protected static String sDevice;
    protected static String sOS;
    protected static String sScreen;
    protected static String iOper;
    protected static int iPlatform;

    protected long iSrvCmd;

    public static long getiAppid() {
        return iAppid;
    }

    public static long getiAccCmd() {
        return iAccCmd;
    }

    public static float getfSampleRate() {
        return fSampleRate;
    }

    public static String getiChannelId() {
        return ChannelManager.getInstance().getChannelId();
    }

    /**
     * Cached after the first non-null lookup; a null result is queried again on the next call.
     */
    public static String getsIMSI() {
        if (null == sIMSI) {
            sIMSI = DeviceInfoUtils.getImsi();
        }

        return sIMSI;
    }

    /**
     * Same caching as getsIMSI: once a non-null IMEI is stored it is reused for the life of the
     * process.
     */
    public static String getsIMEI() {
        if (null == sIMEI) {
            sIMEI = DeviceInfoUtils.getImei();
        }

        return sIMEI;
    }

    public static String getsDevice() {
        return DeviceInfoUtils.model;
    }

    public static String getsOS() {
        return "Android";
    }

    public static String getsScreen() {
        if (null == sScreen) {
            // Built as width*height, e.g. "1080*1920" for a 1080 by 1920 screen, and cached after
            // the first call.
            sScreen = DeviceInfoUtils.getScreenWidth() + "*" + DeviceInfoUtils.getScreenHeight();
        }

        return sScreen;
    }

    public long getiSrvCmd() {
        return iSrvCmd;
    }

    public String getsGuid() {
        return GuidManager.getInstance().getGuid();
    }

    public long getiSeq() {
        return iSeq;
    }

    public long getiRetCode() {
        return iRetCode;
    }

    public String getiQQ() {
        return LoginInfo.getInstance().getQq();
    }

    public static int getiPlatform() {
        return 1;
    }

    protected String sGuid;
    protected long iSeq;
    protected long iRetCode;
    protected String iQQ;
    protected int iNet;

    /**
     * With a null request, iSrvCmd keeps its default of 0. retCode and seq are widened from int to
     * long.
     */
    public ServiceErrorLog(JceStruct req, int retCode, int seq) {
        if (null != req) {
            this.iSrvCmd = ProtocolPackage.getCmdId(req);
        }
        this.iRetCode = retCode;
        this.iSeq = seq;
    }
}
