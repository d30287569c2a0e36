/*
 * Static helpers that take an AccountLoginCallback and a login result; every body is empty, so
 * calling them has no effect.
 */
package com.tencent.firevideo.modules.login;

public abstract class LoginNotifier {

    public static void notifyLoginResult(LoginManager.AccountLoginCallback callback, boolean success, int code) {
    }

    public static void notifyLoginResultWithCode(LoginManager.AccountLoginCallback callback, boolean success, int code, int errorCode) {
    }

    public static void notifyLoginResultWithMessage(LoginManager.AccountLoginCallback callback, boolean success, int code, int errorCode, String errorMessage) {
    }
}
