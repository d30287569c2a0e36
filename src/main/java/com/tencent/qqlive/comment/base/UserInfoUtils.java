package com.tencent.qqlive.comment.base;

import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.comment.app.CommentApp;

public class UserInfoUtils {

    /**
     * A comment's user counts as valid for the owner's actions (such as deleting) when it is the
     * logged-in account.
     */
    public static boolean isValid(UserInfo userInfo) {
        return userInfo != null && CommentApp.getAccountProvider().isSelf(userInfo);
    }
}
