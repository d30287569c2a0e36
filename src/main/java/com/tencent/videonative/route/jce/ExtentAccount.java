/*
 * JCE struct for an extra account: an integer type on tag 0 and an id string on tag 1. Both are
 * always written, and both are required when read, so decoding fails if either tag is missing.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ExtentAccount extends JceStruct {

    public int accountType = 0;

    public String accountId = "";


    public void writeTo(JceOutputStream _os) {
        _os.write(accountType, 0);
        _os.write(accountId, 1);
    }


    public void readFrom(JceInputStream _is) {
        accountType = _is.read(accountType, 0, true);
        accountId = _is.readString(1, true);
    }
}
