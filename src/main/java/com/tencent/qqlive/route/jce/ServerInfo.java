/*
 * Describes one server address as decoded into NACResponse's list: ip at tag 0 is always written
 * and required on read, netMode at tag 1 is optional, and host at tag 2 is written only when
 * non-null.
 */
package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerInfo extends JceStruct {

    /**
     * 服务器IP
     */
    public String ip = "";

    /**
     * 网络模式
     */
    public int netMode = 0;

    /**
     * 服务器域名
     */
    public String host = "";

    public ServerInfo() {
    }

    public ServerInfo(String ip, int netMode, String host) {
        this.ip = ip;
        this.netMode = netMode;
        this.host = host;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.ip, 0);
        os.write(this.netMode, 1);
        if (null != this.host) {
            os.write(this.host, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.ip = is.readString(0, true);
        // When tag 1 is absent, netMode keeps its current value, which is 0 on a fresh instance.
        this.netMode = is.read(this.netMode, 1, false);
        this.host = is.readString(2, false);
    }

}
