package com.tencent.firevideo.common.base.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.open.FireOpenActivity;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.UploadPushTokenRequest;
import com.tencent.firevideo.protocol.qqfire_jce.UploadPushTokenResponse;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * 厂商 push token 的上报与 push 跳转
 */
public class PushAccountManager {
    private static final String TAG = "PushAccountManager";

    /**
     * Uploads the vendor token; pushType is the PushConnectType code as a string ("1" Xiaomi, ...).
     */
    public static void registerPushToken(String token, String pushType) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Context context = FireApplication.getInstance();
        UploadPushTokenRequest request = new UploadPushTokenRequest();
        request.token = token;
        request.thirdtype = pushType == null ? "" : pushType;
        request.sysVer = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        request.appVer = AppUtils2.getBuildVersion();
        request.imei = nonNull(DeviceUtil.getDeviceId(context));
        request.imsi = nonNull(DeviceUtil.getSubscriberId(context));
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request,
                (taskId, errorCode, requestJce, responseJce, responseHead) -> {
                    int errCode = errorCode;
                    if (errCode == 0 && responseJce instanceof UploadPushTokenResponse) {
                        errCode = ((UploadPushTokenResponse) responseJce).errCode;
                    }
                    LogUtils.logInfoFormat(TAG, "registerPushToken type=" + pushType + " errCode=" + errCode);
                });
    }

    /**
     * Opens the action URL the way an outside push click does: through FireOpenActivity.
     */
    public static void openPushUrl(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }
        try {
            Context context = FireApplication.getInstance();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
            intent.setClass(context, FireOpenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
