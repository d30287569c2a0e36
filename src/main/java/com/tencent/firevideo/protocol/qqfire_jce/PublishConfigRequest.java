/*
 * Asks for publish-side configuration for one user, carrying only a user ID string at tag 0, which
 * is written unconditionally and required when read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 发布拍摄侧可配置信息
 */
public final class PublishConfigRequest extends JceStruct {

    // 用户ID
    public String userId = "";

    public PublishConfigRequest() {
    }

    public PublishConfigRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // userId must be non-null here, since no null check guards the write.
        _os.write(userId, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.userId = _is.readString(0, true);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("PublishConfigRequest { ");
        ret.append("userId= ");
        ret.append(userId);
        ret.append(" }");
        return ret.toString();
    }
}
