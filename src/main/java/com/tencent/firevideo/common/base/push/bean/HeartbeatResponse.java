/*
 * Holds the server's decoded heartbeat reply under command 1794; getStatus reads its status field,
 * or returns -1 while no PushHeartResponse has been set, which toString shows as "result:-1".
 */
package com.tencent.firevideo.common.base.push.bean;

import com.tencent.firevideo.protocol.qqfire_jce.PushHeartResponse;

/**
 * 心跳响应
 */
public class HeartbeatResponse extends BasePushMessage {

    private static final long serialVersionUID = 1624609498321932503L;
    private PushHeartResponse heartResponse;

    public HeartbeatResponse(){
        command = 1794;
    }

    public void setHeartResponse(PushHeartResponse heartResponse) {
        this.heartResponse = heartResponse;
    }

    public int getStatus() {
        if (heartResponse != null) {
            return heartResponse.status;
        }
        return -1;
    }

    @Override
    public String toString(){
        return "result:"+getStatus();
    }
}
