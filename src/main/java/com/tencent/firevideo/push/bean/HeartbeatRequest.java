/*
 * Builds the heartbeat push message with command 1794, carrying a PushHeartRequest whose heartInfo
 * map holds an isDesktop flag. encode serialises that struct with ProtocolPackage into UTF-8 JCE
 * bytes. It wraps them in a frame: STX 0x02, total length, version, command, 8-byte sequence, the
 * payload, then ETX 0x03.
 */
package com.tencent.firevideo.push.bean;

import com.tencent.firevideo.protocol.qqfire_jce.PushHeartRequest;
import com.tencent.firevideo.utils.Logger;
import com.tencent.qqlive.route.ProtocolPackage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class HeartbeatRequest extends BasePushMessage {
    private static final long serialVersionUID = 6028882267442517882L;

    private PushHeartRequest request;
    
    public HeartbeatRequest(boolean isDesktop) {
        // 1794 is also the command HeartbeatResponse sets, so both directions of the heartbeat
        // share it.
        this.command = 1794;
        
        this.request = new PushHeartRequest();
        this.request.heartInfo = new HashMap<String, String>();
        // The flag is sent as the string "1" for desktop and "0" otherwise.
        this.request.heartInfo.put("isDesktop", String.valueOf(isDesktop ? 1 : 0));
        Logger.log("HeartbeatRequest", "isDesktop:" + isDesktop);
    }
    

    @Override
    public byte[] encode() {
        if (this.request == null) {
            return null;
        }
        
        byte[] pbbuf = null;
        byte[] result = null;
        ByteArrayOutputStream byteout = null;
        DataOutputStream out = null;
        try {
            pbbuf = ProtocolPackage.jceStructToUTF8Byte(request);
            byteout = new ByteArrayOutputStream();
            out = new DataOutputStream(byteout);
            // The fixed part is 1 STX + 2 length + 2 version + 2 command + 8 sequence + 1 ETX = 16
            // bytes, so a 40-byte payload gives 56. The short cast wraps for totals above 32767.
            short length = (short) (pbbuf.length + 15 + 1); // 整包长度：固定部分 16 字节 + pbbuf长度
            out.writeByte(0x02);
            out.writeShort(length);
            out.writeShort(getVersion());
            out.writeShort(getCommand());
            out.writeLong(getSequence());
            out.write(pbbuf);
            out.writeByte(0x03);
            out.flush();
            result = byteout.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                if (byteout != null) {
                    byteout.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }
    
}
