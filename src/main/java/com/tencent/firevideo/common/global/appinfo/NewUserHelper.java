package com.tencent.firevideo.common.global.appinfo;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;

import java.util.HashMap;

/**
 * Tells whether a screen was opened from the new-user guide: its action URL then carries
 * newUserGuide=1, and the title bars show the guide instead of their back text.
 */
public class NewUserHelper {

    public static boolean isNewUserScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        HashMap<String, String> query = ActionManager.parseQuery(scheme);
        return query != null && "1".equals(query.get("newUserGuide"));
    }
}
