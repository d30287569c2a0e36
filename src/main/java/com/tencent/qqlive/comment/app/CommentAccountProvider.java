package com.tencent.qqlive.comment.app;

import android.content.Context;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

/**
 * The host app's account, as the comment module sees it.
 */
public interface CommentAccountProvider {

    ActorInfo getActorInfo();

    void login(Context context);

    /**
     * Runs the callback once the user is logged in.
     */
    void checkLogin(Context context, LoginCallback callback);

    boolean isSelf(UserInfo userInfo);

    interface LoginCallback {
        void onLogin();
    }
}
