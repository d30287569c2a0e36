package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 请求扩展信息
 */
public final class ExtentData extends JceStruct {

    public BucketConfig bucketInfo = new BucketConfig();

    public ExtentData() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.bucketInfo != null) {
            os.write(this.bucketInfo, 0);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        this.bucketInfo = (BucketConfig) is.read(cache_bucketInfo, 0, false);
    }

    /** 解码时的类型模板 */
    static BucketConfig cache_bucketInfo;

    static {
        cache_bucketInfo = new BucketConfig();
    }
}
