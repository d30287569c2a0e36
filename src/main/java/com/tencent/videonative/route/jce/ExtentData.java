/*
 * JCE struct of a flag, a level byte, a string tag and a nested BucketConfig on tags 0 to 3. Every
 * field is optional on read, and the tag and bucket are written only when non-null.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ExtentData extends JceStruct {
    /**
     * Only passed to the reader so that it decodes tag 3 as a BucketConfig; the shown code never
     * changes it.
     */
    static BucketConfig DEFAULT_BUCKET = new BucketConfig();
    public int flag = 0;
    public byte level = (byte) 0;
    public String tag = "";
    public BucketConfig bucket = null;

    public void writeTo(JceOutputStream _os) {
        _os.write(flag, 0);
        _os.write(level, 1);
        if (null != tag) {
            _os.write(tag, 2);
        }
        if (null != bucket) {
            _os.write(bucket, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        flag = _is.read(flag, 0, false);
        level = _is.read(level, 1, false);
        tag = _is.readString(2, false);
        bucket = (BucketConfig) _is.read(DEFAULT_BUCKET, 3, false);
    }
}
