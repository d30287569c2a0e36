package com.tencent.firevideo.push.bean;

import com.tencent.firevideo.protocol.qqfire_jce.PushHeartResponse;

/**
 * Holds a decoded heartbeat reply under command 1794. getStatus, which toString also prints, falls
 * back to -1 when no response has been set.
 */
public class HeartbeatResponse extends BasePushMessage {
    private static final long serialVersionUID = 1624609498321932503L;

    private PushHeartResponse response;
    
    public HeartbeatResponse() {
        super();
        this.command = 1794;
    }

    public void setResponse(PushHeartResponse response) {
        this.response = response;
    }

    public int getStatus() {
        // A null response, either before setResponse or after setting null, reports -1.
        return this.response != null ? this.response.status : -1;
    }
    
    @Override
    public String toString() {
        return "result:" + getStatus();
    }
}
