/*
 * Plain record of one finished network request: command id, server address, sent and received
 * packet sizes, a state code, and four timestamps from connection start to end. The constructor
 * only copies its nine arguments into the public, non-final fields.
 * RouteConfig.onNetworkRequestFinish hands an instance to the host callback.
 */
package com.tencent.qqlive.route;

public class RequestTaskInfo {
    public long srvCmdId;
    public String serverIp;
    public long iSendPacketLen;
    public long iPacketLen;
    public int iNACState;
    public long connStartTime;
    public long sendDataStartTime;
    public long recvDataStartTime;
    public long endTime;
    
    public RequestTaskInfo(long cmdId, String server, long sendPacketLen, long packetLen, int nacState, long connStart, long sendStart, long recvStart, long end) {
        super();
        srvCmdId = cmdId;
        serverIp = server;
        iSendPacketLen = sendPacketLen;
        iPacketLen = packetLen;
        iNACState = nacState;
        connStartTime = connStart;
        sendDataStartTime = sendStart;
        recvDataStartTime = recvStart;
        endTime = end;
    }
}
