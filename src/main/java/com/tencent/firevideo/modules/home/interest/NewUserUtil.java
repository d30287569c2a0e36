/*
 * Holds a process-wide new-user flag that can be set only once; a debug server always counts as a
 * new user.
 */
package com.tencent.firevideo.modules.home.interest;

import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;

public class NewUserUtil {

    private static Boolean sNewUser;

    public static synchronized void setNewUser(boolean newUser) {
        // Only the first call takes effect, so the flag cannot flip once it is set.
        if (sNewUser == null) {
            sNewUser = newUser;
        }
    }

    static synchronized boolean isNewUser() {
        if (ServerSwitchManager.getInstance().isDebugServer()) {
            LogUtils.logDebug("NewUserUtil", "debug server");
            return true;
        }

        // If nothing has set the flag yet, this call runs before the flag is read again; a flag
        // that is still unset reads as false.
        if (sNewUser == null) {
            AppUtils2.getOmgId(false);
        }
        return sNewUser == null ? false : sNewUser;
    }
}
