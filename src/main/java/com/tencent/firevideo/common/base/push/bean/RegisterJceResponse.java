/*
 * Wraps the server's decoded PushRegisterResponse under command 1793; getStatus returns its
 * status, or -1 while none has been set.
 */
package com.tencent.firevideo.common.base.push.bean;

import com.tencent.firevideo.protocol.qqfire_jce.PushRegisterResponse;

/**
 * 注册响应协议包
 */
public class RegisterJceResponse extends BasePushMessage {
    private PushRegisterResponse registerResponse;

    public RegisterJceResponse() {
        command = 1793;
    }

    public void setRegisterResponse(PushRegisterResponse registerResponse) {
        this.registerResponse = registerResponse;
    }

    public int getStatus() {
        if (registerResponse != null) {
            return registerResponse.status;
        }
        return -1;
    }
}
