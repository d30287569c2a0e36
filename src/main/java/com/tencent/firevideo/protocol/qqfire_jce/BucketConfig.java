/*
 * Pairs an int bucket id with an optional extra string, encoded as JCE tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BucketConfig extends JceStruct {
    public int bucketId;
    public String extra;

    public BucketConfig() {
        this.bucketId = 0;
        this.extra = "";
    }

    public BucketConfig(int bucketId, String extra) {
        this.bucketId = 0;
        this.extra = "";
        this.bucketId = bucketId;
        this.extra = extra;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.bucketId, 0);
        // bucketId is required on read while extra is optional, so writeTo omits a null extra and
        // the message still decodes without tag 1.
        if (this.extra != null) {
            jceOutputStream.write(this.extra, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.bucketId = jceInputStream.read(this.bucketId, 0, true);
        this.extra = jceInputStream.readString(1, false);
    }
}
