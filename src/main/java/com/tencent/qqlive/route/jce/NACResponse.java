/*
 * Holds an error code under tag 0 and a list of ServerInfo entries under tag 1, the list being
 * skipped when null on write and read as optional.
 */
package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NACResponse extends JceStruct {

    /**
     * 错误码
     */
    public int errCode = 0;

    /**
     * 服务器地址列表
     */
    public ArrayList<ServerInfo> serverList = null;

    public NACResponse() {
    }

    public NACResponse(int errCode, ArrayList<ServerInfo> serverList) {
        this.errCode = errCode;
        this.serverList = serverList;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        if (null != this.serverList) {
            os.write(this.serverList, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.errCode = is.read(this.errCode, 0, true);
        this.serverList = (ArrayList<ServerInfo>) is.read(cache_serverList, 1, false);
    }

    static ArrayList<ServerInfo> cache_serverList;

    static {
        // The one-element list built here is the decode prototype for tag 1, and its single
        // ServerInfo entry gives the stream the element type to build for each list item.
        cache_serverList = new ArrayList<ServerInfo>();
        ServerInfo tmp = new ServerInfo();
        cache_serverList.add(tmp);
    }

}
