/*
 * Holds one network request's reporting record, filled from a RequestStatistics snapshot plus the
 * sequence number, result code and test code given to the constructor. MTAReport.reportJceRequest
 * turns such an object into event properties through ParamFormatter.toFieldMap. Timing is kept as
 * phase durations, not raw instants. Head and body codes and the sample rate can be set after
 * construction. The exception text and several other fields are static, so all instances share
 * them and the last setThrowable call wins.
 */
package com.tencent.firevideo.logreport;

import android.util.Log;

import com.tencent.qqlive.route.RequestStatistics;
import com.tencent.qqlive.route.RouteConfig;

public class JceRequestLog extends CommonOpLog {
    protected String sServerIp;
    protected long iSeq;

    //重试次数
    protected int iRetry = 0;
    //重定向次数
    protected int iRedirect = 0;
    protected int iCompress = 0;
    protected long iSrvCmd;
    protected long iRetCode;
    protected long iSendPacketLen;
    protected long iPacketLen;
    protected static long iAccCmd = 0xff01;
    protected float fSampleRate = 1.0f;

    protected static String iOper;
    protected int iNACState;
    protected static String sHost;

    protected int iTestRetCode;
    protected static String sException;

    protected int iJceHeadCode = 0;

    protected int iJceBodyCode = 0;
    protected long iCTime;
    protected long iSTime;
    protected long iDtime;

    /**
     * Each phase is the gap between two timestamps from stat. For example, start 1000, connect
     * 1040, send 1050 and receive 1200 give iCTime 40, iSTime 10 and iDtime 150, while the
     * inherited iTimeStamp keeps the start of 1000. stat is read field by field, so it must not be
     * null.
     */
    public JceRequestLog(int seq, RequestStatistics stat, int code, int iTestRetCode) {
        this.iRetCode = code;
        this.iSrvCmd = stat.cmd;
        this.iSeq = seq;
        this.sServerIp = stat.serverIp;
        this.iSendPacketLen = stat.sendPacketLength;
        this.iPacketLen = stat.packetLength;
        this.iNACState = stat.nacState;
        this.iTestRetCode = iTestRetCode;
        iTimeStamp = stat.startTime;
        iCTime = stat.connectTime - stat.startTime;
        iSTime = stat.sendTime - stat.connectTime;
        iDtime = stat.receiveTime - stat.sendTime;
    }

    public static long getiAccCmd() {
        return iAccCmd;
    }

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

    /**
     * Reads RouteConfig.host on every call instead of the static sHost field, so the result
     * follows the current route setting.
     */
    public static String getsHost() {
        return RouteConfig.host;
    }

    public void setSampleRate(float sampleRate) {
        this.fSampleRate = sampleRate;
    }

    /**
     * A null throwable returns at once and leaves any earlier text in place. Otherwise the text is
     * the message, a space and the full stack trace, and a null message becomes the word null. The
     * result is cut to its first 800 characters and stored in a static field, so every instance
     * reports this same text.
     */
    public static void setThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        sException = throwable.getMessage() + " " + Log.getStackTraceString(throwable);
        if (sException != null && sException.length() >= 800) {
            sException = sException.substring(0, 800);
        }
    }

    /**
     * Replaces a never-set value with an empty string and keeps it, so callers never get null.
     */
    public static String getsException() {
        if (sException == null) {
            sException = "";
        }
        return sException;
    }

    public void setiJceHeadCode(int iJceHeaderCode) {
        this.iJceHeadCode = iJceHeaderCode;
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
}
