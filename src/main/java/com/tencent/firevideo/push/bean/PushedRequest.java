/*
 * An outgoing message with command 516 that carries a request id. encode always writes a fixed
 * 20-byte frame that holds the id twice, first as an 8-byte long and then as a 4-byte int.
 */
package com.tencent.firevideo.push.bean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 收到消息响应消息请求
 * <p>
 */
public class PushedRequest extends BasePushMessage {
    private static final long serialVersionUID = 1519129109614380169L;
    public int requestId;

    public PushedRequest (int requestId) {
        // The command is stored as a short, and encode writes it back as 2 bytes.
        this.setCommand((short) 516);
        this.setRequestId(requestId);
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public byte[] encode() {
        byte[] result = null;
        ByteArrayOutputStream byteout = null;
        DataOutputStream out = null;
        try {
            byteout = new ByteArrayOutputStream();
            out = new DataOutputStream(byteout);
            // 20 = 1 STX + 2 length + 2 version + 2 command + 8 id-as-long + 4 id-as-int + 1 ETX.
            short length = 20; // 整包长度
            out.writeByte(0x02); 
            out.writeShort(length);
            out.writeShort(this.getVersion());
            out.writeShort(this.getCommand());
            // writeLong sign-extends the int, so id 7 becomes seven zero bytes and then 0x07,
            // while -1 becomes eight 0xFF bytes.
            out.writeLong(this.getRequestId());
            out.writeInt(this.getRequestId());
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
