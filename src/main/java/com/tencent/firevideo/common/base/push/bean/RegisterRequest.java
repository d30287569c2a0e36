package com.tencent.firevideo.common.base.push.bean;

import com.tencent.firevideo.common.base.push.PushConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 旧注册协议包（命令字 257），回执为 RegisterResponse
 */
public class RegisterRequest extends BasePushMessage {
    private static final long serialVersionUID = 1L;
    private final byte[] auth;
    private final short businessId;
    private int networkType;

    public RegisterRequest(byte[] auth, short businessId) {
        super();
        command = 257;
        this.auth = auth == null ? new byte[0] : auth;
        this.businessId = businessId;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Body: business id(2), network type(1), auth length(2) and auth, guid length(2) and guid.
     */
    @Override
    public byte[] toBytes() {
        String guid = PushConfig.getInstance().getOmgId();
        byte[] guidBytes = (guid == null ? "" : guid).getBytes(StandardCharsets.UTF_8);
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bao);
            short l = (short) ((1 + 2 + 2 + 2 + 8) + 2 + 1 + 2 + auth.length + 2 + guidBytes.length + 1);
            dos.writeByte(2);
            dos.writeShort(l);
            dos.writeShort(getVersion());
            dos.writeShort(getCommand());
            dos.writeLong(getSequence());
            dos.writeShort(businessId);
            dos.writeByte(networkType);
            dos.writeShort(auth.length);
            dos.write(auth);
            dos.writeShort(guidBytes.length);
            dos.write(guidBytes);
            dos.writeByte(3);
            dos.flush();
            return bao.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
