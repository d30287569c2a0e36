/*
 * JCE response with a required integer result on tag 0 and an optional list of ServerInfo entries
 * on tag 1. The list is left out of the output when null.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NACResponse extends JceStruct {
    /**
     * Holds one default ServerInfo so that the reader can tell the element type of the tag 1 list.
     */
    static ArrayList<ServerInfo> DEFAULT_SERVERS = new ArrayList<ServerInfo>();
    public int result = 0;
    public ArrayList<ServerInfo> serverList = null;

    static {
        ServerInfo tmp = new ServerInfo();
        DEFAULT_SERVERS.add(tmp);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(result, 0);
        if (null != serverList) {
            _os.write(serverList, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        result = _is.read(result, 0, true);
        serverList = (ArrayList<ServerInfo>) _is.read(DEFAULT_SERVERS, 1, false);
    }
}
