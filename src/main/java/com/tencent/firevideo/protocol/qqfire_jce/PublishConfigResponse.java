/*
 * Reply with an error code and a PublishConfigInfo, using the same required tags 0 and 1 as
 * PublishConfigInfoResponse but without accessors, equality or display methods. toString renders
 * it instead. readFrom decodes the nested config against the static cache_publishConfigInfo
 * template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 发布拍摄侧可配置信息返回包
 */
public final class PublishConfigResponse extends JceStruct {

    static PublishConfigInfo cache_publishConfigInfo;

    static { 
        cache_publishConfigInfo = new PublishConfigInfo();
    }

    // 错误码
    public int errCode = 0;
    // 拍摄侧配置信息
    public PublishConfigInfo publishConfigInfo = null;

    public PublishConfigResponse() {
    }

    public PublishConfigResponse(int errCode) {
        this.errCode = errCode;
    }

    public PublishConfigResponse(int errCode, PublishConfigInfo publishConfigInfo) {
        this.errCode = errCode;
        this.publishConfigInfo = publishConfigInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        // Written unconditionally to match the required read, so publishConfigInfo must be set
        // before writeTo.
        _os.write(publishConfigInfo, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(errCode, 0, true);
        // Tag 1 is required, so a reply without a config fails to decode even when errCode reports
        // an error.
        this.publishConfigInfo = (PublishConfigInfo) _is.read(cache_publishConfigInfo, 1, true);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("PublishConfigResponse { ");
        ret.append("errCode= ");
        ret.append(errCode);
        ret.append(",publishConfigInfo= ");
        ret.append(publishConfigInfo);
        ret.append(" }");
        return ret.toString();
    }
}
