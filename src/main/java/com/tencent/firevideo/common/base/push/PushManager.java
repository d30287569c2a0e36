/*
 * Connects the app to PushService through a Binder interface, passes received pushes to registered
 * listeners, and sends push settings to the service. Calls made while no service is connected are
 * queued in pendingTasks. onServiceConnected registers the callback and then drains the queue on
 * an IO thread; calls made while connected run on an IO thread right away. If the service process
 * dies, the death recipient clears the reference and runs registerAndBind again. Login success
 * triggers omg id initialization, while logout and server switches re-send the config.
 * registerAndBind is the entry point that hooks these listeners and binds.
 */
package com.tencent.firevideo.common.base.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.task.OmgIdInitTask;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Push 管理类，通过绑定 PushService 与 Push 服务通信
 */
public class PushManager {

    private PushManager() {
    }

    public static PushManager getInstance() {
        return SingletonHolder.instance;
    }

    private IPushService pushService = null;
    private ListenerMgr<PushListener> listenerMgr = new ListenerMgr<>();

    /**
     * Unlinks itself, drops the dead service and binds again. The null check covers a service that
     * onServiceDisconnected has already cleared.
     */
    private IBinder.DeathRecipient deathRecipient
            = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (pushService == null) {
                return;
            }
            pushService.asBinder().unlinkToDeath(deathRecipient, 0);
            pushService = null;
            LogUtils.logDebug("PushManager", "binderDied,restart");
            registerAndBind();
        }
    };

    /**
     * Fans each push out to every listener registered through addPushListener.
     */
    private IPushCallback pushCallback = new IPushCallback.Stub() {
        @Override
        public void onPushReceived(final PushData pushData) {
            LogUtils.logDebug("PushManager", "onPushMessageReceived,pushData= " + pushData);
            listenerMgr.startNotify(l -> l.onPushReceived(pushData));
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.logInfoFormat("PushManager", "onServiceConnected");
            try {
                pushService = IPushService.Stub.asInterface(service);
                // Linked before the callback is registered, so a death after this point triggers a
                // rebind.
                service.linkToDeath(deathRecipient, 0);
                if (pushService != null) {
                    pushService.registerCallback(pushCallback);
                }
                if (pushService != null) {
                    // The queue is drained under the PushManager lock, which setMode and
                    // syncPushConfig also hold, so no task can be queued mid-drain. Each task
                    // checks pushService again before its remote call.
                    ThreadManager.getInstance().execIo(() -> {
                        synchronized (PushManager.this) {
                            if (pendingTasks.size() > 0) {
                                int size = pendingTasks.size();
                                for (int i = 0; i < size; i++) {
                                    if (pendingTasks.get(i) != null) {
                                        pendingTasks.get(i).run();
                                    }
                                }
                                pendingTasks.clear();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                LogUtils.logErrorThrowable("PushManager", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logInfoFormat("PushManager", "onServiceDisconnected");
            // With pushService null, later setMode and syncPushConfig calls queue their work until
            // the next connection.
            pushService = null;
        }
    };

    private LoginManager.LoginCallback loginCallback = new LoginManager.LoginCallback() {
        @Override
        public void onLoginFinish(boolean success, int action, int errCode, String message) {
            // Runs only on a successful login with error code 0.
            if (errCode == 0 && success) {
                OmgIdInitTask.initOmgId();
            }
        }

        @Override
        public void onLoginCancel(boolean action, int errCode) {

        }

        @Override
        public void onLogoutFinish(boolean action, int errCode, int qqConnectStatus) {
            // After a logout, the re-sent map has no key_uin because buildConfigMap adds it only
            // while logged in.
            if (qqConnectStatus == 0 && action) {
                syncPushConfig();
            }
        }
    };

    /**
     * Any server switch re-sends the config.
     */
    private ServerSwitchManager.ServerSwitchListener serverSwitchListener = type -> syncPushConfig();

    public interface PushListener {
        /**
         * 收到push时回调
         *
         * @param push 收到的push数据
         */
        void onPushReceived(PushData push);
    }

    private static final class SingletonHolder {
        private static final PushManager instance = new PushManager();
    }

    /**
     * Binds on every call. The task runs now if a service is connected, otherwise it waits in
     * pendingTasks.
     */
    public synchronized void setMode(final int mode) {
        bindPushService();
        Runnable task = () -> {
            if (pushService != null) {
                try {
                    pushService.setMode(mode);
                } catch (RemoteException e) {
                    LogUtils.logErrorThrowable("PushManager", e);
                }
            }
        };
        if (pushService != null) {
            ThreadManager.getInstance().execIo(task);
        } else {
            pendingTasks.add(task);
        }
    }

    /**
     * 将当前的push配置同步给PushService
     */
    public synchronized void syncPushConfig() {
        bindPushService();
        Runnable task = () -> {
            if (pushService != null) {
                try {
                    pushService.setExtras(buildConfigMap());
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("PushManager", e);
                }
            }
        };
        if (pushService != null) {
            ThreadManager.getInstance().execIo(task);
        } else {
            pendingTasks.add(task);
        }
    }

    public void addPushListener(PushListener l) {
        listenerMgr.register(l);
    }

    /**
     * The keys match those PushConfig.updateConfig reads. key_uin is added only when logged in
     * with a non-empty id. push_register_jce_enable is always 1 and key_pin_last_top is always
     * false.
     */
    private Map buildConfigMap() {
        Map cfgMap = new HashMap<>();
        if (LoginManager.getInstance().isLogined()) {
            String uidStr = LoginManager.getInstance().getInnerUserId();
            if (!TextUtils.isEmpty(uidStr)) {
                cfgMap.put("key_uin", uidStr);
            }
        }
        cfgMap.put("key_omg_id", AppUtils2.getOmgIdEnsured());
        cfgMap.put("key_allow_push", PushConfig.isPushStateEnabled());
        cfgMap.put("push_register_jce_enable", 1);
        cfgMap.put("key_pin_last_top", false);
        return cfgMap;
    }

    /**
     * Guarded by the PushManager lock and cleared after each drain in onServiceConnected.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Starts the service as well as binding, so it keeps running as a started service. Any
     * exception is logged and swallowed, which leaves tasks queued.
     */
    private void bindPushService() {
        try {
            Context context = FireApplication.getInstance();
            Intent intent = new Intent(context, PushService.class);
            context.startService(intent);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("PushManager", e);
        }
    }

    public static boolean canUseHWPush() {
        int hwOsVersionCode = PushUtils.getHuaweiPushVersionCode();
        LogUtils.logInfoFormat("PushManager", "[canUseHWPush] hwOsVersionCode = " + hwOsVersionCode);

        // Strictly greater: a version code of 2710 gives false and 2711 gives true.
        boolean canUse = (hwOsVersionCode > 2710);
        LogUtils.logInfoFormat("PushManager", "canUseHWPush:" + canUse);
        return canUse;
    }

    /**
     * Hooks the login and server-switch listeners, then binds. binderDied calls this again after
     * the service dies.
     */
    public void registerAndBind() {
        LoginManager.getInstance().addLoginListener(loginCallback);
        ServerSwitchManager.getInstance().addListener(serverSwitchListener);
        bindPushService();
    }
}
