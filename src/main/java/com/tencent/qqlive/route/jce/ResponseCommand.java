/*
 * Forms the response envelope by pairing a ResponseHead at tag 0 with a raw body at tag 1; the
 * head is always written and must be present on read, while the body is optional.
 */
package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 请求返回结构体
 */
public final class ResponseCommand extends JceStruct {

    /** 响应头 */
    public ResponseHead head = null;

    /**
     * 响应包内容
     */
    public byte body[] = null;

    public ResponseCommand() {
    }

    public ResponseCommand(final ResponseHead head, final byte[] body) {
        this.head = head;
        this.body = body;
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.write(this.head, 0);
        if (null != this.body) {
            os.write(this.body, 1);
        }
    }

    @Override
    public void readFrom(final JceInputStream is) {
        // cache_head and cache_body act only as type prototypes for decoding, and the cast relies
        // on tag 0 holding a ResponseHead struct.
        this.head = (ResponseHead) is.read(cache_head, 0, true);
        this.body = (byte[]) is.read(cache_body, 1, false);
    }

    static ResponseHead cache_head;
    static byte[] cache_body;

    static {
        cache_head = new ResponseHead();
        cache_body = new byte[1];
        cache_body[0] = (byte) 0;

    }
}
