/*
 * Process-wide singleton that opens the Sina Weibo login screen and passes its outcome to
 * registered listeners. A caller registers a LoginListener and calls login with a Context, which
 * launches SinaFastEntryActivity. The package-private onLoginSuccess, onLoginError and
 * notifyLoginCancel then send the result to every listener through the shared ListenerMgr. A
 * listener must be registered before the result arrives to receive it, and should be removed when
 * its owner goes away.
 */
package com.tencent.qqlive.share.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.util.AppUtils2;
import com.tencent.qqlive.utils.ListenerMgr;

/**
 * 新浪微博登录的管理
 */
public class SinaLoginManager {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static SinaLoginManager instance;

    private ListenerMgr<LoginListener> listeners = new ListenerMgr<LoginListener>();

    private SinaLoginManager() {
    }

    public static SinaLoginManager getInstance() {
        if (instance == null) {
            synchronized (SinaLoginManager.class) {
                if (instance == null) {
                    instance = new SinaLoginManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(LoginListener listener) {
        listeners.register(listener);
        Log.d("zmh000_SinaLoginManager", "register  "+ listener + " " + listeners.size());
    }

    public synchronized void removeListener(LoginListener listener) {
        Log.d("zmh000_SinaLoginManager", "unregister "+ listener + " " + listeners.size());
        listeners.unregister(listener);
    }


    /**
     * A null context throws only when ShareConfig logging is enabled; otherwise listeners get
     * error code 0 instead. A call that AppUtils2.isRapidRepeat judges too frequent also ends in
     * error code 0, and the login screen is not opened.
     */
    public void login(Context context) {
        if (context == null) {
            if (ShareConfig.isLoggingEnabled()) {
                throw new IllegalArgumentException("zmh000_SinaLoginManager:argument can't be null!");
            } else {
                onLoginError(0);
                return;
            }
        }

        Intent intent = new Intent();
        intent.setClass(context, SinaFastEntryActivity.class);
        Log.i("zmh000_SinaLoginManager", "新浪微博登录过期，请重新登录");
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 重复调用过于频繁时直接回调失败
        if (AppUtils2.isRapidRepeat(SinaLoginManager.class)) {
            onLoginError(0);
            return;
        }
        context.startActivity(intent);
    }

    private void notifyLoginSuccess(final SinaUserAccount account) {
        Log.d("zmh000_SinaLoginManager","notifyLoginSuccess    " + listeners.size());
        // ListenerMgr passes each registered listener to onNotify as an Object. The cast is sound
        // because only LoginListener instances can be registered.
        listeners.startNotify(new ListenerMgr.INotifyCallback() {
            @Override
            public void onNotify(Object caller) {
                deliver((LoginListener) caller);
            }

            public void deliver(LoginListener listener) {
                Log.e("zmh000_SinaLoginManager","notifyLoginSuccess    listener" + listener + " " + SinaLoginManager.this.listeners.size());
                listener.onLoginSuccess(account);
            }
        });
    }

    /**
     * Package-private, so only classes in this package can report login results.
     */
    void onLoginSuccess(SinaUserAccount account) {
        notifyLoginSuccess(account);
    }

    void onLoginError(final int errorCode) {
        listeners.startNotify(new ListenerMgr.INotifyCallback() {
            @Override
            public void onNotify(Object caller) {
                deliver((LoginListener)caller);
            }

            public void deliver(LoginListener listener) {
                listener.onLoginError(errorCode);
            }
        });
    }

    void notifyLoginCancel() {
        listeners.startNotify(new ListenerMgr.INotifyCallback() {
            @Override
            public void onNotify(Object caller) {
                deliver((LoginListener)caller);
            }

            public void deliver(LoginListener listener) {
                listener.onLoginCancel();
            }
        });
    }

    public interface LoginListener {
        void onLoginSuccess(SinaUserAccount account);
        void onLoginError(int errorCode);
        void onLoginCancel();
   }

}
