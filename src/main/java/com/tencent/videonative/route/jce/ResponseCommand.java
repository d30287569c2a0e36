/*
 * Outer JCE envelope for a response: a required ResponseHead on tag 0 followed by an optional byte
 * body on tag 1. writeTo skips the body when it is null.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseCommand extends JceStruct {
    static ResponseHead DEFAULT_HEAD = new ResponseHead();
    /**
     * One-byte sample array that tells the reader tag 1 is a byte array.
     */
    static byte[] DEFAULT_BUFFER = new byte[1];
    public ResponseHead head = null;
    public byte[] body = null;

    static {
        DEFAULT_BUFFER[0] = (byte) 0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(head, 0);
        if (null != body) {
            _os.write(body, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        head = (ResponseHead) _is.read(DEFAULT_HEAD, 0, true);
        body = (byte[]) _is.read(DEFAULT_BUFFER, 1, false);
    }
}
