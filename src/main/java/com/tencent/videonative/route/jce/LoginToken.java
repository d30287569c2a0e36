/*
 * JCE struct for one login credential: account, token type, raw token bytes, app key and an
 * enabled flag on tags 0 to 4. The first three are required when read.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LoginToken extends JceStruct {
    /**
     * One-element sample array that tells the reader to decode tag 2 as a byte array.
     */
    static byte[] ZERO_BYTE = new byte[1];

    public String account = "";

    public byte tokenType = (byte) 0;

    public byte[] token = null;

    public String appKey = "";

    public boolean enabled = true;

    static {
        ZERO_BYTE[0] = (byte) 0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(account, 0);
        _os.write(tokenType, 1);
        _os.write(token, 2);
        if (null != appKey) {
            _os.write(appKey, 3);
        }
        _os.write(enabled, 4);
    }

    public void readFrom(JceInputStream _is) {
        account = _is.readString(0, true);
        tokenType = _is.read(tokenType, 1, true);
        token = (byte[]) _is.read(ZERO_BYTE, 2, true);
        appKey = _is.readString(3, false);
        enabled = _is.read(enabled, 4, false);
    }
}
