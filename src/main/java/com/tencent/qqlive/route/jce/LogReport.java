package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 日志上报信息：是否为自动发起的请求
 */
public final class LogReport extends JceStruct {

    public int isAuto = 0;

    public LogReport() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.isAuto, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        this.isAuto = is.read(this.isAuto, 0, false);
    }
}
