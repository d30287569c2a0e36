/*
 * Holds log-reporting settings, a JCE sample rate and a local auto-report switch, serialized as
 * ints under tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 日志上报配置信息
 */
public final class LogReportConfigInfo extends JceStruct {

    /**
     * jce上报采样率
     */
    public int jceLogSampleRate = 10;
    /**
     * 本地日志上报控制
     */
    public int localLogAutoReport = 0;

    public LogReportConfigInfo() {
    }

    public LogReportConfigInfo(int jceLogSampleRate, int localLogAutoReport) {
        this.jceLogSampleRate = jceLogSampleRate;
        this.localLogAutoReport = localLogAutoReport;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(jceLogSampleRate, 0);
        _os.write(localLogAutoReport, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both tags are optional, and each read passes the current value as the fallback, so a
        // missing tag on a fresh instance leaves jceLogSampleRate at 10 and localLogAutoReport at
        // 0.
        this.jceLogSampleRate = _is.read(jceLogSampleRate, 0, false);
        this.localLogAutoReport = _is.read(localLogAutoReport, 1, false);
    }

}
