/*
 * Jce struct pairing a line number at tag 0 with a message at tag 1; the int is always written,
 * the message only when it is non-null, and both are optional on read.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class JceVNNodeDebugInfo extends JceStruct {
    public int lineNumber = 0;
    public String message = "";

    public JceVNNodeDebugInfo() {
    }




    public void writeTo(JceOutputStream _os) {
        _os.write(lineNumber, 0);
        if (null != message)
            _os.write(message, 1);
    }


    public void readFrom(JceInputStream _is) {
        lineNumber = _is.read(lineNumber, 0, false);
        message = _is.readString(1, false);
    }


}
