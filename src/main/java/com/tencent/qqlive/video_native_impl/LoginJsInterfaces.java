/*
 * Lets page scripts read the login state and fire id from LoginManager and start an interactive
 * login. doLogin twins the script callback, wraps it in a new listener stored in
 * mOnceLoginListener, and passes that listener to LoginManager. The listener answers the script
 * with {isLogin: 1 or 0} and releases the twin after calling it.
 */
package com.tencent.qqlive.video_native_impl;

import android.webkit.JavascriptInterface;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.tencent.firevideo.common.component.activity.ActivityStackManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.videonative.jsapi.VNJsInterface;
import com.tencent.videonative.jsapi.VNJsPage;

/**
 * js中关于登录与用户信息的方法
 */

public class LoginJsInterfaces extends VNJsInterface {

    /**
     * Holds the listener of the latest doLogin; each call replaces it with one bound to that
     * call's callback.
     */
    private LoginManager.LoginListener mOnceLoginListener;

    public LoginJsInterfaces(VNJsPage page) {
        super(page);
    }

    /**
     * 本地是否有登录信息
     *
     * @return 是否登录
     */
    @JavascriptInterface
    public boolean isLogin() {
        return LoginManager.getInstance().isLogined();
    }

    /**
     * 获取当前登录的FireId
     *
     * @return FireId
     */
    @JavascriptInterface
    public String getLoginFireId() {
        return LoginManager.getInstance().getFireId();
    }

    @JavascriptInterface
    public void doLogin(V8Function callback) {
        // The twin keeps the function usable after this bridge call returns, until doCallback
        // releases it.
        V8Function callbackTwin = callback.twin();
        createOnceListener(callbackTwin);
        // Login is shown from the current top activity and tagged with the VIDEO_NATIVE source.
        LoginManager.getInstance().login(ActivityStackManager.getTopActivity(), LoginSource.VIDEO_NATIVE, mOnceLoginListener);
    }

    private void createOnceListener(V8Function finalCallback) {
        mOnceLoginListener = new LoginManager.LoginListener() {
            @Override
            public void onLoginFinish(boolean fromSilent, int loginSource, int errorCode, String msg) {
                // Only errorCode 0 counts as logged in; logout and cancel both report isLogin 0.
                doCallback(errorCode == 0);
            }

            @Override
            public void onLogoutFinish(boolean fromSilent, int loginSource, int errorCode) {
                doCallback(false);
            }

            @Override
            public void onLoginCancel(boolean fromSilent, int loginSource) {
                doCallback(false);
            }

            // Releases the object, the array and the callback in finally, so they are freed even
            // when the script call throws.
            private void doCallback(boolean isLogin) {
                V8Utils.ifNotReleased(finalCallback, callback -> {
                    V8Object v8Object = new V8Object(callback.getRuntime());
                    V8Array v8Array = new V8Array(callback.getRuntime());
                    try {
                        v8Object.add("isLogin", isLogin ? 1 : 0);
                        v8Array.push(v8Object);
                        callback.call(null, v8Array);
                    } catch (Throwable ignore) {
                        // ignore
                    } finally {
                        v8Object.release();
                        v8Array.release();
                        callback.release();
                    }
                });
            }
        };
    }

}
