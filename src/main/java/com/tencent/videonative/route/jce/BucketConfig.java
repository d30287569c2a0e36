/*
 * JCE-serializable pair of an integer type (tag 0, required on read) and a string key (tag 1,
 * optional), with the key written only when non-null.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BucketConfig extends JceStruct {

    public int type = (int) 0;

    public String key = "";

    public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
        if (null != key) {
            _os.write(key, 1);
        }
    }


    public void readFrom(JceInputStream _is) {
        type = _is.read(type, 0, true);
        key = _is.readString(1, false);
    }
}
