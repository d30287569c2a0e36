/*
 * Chooses between two QQ login types, WT and PT, by comparing a current type, kept in a field and
 * in preferences, with a requested next type that is kept only in preferences. initLoginType
 * reconfigures the login config and client when the two differ. logoutIfTypeChanged instead logs a
 * QQ user out when the live session does not match the next type; when the logout callback
 * arrives, it reports the logout and offers a re-login dialog on the top activity. Both stored
 * values default to WT when unset, so PT is used only after it has been saved.
 */
package com.tencent.firevideo.modules.login.experiment;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.modules.login.LoginConfig;
import com.tencent.qqlive.modules.login.qqlogin.QQLoginClient;

public class LoginExperimentManager extends LoginManager.LoginCallbackAdapter {

    /**
     * These are the stored preference values. The equality checks below read any value other than
     * PT_LOGIN_TYPE as WT.
     */
    public static final String WT_LOGIN_TYPE = "qq_wtlogin";
    private static final String PT_LOGIN_TYPE = "qq_openapi";

    /**
     * The single instance is built on the first call to getInstance, and its constructor reads the
     * stored current type at that point.
     */
    private static class InstanceHolder {
        private static LoginExperimentManager INSTANCE = new LoginExperimentManager();
    }

    /**
     * True when the client was last configured for PT. It is loaded in the constructor and changed
     * only by setCurLoginType.
     */
    private boolean mCurLoginByPt;

    public void setLoginTypeByExperiment(boolean isLoginByWt) {
        // When debug is disabled this call is ignored, so only direct callers of saveNextLoginType
        // can change the next type.
        if (!DebugConfig.isDebugEnabled()) {
            return;
        }
        saveNextLoginType(isLoginByWt ? WT_LOGIN_TYPE : PT_LOGIN_TYPE);
    }

    public void saveNextLoginType(String loginType) {
        // A null or empty type is dropped, so the previously saved next type stays in force.
        if (!TextUtils.isEmpty(loginType)) {
            LogUtils.logInfoFormat("LoginExperimentManager", "setNextLoginType: loginType = " + loginType);
            PrefsHelper.putString2("sp_next_login_type", loginType);
        }
    }

    public boolean isCurLoginByPt() {
        return mCurLoginByPt;
    }

    public boolean isNextLoginByPt() {
        // An unset value falls back to WT, so this returns false until PT has been saved.
        String nextLoginType = PrefsHelper.getString2("sp_next_login_type", WT_LOGIN_TYPE);
        return TextUtils.equals(nextLoginType, PT_LOGIN_TYPE);
    }

    public void initLoginType() {
        boolean isNextLoginByPt = isNextLoginByPt();
        LogUtils.logInfoFormat("LoginExperimentManager",
                "initLoginType: mCurLoginByPt = " + mCurLoginByPt + "； nextLoginByPt = " + isNextLoginByPt);
        // A switch happens only when current and next disagree. For example, current WT with next
        // PT calls switchToPtLogin, which also updates the current type so later calls do nothing.
        // When the two already agree, nothing is reconfigured.
        if (!mCurLoginByPt && isNextLoginByPt) {
            switchToPtLogin();
        } else if (mCurLoginByPt && !isNextLoginByPt) {
            switchToWtLogin();
        }
    }

    /**
     * A true result means a logout was started. This manager then stays registered as a login
     * listener until onLogoutFinish removes it.
     */
    public synchronized boolean logoutIfTypeChanged() {
        if (isLoginTypeChanged()) {
            LoginManager.getInstance().addLoginListener(this);
            LoginManager.getInstance().doLogout();
            return true;
        }
        return false;
    }

    /**
     * False unless QQ is logged in. Otherwise true for a valid QQ session (WT) with PT next, or a QQ
     * login without one (PT) with WT next.
     */
    private boolean isLoginTypeChanged() {
        LoginManager loginManager = LoginManager.getInstance();
        if (!loginManager.isQQLogined()) {
            return false;
        }

        boolean isNextLoginByPt = isNextLoginByPt();
        return loginManager.isQQSessionValid() && isNextLoginByPt
                || !loginManager.isQQSessionValid() && !isNextLoginByPt;
    }

    @Override
    public void onLogoutFinish(boolean isMainUser, int loginType, int errorCode) {
        // Removing itself first makes this a one-shot handler for the logout started in
        // logoutIfTypeChanged. The dialog path runs whatever errorCode is.
        LoginManager.getInstance().removeLoginListener(this);
        showReLoginDialog();
    }

    private void showReLoginDialog() {
        // The logout is reported with the current type before any UI check. That report also sets
        // the flag that LoginEventReporter.reportPendingLoginSwitch later consumes, so the report
        // and flag happen even when no usable activity is on top and no dialog appears.
        LoginEventReporter.reportLogout(mCurLoginByPt);
        Activity activity = ActivityListManager.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            LogUtils.logInfoFormat("LoginExperimentManager", "showReLoginDialog: ");
            // The positive button starts a login tagged LOGIN_SWITCH on the same activity. The
            // negative button has no listener.
            CommonDialogFragment.createBuilder(activity)
                    .setTitle(MiscUtils.getStringSafe(R.string.g8))
                    .setMessage(MiscUtils.getStringSafe(R.string.g6))
                    .setPositiveButton(MiscUtils.getStringSafe(R.string.ae), (dialog, which) ->
                            LoginManager.getInstance().doLoginWithCallback(activity, LoginSource.LOGIN_SWITCH))
                    .setNegativeButton(MiscUtils.getStringSafe(R.string.bh), null)
                    .setType("force_login")
                    .show();
        }
    }

    /**
     * The flag is recorded first, then the config and login type are set, and the client is reset
     * last. switchQQLoginType gets true here and false in switchToPtLogin.
     */
    private void switchToWtLogin() {
        setCurLoginType(WT_LOGIN_TYPE);
        LoginConfig.initWtlogin(1600001327L, 1L, "2.6.1.4818");
        LoginManager.getInstance().switchQQLoginType("YOUR_WT_APP_ID", true);
        QQLoginClient.getInstance().reset();
    }

    private void switchToPtLogin() {
        setCurLoginType(PT_LOGIN_TYPE);
        LoginConfig.initQQWithDefaults("YOUR_QQ_APP_ID");
        LoginManager.getInstance().switchQQLoginType("YOUR_QQ_APP_ID", false);
        QQLoginClient.getInstance().reset();
    }

    private void setCurLoginType(String loginType) {
        LogUtils.logInfoFormat("LoginExperimentManager", "setCurLoginType: loginType = " + loginType);
        // The field and the stored value are updated together, so the constructor reads the same
        // type the next time the singleton is built.
        mCurLoginByPt = TextUtils.equals(loginType, PT_LOGIN_TYPE);
        PrefsHelper.putString2("sp_cur_login_type", loginType);
    }

    private LoginExperimentManager() {
        // With nothing stored this defaults to WT, so mCurLoginByPt starts false.
        mCurLoginByPt = TextUtils.equals(PrefsHelper.getString2("sp_cur_login_type", WT_LOGIN_TYPE),
                PT_LOGIN_TYPE);
        LogUtils.logInfoFormat("LoginExperimentManager",
                "LoginExperimentManager: mCurLoginByPt = " + mCurLoginByPt);
    }

    public static LoginExperimentManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
