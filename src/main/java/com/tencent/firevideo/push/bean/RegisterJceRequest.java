/*
 * Builds the registration message with command 1793 from PushConfig, the system notification
 * switch status and Android Build fields. encode returns null unless the guid passes
 * PushGuidValidator. Otherwise it serialises the PushRegisterRequest to UTF-8 JCE bytes and frames
 * them as STX, length, version, command, sequence, payload and ETX. toFourBytes is used only to
 * fill the qq field.
 */
package com.tencent.firevideo.push.bean;

import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.PushRegisterRequest;
import com.tencent.firevideo.push.PushConfig;
import com.tencent.firevideo.push.PushGuidValidator;
import com.tencent.firevideo.push.PushManager;
import com.tencent.firevideo.utils.Logger;
import com.tencent.qqlive.route.ProtocolPackage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class RegisterJceRequest extends BasePushMessage {
    private PushRegisterRequest request;
    
    public RegisterJceRequest(String netState, String bid,
                                String appVer, String launchFrom) {
        // RegisterJceResponse uses the same command, 1793.
        this.command = 1793;
        
        this.request = new PushRegisterRequest();
        // guid and omgId are both filled from PushConfig's guid, so encode's validity check covers
        // the value sent in both fields.
        this.request.guid = PushConfig.getInstance().getGuid();
        try {
            // qq is set from the four bytes toFourBytes(0) returns, decoded as UTF-8. Any
            // exception is swallowed and leaves qq unset.
            this.request.qq = new String(toFourBytes(0), "UTF-8");
        } catch (Exception e) {}
        this.request.omgId = PushConfig.getInstance().getGuid();
        this.request.netState = netState;
        this.request.bid = bid;
        this.request.appVer = appVer;
        // Both switch flags are sent as strings: pushOn is "1" or "0", and systemPushOn is the
        // numeric code of the system switch status.
        this.request.pushOn = PushConfig.getInstance().isPushOn() ? "1" : "0";
        this.request.systemPushOn = String.valueOf(PushManager.getSwitchStatus(FireApplication.getAppContext()).code);
        this.request.deviceInfoMap = new HashMap<String, String>();
        this.request.deviceInfoMap.put("osver", android.os.Build.VERSION.RELEASE);
        this.request.deviceInfoMap.put("sdkver", String.valueOf(android.os.Build.VERSION.SDK_INT));
        // A null brand or model becomes an empty string, so the map never holds a null value for
        // these keys.
        this.request.deviceInfoMap.put("firm", android.os.Build.BRAND == null ? "" : android.os.Build.BRAND);
        this.request.deviceInfoMap.put("model", android.os.Build.MODEL == null ? "" : android.os.Build.MODEL);
        
        // The switch status is read a second time here, and its code and message go into the
        // device map. A null message becomes "".
        PushManager.SwitchStatusInfo info = PushManager.getSwitchStatus(FireApplication.getAppContext());
        this.request.deviceInfoMap.put("notification_code", String.valueOf(info.code));
        this.request.deviceInfoMap.put("notification_message", info.message == null ? "" : info.message);
        // A null launchFrom is sent as an empty string.
        this.request.deviceInfoMap.put("launch_from", launchFrom == null ? "" : launchFrom);
        this.request.deviceInfoMap.put("topon", PushConfig.getInstance().isTopOn() ? "1" : "0");
        
        Logger.log("PushService", "PushRegisterRequest, omgId:"+this.request.omgId+" pushOn:"+this.request.pushOn+" systemPushOn:"+this.request.systemPushOn);
    }


    @Override
    public byte[] encode() {
        // With a missing request or an invalid guid, encode returns null and no bytes are
        // produced.
        if (request == null || !PushGuidValidator.isValid(request.guid)) {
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
            // The length is 16 fixed bytes plus the payload, so a 100-byte JCE payload gives 116.
            // Totals above 32767 wrap in the short cast.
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


    /**
     * long to byte[4], 网络序
     */
    private static byte[] toFourBytes(long n) {
        // Only the low 32 bits are kept, highest byte first, so 0x01020304 gives {1, 2, 3, 4}.
        byte[] by = new byte[4];
        
        by[0] = (byte) ((n & 0xFF000000) >> 24);
        by[1] = (byte) ((n & 0x00FF0000) >> 16);
        by[2] = (byte) ((n & 0x0000FF00) >> 8);
        by[3] = (byte) (n & 0x000000FF);

        return by;
    }
}
