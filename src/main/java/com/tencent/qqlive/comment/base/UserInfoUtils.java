package com.tencent.qqlive.comment.base;

import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.comment.app.CommentApp;

public class UserInfoUtils {

    /**
     * True when a comment's user is the logged-in account, which gets the owner's actions (such
     * as deleting).
     */
    public static boolean isSelf(UserInfo userInfo) {
        return userInfo != null && CommentApp.getAccountProvider().isSelf(userInfo);
    }
}
