/*
 * Holds two strings at tags 0 and 1 and moves them to and from JCE streams. Both tags are
 * optional, so writeTo leaves out a null string and readFrom accepts a stream missing either one.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HWUserTokenInfo extends JceStruct {
    public String strInfo = "";

    public String strEncryptInfo = "";

    public HWUserTokenInfo() {
    }

    public HWUserTokenInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    public HWUserTokenInfo(String strInfo, String strEncryptInfo) {
        this.strInfo = strInfo;
        this.strEncryptInfo = strEncryptInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (this.strInfo != null) {
            jceoutputstream.write(this.strInfo, 0);
        }
        if (this.strEncryptInfo != null) {
            jceoutputstream.write(this.strEncryptInfo, 1);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        // Reading the same tag numbers as writeTo keeps the round trip intact, and renumbering
        // either side breaks compatibility with streams already written.
        this.strInfo = jceinputstream.readString(0, false);
        this.strEncryptInfo = jceinputstream.readString(1, false);
    }

    @Override
    public String toString() {
        return "HWUserTokenInfo { strInfo= " + strInfo + ",strEncryptInfo= " + strEncryptInfo + " }";
    }
}
