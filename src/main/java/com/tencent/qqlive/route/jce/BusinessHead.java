/*
 * Wraps an integer type and an opaque byte payload as a JCE struct: the type goes under tag 0 and
 * the head bytes under tag 1, which writeTo leaves out when null.
 */
package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 业务头
 */
public final class BusinessHead extends JceStruct {

    /** 类型 */
    public int type = 0;

    /** 业务层头 */
    public byte[] head = null;

    public BusinessHead() {
    }

    public BusinessHead(final int type, final byte[] head) {
        this.type = type;
        this.head = head;
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.write(this.type, 0);

        if (this.head != null) {
            os.write(this.head, 1);
        }
    }

    @Override
    public void readFrom(final JceInputStream is) {
        this.type = is.read(this.type, 0, true);
        // cache_head serves only as a byte-array prototype that tells the stream how to decode tag
        // 1, and the false flag lets that tag be absent.
        this.head = (byte[])is.read(cache_head, 1, false);
    }

    static byte[] cache_head;
    static {
        cache_head = new byte[1];
        cache_head[0] = (byte) 0;
    }
}
