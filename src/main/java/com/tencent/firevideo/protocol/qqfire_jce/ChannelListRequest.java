/*
 * Carries a single page-type integer for the channel list request, written and read under JCE tag
 * 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * fire接口协议
 * 频道列表接口
 */
public final class ChannelListRequest extends JceStruct {

    /**
     * 页面类型
     */
    public int type = 0;

    public ChannelListRequest() {
    }

    public ChannelListRequest(int type) {
        this.type = type;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
    }

    public void readFrom(JceInputStream _is) {
        // The tag is required, so decoding a stream without tag 0 fails instead of keeping the
        // default 0.
        this.type = _is.read(this.type, 0, true);
    }

    public String toString() {
        return "ChannelListRequest { type= " + this.type + " }";
    }

}
