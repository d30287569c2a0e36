/*
 * Records the outcome of one network request for reporting. The constructor copies the sequence
 * number, return codes, server IP, packet lengths and network state from a RequestTaskInfo, and
 * turns its four timestamps into connect, send and receive durations. The sample rate and the JCE
 * head and body codes are set later through setters. The exception text and the access command are
 * static, so they are shared by all instances: setThrowable changes what getsException returns for
 * every log.
 */
package com.tencent.firevideo.common.base.logreport;

import android.util.Log;

import com.tencent.qqlive.route.RequestTaskInfo;
import com.tencent.qqlive.route.RouteConfig;

public class JceRequestLog extends CommonOpLog {
    protected static long iAccCmd = 65281;
    /**
     * Static, so a value written by setThrowable is shared by every instance until it is replaced.
     */
    protected static String sException;
    protected static String sHost;
    protected static String iOper;

    public float getfSampleRate() {
        return fSampleRate;
    }

    public int getiRetry() {
        return iRetry;
    }

    public int getiRedirect() {
        return iRedirect;
    }

    public long getiSrvCmd() {
        return iSrvCmd;
    }

    public long getiSeq() {
        return iSeq;
    }

    public int getiCompress() {
        return iCompress;
    }

    public long getiSendPacketLen() {
        return iSendPacketLen;
    }

    public long getiPacketLen() {
        return iPacketLen;
    }

    public String getsServerIp() {
        return sServerIp;
    }

    public long getiCTime() {
        return iCTime;
    }

    public long getiSTime() {
        return iSTime;
    }

    public long getiDtime() {
        return iDtime;
    }

    public int getiNACState() {
        return iNACState;
    }

    public int getiTestRetCode() {
        return iTestRetCode;
    }

    public long getiRetCode() {
        return iRetCode;
    }

    protected float fSampleRate = 1; // 采样率
    protected int iRetry = 0;        // 是否是重试包，0：首次请求，默认值，1：重试请求
    protected int iRedirect = 0;     // 是否302调用，0：非302请求，1：302请求
    protected long iSrvCmd;
    protected long iSeq;
    protected int iCompress = 0;     // 1：请求包压缩，0：请求包没有压缩，默认值
    protected long iSendPacketLen;
    protected long iPacketLen;
    protected String sServerIp;      // IP
    protected long iCTime;
    protected long iSTime;
    protected long iDtime;
    protected int iNACState;

    public void setiJceHeadCode(int iJceHeadCode) {
        this.iJceHeadCode = iJceHeadCode;
    }

    public int getiJceHeadCode() {
        return iJceHeadCode;
    }

    public void setiJceBodyCode(int iJceBodyCode) {
        this.iJceBodyCode = iJceBodyCode;
    }

    public int getiJceBodyCode() {
        return iJceBodyCode;
    }

    protected int iTestRetCode;
    protected long iRetCode;


    protected int iJceHeadCode;
    protected int iJceBodyCode;

    public JceRequestLog(int seq, RequestTaskInfo info, int retCode, int iTestRetCode) {
        super();
        this.iRetCode = retCode;
        this.iSrvCmd = info.srvCmdId;
        this.iSeq = seq;
        this.sServerIp = info.serverIp;
        this.iSendPacketLen = info.iSendPacketLen;
        this.iPacketLen = info.iPacketLen;
        this.iNACState = info.iNACState;
        this.iTestRetCode = iTestRetCode;
        this.iTimeStamp = info.connStartTime;
        // Each phase is the gap between two timestamps. For example, connStart 1000, sendStart
        // 1040, recvStart 1100 and end 1150 give iCTime 40, iSTime 60 and iDtime 50.
        this.iCTime = info.sendDataStartTime - info.connStartTime;
        this.iSTime = info.recvDataStartTime - info.sendDataStartTime;
        this.iDtime = info.endTime - info.recvDataStartTime;
    }

    /**
     * Reads RouteConfig.sServerDomain at call time rather than the static sHost field.
     */
    public static String getsHost(){
        return RouteConfig.sServerDomain;
    }

    public static long getiAccCmd(){
        return iAccCmd;
    }

    public void setSampleRate(float sampleRate) {
        fSampleRate = sampleRate;
    }

    /**
     * A null exception is ignored and the previous text is kept. Otherwise the message and the
     * stack trace are joined and cut to at most 800 characters.
     */
    public static void setThrowable(Throwable exception) {
        if (exception != null) {
            sException = exception.getMessage() + " " + Log.getStackTraceString(exception);
            if (sException != null && sException.length() >= 800) {
                sException = sException.substring(0, 800);
            }
        }
    }

    /**
     * A null value is replaced by an empty string and stored, so callers never get null.
     */
    public static String getsException(){

        if ( sException == null ){
            sException = "";
        }

        return sException;
    }

}
