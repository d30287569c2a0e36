package com.tencent.firevideo.modules.publish.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.qqlive.utils.AppNetworkUtils;

import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;

/**
 * Whose drafts and products the publish pages work on: the logged-in user's.
 */
public class PublishChecker {

    /**
     * The logged-in user's id, "" when nobody is logged in.
     */
    public static String getUserId() {
        return LoginManager.getInstance().getFireVideoId();
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    /**
     * The name of the current user's draft directory; users who are not logged in share one.
     */
    public static String getUserDir() {
        String userId = getUserId();
        return TextUtils.isEmpty(userId) ? DraftManager.USER_NO_ONE : userId;
    }

    /**
     * Whether a publish may start at once: not without a network; on a mobile network only after
     * the user confirms (when asked to, the dialog's confirm runs the callback), so false then.
     */
    public static boolean check(Activity activity, boolean confirmOnMobile, DialogUtils.DialogCallback2 callback) {
        if (!AppNetworkUtils.isNetworkActive()) {
            ToastHelper.show(R.string.hj);
            return false;
        }
        if (AppNetworkUtils.isWifi() || !AppNetworkUtils.isMobile()) {
            return true;
        }
        if (confirmOnMobile) {
            DialogUtils.showConfirm(activity, ResourceUtils.getResString(R.string.publish_mobile_network),
                    ResourceUtils.getResString(R.string.gp), ResourceUtils.getResString(R.string.bh), callback);
        }
        return false;
    }
}
