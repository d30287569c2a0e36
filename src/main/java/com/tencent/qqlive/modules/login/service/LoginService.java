/*
 * Bound Android service whose binder lets clients register login callbacks. Every call is
 * delegated to the LoginServiceImpl singleton obtained in onCreate, and onBind and onRebind each
 * ask it to retry a failed login.
 */
package com.tencent.qqlive.modules.login.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qqlive.modules.login.Logger2;

public class LoginService extends Service {

    /**
     * The anonymous stub reads manager when a call arrives, not when it is built, so it sees the
     * instance set in onCreate.
     */
    private ILoginService.ILoginServiceStub binder = new ILoginService.ILoginServiceStub() {
        @Override
        public void registerCallback(ILoginServiceCallback callback) {
            manager.registerCallback(callback);
        }

        @Override
        public void unregisterCallback(ILoginServiceCallback callback) {
            manager.unregisterCallback(callback);
        }
    };

    private LoginServiceImpl manager;

    public LoginService() {
        Logger2.info("LoginService", "LoginService()");
    }


    @Override
    public IBinder onBind(Intent intent) {
        Logger2.infoFormatted("LoginService", "onBind(intent=%s)", intent);
        manager.refreshLoginIfFailed();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.infoFormatted("LoginService", "onUnbind(intent=%s)", intent);
        // Returning true makes the system call onRebind on later binds, so refreshLoginIfFailed
        // runs for those too.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger2.infoFormatted("LoginService", "onRebind(intent=%s)", intent);
        manager.refreshLoginIfFailed();
    }

    @Override
    public void onCreate() {
        Logger2.infoFormatted("LoginService", "onCreate()");
        super.onCreate();
        manager = LoginServiceImpl.getInstance(getApplicationContext());
        manager.registerAlarmReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.onDestroy();
        Logger2.infoFormatted("LoginService", "onDestroy()");
    }


}
