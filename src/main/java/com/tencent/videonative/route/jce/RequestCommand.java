/*
 * Outer JCE envelope for a request: a required RequestHead on tag 0 and an opaque byte body on tag
 * 1, written only when non-null.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestCommand extends JceStruct {
    static RequestHead DEFAULT_HEAD = new RequestHead();

    /**
     * One-byte sample array that marks tag 1 as a byte array for the reader.
     */
    static byte[] EMPTY_BUFFER = new byte[1];
    public RequestHead head = null;
    public byte[] body = null;

    static {
        EMPTY_BUFFER[0] = (byte) 0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(head, 0);
        if (null != body) {
            _os.write(body, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        head = (RequestHead) _is.read(DEFAULT_HEAD, 0, true);
        body = (byte[]) _is.read(EMPTY_BUFFER, 1, false);
    }
}
