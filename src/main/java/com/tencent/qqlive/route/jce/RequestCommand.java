package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 请求结构体：请求头、请求包内容与业务头
 */
public final class RequestCommand extends JceStruct {

    public RequestHead head = null;
    public byte[] body = null;
    public BusinessHead businessHead = null;

    public RequestCommand() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.head != null) {
            os.write(this.head, 0);
        }
        if (this.body != null) {
            os.write(this.body, 1);
        }
        if (this.businessHead != null) {
            os.write(this.businessHead, 2);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        this.head = (RequestHead) is.read(cache_head, 0, false);
        this.body = is.read(cache_body, 1, false);
        this.businessHead = (BusinessHead) is.read(cache_businessHead, 2, false);
    }

    /** 解码时的类型模板 */
    static RequestHead cache_head;
    static byte[] cache_body;
    static BusinessHead cache_businessHead;

    static {
        cache_head = new RequestHead();
        cache_body = new byte[]{0};
        cache_businessHead = new BusinessHead();
    }
}
