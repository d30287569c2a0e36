/*
 * Builds the heartbeat packet sent to the push server. The constructor fills a PushHeartRequest
 * with a desktop flag. toBytes serializes that struct and wraps it in a binary frame: STX 2, total
 * length, version, command, sequence, payload, then ETX 3, big-endian as DataOutputStream writes
 * them.
 */
package com.tencent.firevideo.common.base.push.bean;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.protocol.qqfire_jce.PushHeartRequest;
import com.tencent.qqlive.route.ProtocolPackage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 心跳请求
 */
public class HeartbeatRequest extends BasePushMessage {

    private static final long serialVersionUID = 6028882267442517882L;
    private PushHeartRequest heartRequest;

    public HeartbeatRequest(boolean isDesktop){
        super();
        // HeartbeatResponse sets the same command value, so a request and its reply share it.
        command = 1794;
        heartRequest = new PushHeartRequest();
        heartRequest.heartInfo = new HashMap<>();
        // The flag is sent as the string "1" or "0", not as a boolean.
        heartRequest.heartInfo.put("isDesktop", String.valueOf(isDesktop ? 1 : 0));
        LogUtils.logDebug("HeartbeatRequest", "isDesktop:" + isDesktop);
    }

    @Override
    public byte[] toBytes() {
        if(heartRequest == null) {
            return null;
        }
        DataOutputStream dos = null;
        ByteArrayOutputStream bao = null;
        byte[] payload;
        try {

            payload = ProtocolPackage.jceStructToUTF8Byte(heartRequest);

            bao = new ByteArrayOutputStream();
            dos = new DataOutputStream(bao);
            short le = 1;
            // The length covers the whole frame: 15 header bytes (STX, length, version, command,
            // sequence), the payload and the one-byte ETX, so a 40-byte payload gives 56.
            short l = (short) ( (1 + 2 + 2 + 2 + 8) + payload.length + le);
            dos.writeByte(2);
            dos.writeShort(l);
            dos.writeShort(getVersion());
            dos.writeShort(getCommand());
            dos.writeLong(getSequence());
            dos.write(payload);
            dos.writeByte(3);
            dos.flush();

            return bao.toByteArray();
        } catch (IOException e) {
            // Any IOException falls through to the final return null.
            ;
        } finally {
            try {
                if (bao != null) {
                    bao.close();
                }
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e1) {
                ;
            }
        }
        return null;
    }
}
