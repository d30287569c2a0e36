/*
 * Login services offered to the publish code: checking token expiry and showing its dialog, QQ
 * login state, refreshing login, reading the cookie and user id, running work after login, and
 * registering a listener for login, cancel and logout results.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import android.app.Activity;
import android.content.Context;

public interface ILoginManager {

    boolean isTokenOverdue();

    void showOverdueDialog(Activity activity);

    boolean isQQLogined();

    void refreshLogin();

    String getCookie();

    String getFireVideoId();

    void afterLogin(Context context, Runnable runnable);

    /**
     * 注册登陆广播
     */
    void register(ILoginManagerListener listener);

    interface ILoginManagerListener {
        void onLoginFinish(boolean isMainLogin, int loginType, int errCode, String errMsg);

        void onLoginCancel(boolean isMainLogin, int loginType);

        void onLogoutFinish(boolean isMainLogin, int loginType, int errCode);
    }
}
