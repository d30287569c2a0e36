/*
 * Holds the fields of one service error report. Per-request values (command id, sequence number,
 * error code) are set in the constructor, while device and app values are static and shared by
 * every instance. Each getter does one of three things: returns a constant, queries a login,
 * channel or device helper on every call, or computes a value once and caches it in a static field
 * for the rest of the process.
 */
package com.tencent.firevideo.common.base.logreport;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.route.ProtocolPackage;

/**
 * 错误码上报包结构
 */

public class ServiceErrorLog {
    protected static long iAppid = 10012;           //  AppId
    protected static long iChannelId;        //  渠道ID
    protected static String sIMSI;            //  运营商标识
    protected static String sIMEI;            //  设备标识
    protected static String sDevice;        //  设备
    protected static String sScreen;          //  屏幕宽、高度：460*680
    protected static String sOS;            //  OS版本
    protected int iNet;             //  网络类型
    protected static String iOper;            //  网络运营商
    protected static int iPlatform;        //  业务平台
    protected static float fSampleRate = 1; //	采样率：100%上报
    
    protected long iSrvCmd;            //  cmd id
    protected String sGuid;            //  GUID
    protected long iSeq;               //  序列号
    protected String iQQ;              //  用户QQ
    protected static long iAccCmd = 65281;    //  后台接收上报封包的CmdId，65281 固定值
    protected long iRetCode;           //  错误码
    
    /**
     * A null request struct leaves iSrvCmd at 0; otherwise the command id is looked up from the
     * struct through ProtocolPackage.
     */
    public ServiceErrorLog(JceStruct s, int err_code, int iSeq) {
        if ( s != null ) iSrvCmd = ProtocolPackage.getCmdId(s);
        iRetCode = err_code;
        this.iSeq = iSeq;
    }
    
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
        return ChannelConfig.getInstance().getChannelId();
    }
    
    /**
     * Cached after the first non-null result; if DeviceUtil returns null, the lookup runs again on
     * the next call. getsIMEI follows the same rule.
     */
    public static String getsIMSI() {
        if ( sIMSI == null )
            sIMSI = DeviceUtil.getSubscriberId(FireApplication.getInstance());
        return sIMSI;
    }
    
    public static String getsIMEI() {
        if ( sIMEI == null )
            sIMEI = DeviceUtil.getDeviceId(FireApplication.getInstance());
        return sIMEI;
    }
    
    public static String getsDevice() {
        return DeviceUtil.getDeviceInfoString();
    }
    
    /**
     * Built once from the application context as width*height in pixels, for example 1080*1920,
     * then reused, so later display changes are not picked up.
     */
    public static String getsScreen() {
        if ( sScreen == null )
            sScreen =
                    DisplayUtils.getWidthPixels(FireApplication.getInstance())
                    + "*" + DisplayUtils.getHeightPixels(FireApplication.getInstance());
        return sScreen;
    }
    
    public long getiSrvCmd() {
        return iSrvCmd;
    }
    
    /**
     * Read from LoginHelper's device token on every call rather than cached.
     */
    public String getsGuid() {
        return LoginHelper.getInstance().getDeviceToken();
    }
    
    public long getiSeq() {
        return iSeq;
    }
    
    public long getiRetCode() {
        return iRetCode;
    }
    
    /**
     * Taken from LoginManager at call time, so it reflects whichever account is logged in when the
     * report is built.
     */
    public String getiQQ() {
        return LoginManager.getInstance().getQQUin();
    }
    
    public static int getiPlatform() {
        return 1;   //  Android 1
    }

    public static String getsOS() {
        return "Android";
    }
}
