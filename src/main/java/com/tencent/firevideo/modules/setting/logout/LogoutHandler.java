/*
 * Singleton that logs the user out when the server is switched. The holder class creates the
 * instance and registers it with ServerSwitchManager during its own initialization, so the first
 * getInstance call both builds and subscribes it, once, under the JVM's class-init guarantee. On a
 * change with a logged-in user, it logs out and shows a one-button notice dialog if a top activity
 * exists.
 */
package com.tencent.firevideo.modules.setting.logout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * 切换时若已登录则登出，并提示用户需要重新登录
 */
public class LogoutHandler implements ServerSwitchManager.ServerSwitchListener {

    private static class SingletonHolder {
        private static final LogoutHandler INSTANCE = new LogoutHandler();

        static {
            INSTANCE.register();
        }
    }

    public static LogoutHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LogoutHandler() {
    }

    void register() {
        ServerSwitchManager.getInstance().addListener(this);
    }

    @Override
    public void onServerTypeChanged(int serverType) {
        // The new server type is not used; only the login state decides what happens.
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }

        LoginManager.getInstance().doLogout();
        NullSafe.ifPresent(ActivityListManager.getTopActivity(), activity -> CommonDialogFragment.createBuilder(activity)
                .setTitle(activity.getString(R.string.kz))
                .setMessage(activity.getString(R.string.l0))
                .setPositiveButton(activity.getString(R.string.f6), null)
                .show());
    }
}
