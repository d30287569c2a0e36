/*
 * Heartbeat reply holding one int status at tag 0, always written and required when read; the
 * shown code gives its values no meaning.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 心跳回包
 */
public final class PushHeartResponse extends JceStruct {

    public int status = 0;

    public PushHeartResponse() {
    }

    public PushHeartResponse(int status) {
        this.status = status;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(status, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.status = _is.read(status, 0, true);
    }
}
