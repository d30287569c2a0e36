/*
 * Carries a bucket ID and an extra string as a JCE struct under tags 0 and 1, so writeTo, readFrom
 * and the peer's schema must agree on these tag numbers.
 */
package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BucketConfig extends JceStruct {

    /**
     * 桶ID
     */
    public int bucketId = 0;

    /**
     * 额外信息
     */
    public String extra = "";

    public BucketConfig() {
    }

    public BucketConfig(int bucketId, String extra) {
        this.bucketId = bucketId;
        this.extra = extra;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.bucketId, 0);
        if (null != this.extra) {
            os.write(this.extra, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Tag 0 is required, so a stream without it fails to decode; the current bucketId is
        // passed as the read default.
        this.bucketId = is.read(this.bucketId, 0, true);
        this.extra = is.readString(1, false);
    }

}
