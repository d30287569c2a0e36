/*
 * Process-wide entry point to the session store, keeping one SessionDbHelper that matches the
 * logged-in user. Each call first runs ensureDbReady, which opens the helper on first use and
 * replaces it when the user id changes. While logged out, the query and update calls return false
 * or null without touching a database.
 */
package com.tencent.firevideo.modules.chat.db;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;

import java.util.ArrayList;

public class SessionManager {

    private SessionDbHelper dbHelper;

    /**
     * Holder is initialized on the first getInstance call, and class initialization ensures that
     * concurrent first calls still get one instance.
     */
    private static final class Holder {

        private static final SessionManager instance = new SessionManager();
    }

    private SessionManager() {

    }

    public static SessionManager getInstance() {

        return SessionManager.Holder.instance;
    }

    /**
     * Returns true when there is no usable database, meaning no login or an empty id. Returns
     * false once dbHelper matches the current user. Callers bail out on true.
     */
    private synchronized boolean ensureDbReady() {
        String userId = LoginManager.getInstance().getFireVideoId();
        if (!LoginManager.getInstance().isLogined() || TextUtils.isEmpty(userId)) {
            return true;
        }
        if (this.dbHelper == null) {
            this.dbHelper = new SessionDbHelper(FireApplication.getInstance(), userId);
        } else if (!this.dbHelper.userId.equals(userId)) {
            LogUtils.logDebugArgs("DBManager", "login user change");
            // The previous user's file is closed before the new user's helper replaces it.
            this.dbHelper.close();
            this.dbHelper = new SessionDbHelper(FireApplication.getInstance(), userId);
        }
        return false;
    }

    public boolean insertSessions(ArrayList<FireSessionInfo> sessionInfoList) {
        if (ensureDbReady()) {
            return false;
        }
        return this.dbHelper.insertSessionList(sessionInfoList);
    }

    public ArrayList<FireSessionInfoRecord> querySessions() {
        if (ensureDbReady()) {
            return null;
        }
        return this.dbHelper.querySessionList();
    }

    public FireSessionInfoRecord getSessionInfo(String firevideoId){
        if (ensureDbReady()) {
            return null;
        }
        return this.dbHelper.getSessionInfo(firevideoId);
    }

    public boolean setSessionRead(FireSessionInfo sessionInfo) {
        if (ensureDbReady()) {
            return false;
        }
        return this.dbHelper.setSessionRead(sessionInfo);
    }

    public void clearSessions() {
        // Unlike the other calls this also runs when logged out, as after a logout, and then
        // clears the last user's table; with no helper yet there is nothing to clear.
        ensureDbReady();
        if (this.dbHelper != null) {
            this.dbHelper.clearTable();
        }
    }
}
