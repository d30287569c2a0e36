/*
 * JCE status header for a response: code, sub-code, a retry-after value and a message on tags 0 to
 * 3. All four are written every time and all are required, so a missing tag makes decoding fail.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseHead extends JceStruct {

    public int code = 0;

    public int subCode = 0;

    public int retryAfter = 0;

    public String message = "";


    public void writeTo(JceOutputStream _os) {
        _os.write(code, 0);
        _os.write(subCode, 1);
        _os.write(retryAfter, 2);
        _os.write(message, 3);
    }


    public void readFrom(JceInputStream _is) {
        code = _is.read(code, 0, true);
        subCode = _is.read(subCode, 1, true);
        retryAfter = _is.read(retryAfter, 2, true);
        message = _is.readString(3, true);
    }
}
