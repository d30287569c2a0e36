package com.tencent.qqlive.comment.login;

import android.content.Context;

import com.tencent.qqlive.comment.app.CommentApp;
import com.tencent.qqlive.comment.login.callback.Interactable;

public class LoginHelper {

    public static void requestLogin(Context context) {
        CommentApp.getAccountProvider().login(context);
    }

    /**
     * The operation runs once the login succeeds.
     */
    public static void requestLogin(Context context, Interactable operation) {
        CommentApp.getAccountProvider().checkLogin(context, operation::interact);
    }
}
