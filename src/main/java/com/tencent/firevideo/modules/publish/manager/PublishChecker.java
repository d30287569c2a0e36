package com.tencent.firevideo.modules.publish.manager;

import android.text.TextUtils;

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
}
