/*
 * Static helpers for the login flow. createDeviceInfo builds the device-info block that LoginModel
 * attaches to every request. Other helpers read stored QQ and wx ids from the QqWxId preferences
 * and parse numbers leniently. The last group shows the dialog that forces a fresh login once the
 * token has expired.
 */
package com.tencent.firevideo.modules.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.STDevInfo;

public class LoginUtils {

    public static STDevInfo createDeviceInfo() {
        STDevInfo devInfo = new STDevInfo();
        devInfo.pushToken = "";
        // The platform type is fixed at 8 and pushToken is sent empty; devid comes from the
        // Android ID and guid from LoginHelper.
        devInfo.wDevPlatType = 8;
        devInfo.devid = DeviceUtil.getAndroidIdDirect(FireApplication.getInstance());
        devInfo.guid = LoginHelper.getInstance().getDeviceId();
        return devInfo;
    }

    public static String getQqId() {
        // Falls back to an empty string when the key is absent; the next two getters read the same
        // file the same way.
        String qqid = FireApplication.getInstance().getSharedPreferences("QqWxId", Context.MODE_PRIVATE).getString("qq", "");
        return qqid;
    }

    public static String getOpenId() {
        String openId = FireApplication.getInstance().getSharedPreferences("QqWxId", Context.MODE_PRIVATE).getString("openId", "");
        return openId;
    }

    public static String getWxId() {
        String openId = FireApplication.getInstance().getSharedPreferences("QqWxId", Context.MODE_PRIVATE).getString("wx", "");
        return openId;
    }


    /**
     * Any unparsable input gives def: "42" gives 42, while "4.2", "", null or a value beyond
     * Long.MAX_VALUE all give def.
     */
    public static long parseLongOrDefault(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException nfe) {
            return def;
        }
    }

    public static void showTokenOverdueDialog(Activity activity) {
        // token过期，需要重新登陆
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            LoginManager.getInstance().doLogout();
            LoginManager.getInstance().doLoginWithCallback(activity, LoginSource.TOKEN_OVERDUE);
        };

        // Cancel, the back key and outside touches are all disabled, so the re-login button is the
        // only way to leave the dialog.
        CommonDialogFragment.createBuilder(activity)
                .setTitle("登录验证失效，请重新登录")
                .setPositiveButton("重新登录", listener)
                .setCancelable(false)
                .setBackKeyAllowed(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Both no-op handlers ignore the error string they are given.
     */
    public static void onEventNoop(String error) {

    }

    public static void onErrorNoop(String error) {

    }
}
