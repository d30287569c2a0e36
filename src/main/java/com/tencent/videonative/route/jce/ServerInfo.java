/*
 * JCE entry for one server, listed by NACResponse. It has a host on tag 0 that must be present
 * when read, an optional port on tag 1, and an optional backup host on tag 2 that is written only
 * when non-null.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerInfo extends JceStruct {

    public String host = "";

    public int port = 0;

    public String backupHost = "";


    public void writeTo(JceOutputStream _os) {
        _os.write(host, 0);
        _os.write(port, 1);
        if (null != backupHost) {
            _os.write(backupHost, 2);
        }
    }


    public void readFrom(JceInputStream _is) {
        host = _is.readString(0, true);
        port = _is.read(port, 1, false);
        backupHost = _is.readString(2, false);
    }
}
