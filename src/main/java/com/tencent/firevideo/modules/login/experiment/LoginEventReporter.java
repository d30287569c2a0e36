package com.tencent.firevideo.modules.login.experiment;

import android.util.ArrayMap;
import android.view.View;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;

/**
 * Reports the login-switch flow: the forced logout, and the first login check after it.
 */
public class LoginEventReporter {

    private static final String WT_TAG = "WT";
    private static final String PT_TAG = "PT";

    /**
     * The flag makes the next reportPendingLoginSwitch call send exactly one login event.
     */
    static void reportLogout(boolean isByPt) {
        reportEvent(isByPt ? PT_TAG : WT_TAG, "logout");
        PrefsHelper.putBoolean2("login_switch_dialog_shown", true);
    }

    /**
     * Does nothing unless a forced logout was reported, and clears the flag after sending. The tag
     * is WX without a QQ login, otherwise WT for a valid QQ session and PT when it is not valid.
     */
    public static void reportPendingLoginSwitch() {
        if (!PrefsHelper.getBoolean2("login_switch_dialog_shown", false)) {
            return;
        }
        String tag;
        LoginManager loginManager = LoginManager.getInstance();
        if (!loginManager.isQQLogined()) {
            tag = "WX";
        } else {
            tag = loginManager.isQQSessionValid() ? WT_TAG : PT_TAG;
        }
        reportEvent(tag, "login");
        PrefsHelper.putBoolean2("login_switch_dialog_shown", false);
    }

    /**
     * Capacity 2 matches the two keys put.
     */
    private static void reportEvent(String tag, String eventType) {
        ArrayMap<String, String> map = new ArrayMap<>(2);
        map.put("login_type", tag);
        map.put("event_type", eventType);
        ReportUtil2.reportView("login_switch_event", (View) null, map);
    }

    public static void reportLoginFailed(boolean wt, String errorCode, String errorMsg) {
        ArrayMap<String, String> map = new ArrayMap<>(3);
        map.put("sdk_type", wt ? WT_TAG : PT_TAG);
        map.put("error_code", errorCode);
        map.put("error_msg", errorMsg);
        ReportUtil2.reportView("login_failed_event", (View) null, map);
    }
}
