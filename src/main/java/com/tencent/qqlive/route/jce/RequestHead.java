package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 请求头
 */
public final class RequestHead extends JceStruct {

    public int requestId = 0;
    public int cmdId = 0;
    public String appId = "";
    public String guid = "";
    public QUA qua = null;
    public ArrayList<LoginToken> token = null;
    public LogReport logReport = null;
    public int oemPlatform = 0;
    public int contentType = 0;

    public RequestHead() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.requestId, 0);
        os.write(this.cmdId, 1);
        if (this.appId != null) {
            os.write(this.appId, 2);
        }
        if (this.guid != null) {
            os.write(this.guid, 3);
        }
        if (this.qua != null) {
            os.write(this.qua, 4);
        }
        if (this.token != null) {
            os.write(this.token, 5);
        }
        if (this.logReport != null) {
            os.write(this.logReport, 6);
        }
        os.write(this.oemPlatform, 7);
        os.write(this.contentType, 8);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        this.requestId = is.read(this.requestId, 0, false);
        this.cmdId = is.read(this.cmdId, 1, false);
        this.appId = is.readString(2, false);
        this.guid = is.readString(3, false);
        this.qua = (QUA) is.read(cache_qua, 4, false);
        this.token = (ArrayList<LoginToken>) is.read(cache_token, 5, false);
        this.logReport = (LogReport) is.read(cache_logReport, 6, false);
        this.oemPlatform = is.read(this.oemPlatform, 7, false);
        this.contentType = is.read(this.contentType, 8, false);
    }

    /** 解码时的类型模板 */
    static QUA cache_qua;
    static ArrayList<LoginToken> cache_token;
    static LogReport cache_logReport;

    static {
        cache_qua = new QUA();
        cache_token = new ArrayList<>();
        cache_token.add(new LoginToken());
        cache_logReport = new LogReport();
    }
}
