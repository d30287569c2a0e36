/*
 * Holds a decoded registration reply under command 1793. getStatus returns the reply's status, or
 * -1 when no response has been set.
 */
package com.tencent.firevideo.push.bean;

import com.tencent.firevideo.protocol.qqfire_jce.PushRegisterResponse;

public class RegisterJceResponse extends BasePushMessage {

    private PushRegisterResponse response;
    
    public RegisterJceResponse() {
        super();
        this.command = 1793;
    }

    public void setResponse(PushRegisterResponse response) {
        this.response = response;
    }

    public int getStatus() {
        return this.response != null ? this.response.status : -1;
    }
}
