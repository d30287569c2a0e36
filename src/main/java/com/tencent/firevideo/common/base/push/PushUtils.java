package com.tencent.firevideo.common.base.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.push.bean.MsgEntity;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;

import org.json.JSONObject;

/**
 * Push 消息解析与跳转地址拼装。
 * 厂商通道下发的内容是一个 JSON（{"url": 跳转地址, "push_id": 消息id}）或直接是跳转地址；
 * 拼出的地址带上 sender=push、push_id、push_tunnel，FireOpenActivity 据此识别为 push 拉起。
 */
public class PushUtils {
    private static final String TAG = "PushUtils";
    private static final String HUAWEI_PUSH_PACKAGE = "com.huawei.android.pushagent";

    /** Network types sent at registration: 0 none, 1 wifi, 2 mobile, 3 wap. */
    public static final int PUSH_NET_NONE = 0;
    public static final int PUSH_NET_WIFI = 1;
    public static final int PUSH_NET_MOBILE = 2;
    public static final int PUSH_NET_WAP = 3;

    public static boolean isAlphaNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A guid the push server accepts: alphanumeric and not only zeros.
     */
    public static boolean isValidGuid(String guid) {
        return isAlphaNumeric(guid) && !guid.matches("0+");
    }

    /**
     * Message body sent by the push server: {"title","content","url","type","img","channel","badge","pid","mode"}.
     */
    public static MsgEntity parseJsonMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(msg);
            MsgEntity entity = new MsgEntity();
            entity.title = object.optString("title", "");
            entity.body = object.optString("content", object.optString("body", ""));
            entity.actionJump = object.optString("url", "");
            entity.msgType = object.optInt("type", 1);
            entity.imgUrl = object.optString("img", "");
            entity.channel = object.optString("channel", "");
            entity.badge = object.optInt("badge", 0);
            entity.pid = object.optString("pid", "");
            entity.mode = object.optInt("mode", 0);
            return entity;
        } catch (Exception e) {
            LogUtils.logError(TAG, "parseJsonMsg error : " + e);
            return null;
        }
    }

    /**
     * "2.6.1.4818" stays as it is; null gives "".
     */
    public static String formatVersion(String version) {
        return version == null ? "" : version.trim();
    }

    public static int toPushNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return PUSH_NET_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return PUSH_NET_WIFI;
            }
            String extra = info.getExtraInfo();
            if (extra != null && extra.toLowerCase().contains("wap")) {
                return PUSH_NET_WAP;
            }
            return PUSH_NET_MOBILE;
        } catch (Exception e) {
            return PUSH_NET_NONE;
        }
    }

    /**
     * Version code of the Huawei push service on this device, 0 when it isn't installed.
     */
    public static int getHuaweiPushVersionCode() {
        try {
            PackageInfo info = FireApplication.getInstance().getPackageManager().getPackageInfo(HUAWEI_PUSH_PACKAGE, 0);
            return info == null ? 0 : info.versionCode;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String makeMiPushActionUrl(String message) {
        return makeActionUrl(message, PushConnectType.TYPE_XIAOMI);
    }

    public static String makeVivoPushActionUrl(String message) {
        return makeActionUrl(message, PushConnectType.TYPE_VIVO);
    }

    /**
     * OPPO hands the custom fields over as extras of the opening intent.
     */
    public static String makeOppoPushActionUrl(Intent intent) {
        if (intent == null) {
            return "";
        }
        return appendPushParams(intent.getStringExtra("url"), intent.getStringExtra("push_id"), PushConnectType.TYPE_OPPO);
    }

    /**
     * "firevideopush://?url=<encoded action url>&push_id=<id>"
     */
    public static String makeHuaweiPushActionUrl(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(uriString);
            return appendPushParams(uri.getQueryParameter("url"), uri.getQueryParameter("push_id"), PushConnectType.TYPE_HUAWEI);
        } catch (Exception e) {
            LogUtils.logError(TAG, "makeHuaweiPushActionUrl error : " + e);
            return "";
        }
    }

    private static String makeActionUrl(String message, PushConnectType tunnel) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        String url = message.trim();
        String pushId = null;
        if (url.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(url);
                url = object.optString("url", "");
                pushId = object.optString("push_id", "");
            } catch (Exception e) {
                LogUtils.logError(TAG, "makeActionUrl error : " + e);
                return "";
            }
        }
        return appendPushParams(url, pushId, tunnel);
    }

    private static String appendPushParams(String url, String pushId, PushConnectType tunnel) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? '&' : '?').append("sender=push");
        builder.append("&push_tunnel=").append(tunnel.getCode());
        if (!TextUtils.isEmpty(pushId)) {
            builder.append("&push_id=").append(Uri.encode(pushId));
        }
        return builder.toString();
    }
}
