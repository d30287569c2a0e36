/*
 * Builds the registration packet for the push server. The constructor collects ids and the push
 * switch from PushConfig, notification state from NotificationHelper, and OS version, SDK level,
 * brand and model from Build into a PushRegisterRequest. toBytes then serializes it and frames it
 * the same way as HeartbeatRequest, using command 1793, which RegisterJceResponse also uses.
 */
package com.tencent.firevideo.common.base.push.bean;

import android.os.Build;

import com.tencent.firevideo.common.base.push.NotificationHelper;
import com.tencent.firevideo.common.base.push.PushConfig;
import com.tencent.firevideo.common.base.push.PushUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.PushRegisterRequest;
import com.tencent.qqlive.route.ProtocolPackage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 注册请求协议包
 */
public class RegisterJceRequest extends BasePushMessage {

    private PushRegisterRequest registerRequest;

    public RegisterJceRequest(String netState, String bid, String appVersion, String launchFrom) {
        super();
        command = 1793;

        registerRequest = new PushRegisterRequest();
        registerRequest.guid = PushConfig.getInstance().getOmgId();
        try {
            // Any exception here is swallowed, so construction goes on with qq left at the
            // struct's default.
            registerRequest.qq = new String(toFourBytes(0L), StandardCharsets.UTF_8);//由4个字节表示的QQ号
        } catch (Exception e) {
            ;
        }

        // guid and omgId both take the same PushConfig omgId value.
        registerRequest.omgId = PushConfig.getInstance().getOmgId();
        registerRequest.netState = netState;
        registerRequest.bid = bid;
        registerRequest.appVer = appVersion;
        // Switches are sent as "1"/"0" strings.
        registerRequest.pushOn = PushConfig.getInstance().isAllowPush() ? "1" : "0";
        // checkNotificationState is called again below, and its code is sent both here and as
        // notification_code in the device map.
        registerRequest.systemPushOn = String.valueOf(NotificationHelper.checkNotificationState(FireApplication.getInstance()).code);

        registerRequest.deviceInfoMap = new HashMap<>();
        registerRequest.deviceInfoMap.put("osver", Build.VERSION.RELEASE);
        registerRequest.deviceInfoMap.put("sdkver", String.valueOf(Build.VERSION.SDK_INT));
        // A null brand or model becomes an empty string, so these keys never map to null.
        registerRequest.deviceInfoMap.put("firm", Build.BRAND == null ? "" : Build.BRAND);
        registerRequest.deviceInfoMap.put("model", Build.MODEL == null ? "" : Build.MODEL);

        NotificationHelper.NotificationState notificationState = NotificationHelper.checkNotificationState(FireApplication.getInstance());
        registerRequest.deviceInfoMap.put("notification_code", String.valueOf(notificationState.code));
        registerRequest.deviceInfoMap.put("notification_message", notificationState.message == null ? "" : notificationState.message);

        registerRequest.deviceInfoMap.put("launch_from", launchFrom == null ? "" : launchFrom);
        registerRequest.deviceInfoMap.put("topon", PushConfig.getInstance().isTopOn() ? "1" : "0");

        LogUtils.logInfoFormat("PushService", "PushRegisterRequest, omgId:" + registerRequest.omgId + " pushOn:" + registerRequest.pushOn + " systemPushOn:" + registerRequest.systemPushOn);
    }

    @Override
    public byte[] toBytes() {
        // No frame is built unless the guid passes PushUtils.isAlphaNumeric; otherwise callers get
        // null.
        if(registerRequest == null || !PushUtils.isAlphaNumeric(registerRequest.guid)) {
            return null;
        }
        DataOutputStream dos = null;
        ByteArrayOutputStream bao = null;
        byte[] payload;
        try {
            payload = ProtocolPackage.jceStructToUTF8Byte(registerRequest);
            bao = new ByteArrayOutputStream();
            dos = new DataOutputStream(bao);
            short le = 1;
            // 15 header bytes plus the payload plus the ETX byte; a 100-byte payload gives a
            // length of 116, equal to the full frame size.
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

    /**
     * Splits the low 32 bits of num into four big-endian bytes by masking and shifting, so
     * 0x01020304 becomes {1, 2, 3, 4}; higher bits are discarded.
     */
    private static byte[] toFourBytes(long num) {
        byte[] b = new byte[4];
        b[0] = (byte) ((num & 0xff000000L) >> 24);
        b[1] = (byte) ((num & 0xff0000L) >> 16);
        b[2] = (byte) ((num & 0xff00L) >> 8);
        b[3] = (byte) (num & 0xffL);
        return b;
    }
}
