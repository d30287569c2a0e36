/*
 * Singleton that runs Sina account bind and unbind and reports results to registered
 * SinaBindListeners. bind shows a non-cancellable loading dialog, sets bindState to 1 and starts a
 * Sina login. onLoginSuccess then sends the bind request, while onLoginError and onLoginCancel
 * report a failure and reset the state. unbind skips login and sends its request directly. The
 * server result reaches the model listener created in sendBindRequest, which notifies listeners
 * through notifyBindResult and resets bindState. Static helpers read the account-type-55 entry out
 * of a UserInfo.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.support.v4.app.DialogFragment;

import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.personal.model.UserBindInfoModel;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserBindInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserBindInfoOptResponse;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.share.sina.SinaLoginManager;
import com.tencent.qqlive.share.sina.SinaUserAccount;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;

public class SinaBindManager implements SinaLoginManager.LoginListener {
    private static final String TAG = "dev000_SinaBindManager";
    public static final int TYPE_BIND = 1;
    public static final int TYPE_UNBIND = 2;

    /**
     * 0 means idle and 1 means a login or request is in progress; bind and unbind return at once
     * unless it is 0.
     */
    private int bindState = 0;
    /**
     * Held between showLoading and dismissLoading so the dismiss reaches the dialog that was
     * shown.
     */
    private DialogFragment loadingDialog;
    private ListenerMgr<SinaBindListener> listeners;
    private UserBindInfoModel model;
    /**
     * Listener for the current request, replaced on each sendBindRequest call.
     */
    private AbstractModel.IModelListener<UserBindInfoOptResponse> modelListener;

    private static final class SingletonHolder {
        private static final SinaBindManager INSTANCE = new SinaBindManager();
    }

    private SinaBindManager() {
        listeners = new ListenerMgr<>();
        model = new UserBindInfoModel();
    }

    public static SinaBindManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void bind() {
        // While bindState is 1, a further call is ignored and no second loading dialog appears.
        if (bindState != 0) {
            LogUtils.logDebug(TAG, "can not unbind mBindState: " + bindState);
            return;
        }
        showLoading();
        bindState = 1;
        // Added before login so the result reaches onLoginSuccess, onLoginError or onLoginCancel.
        // Each of these removes it again.
        SinaLoginManager.getInstance().addListener(this);
        SinaLoginManager.getInstance().login(FireApplication.getInstance());
    }

    public void unbind(String accountName, String accountId) {
        if (bindState != 0) {
            LogUtils.logDebug(TAG, "can not unbind mBindState: " + bindState);
            return;
        }
        showLoading();
        bindState = 1;
        sendBindRequest(TYPE_UNBIND, accountName, accountId);
    }

    @Override
    public void onLoginSuccess(SinaUserAccount account) {
        LogUtils.logDebug(TAG, "onSinaLoginSuccess 微博授权成功，开始与后台绑定... " + account);
        // Removed before the bind request, as each login callback does, so this manager stays
        // registered with SinaLoginManager only for the length of one login.
        SinaLoginManager.getInstance().removeListener(this);
        // bindState stays 1 and the loading dialog stays up until the server response arrives.
        sendBindRequest(TYPE_BIND, account.getAccountName(), account.getAccountId());
    }

    private void sendBindRequest(int type, String accountName, String accountId) {
        UserBindInfo bindInfo = new UserBindInfo();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.id = accountId;
        // Bind and unbind both send the account tagged with type 55, the type the static getters
        // search for.
        accountInfo.type = 55;
        bindInfo.accountInfo = accountInfo;
        bindInfo.accountName = accountName;
        modelListener = new AbstractModel.IModelListener<UserBindInfoOptResponse>() {
            @Override
            public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean isExpired, UserBindInfoOptResponse response) {
                LogUtils.logDebug(TAG, "sendBindInfoRequest onLoadFinish errCode： " + errCode + " type: " + type);
                // The listener unregisters itself before notifying, so this request's result is
                // handled once.
                model.unregister(this);
                notifyBindResult(type, errCode, response);
                // Back to idle only after notifyBindResult has run; this ends the busy period for
                // both bind and unbind.
                bindState = 0;
                model.unregister(modelListener);
            }
        };

        model.register(modelListener);
        // The listener is registered just above, before the request, so onLoadFinish receives the
        // result.
        model.bindAccount(type, bindInfo);
    }

    /**
     * Picks the callback in order: a null response fails with an empty message; a response without
     * bindInfo fails with its errMsg; otherwise success needs both the load errCode and
     * response.errCode to be 0. Example: a load errCode of 0 with response.errCode 5 goes to
     * onFailed with response.errMsg. Every branch dismisses the loading dialog.
     */
    private void notifyBindResult(int type, int errCode, UserBindInfoOptResponse response) {
        if (null == response) {
            listeners.startNotify(item -> {
                item.onFailed(type, "");
            });
            dismissLoading();
            return;
        }
        UserBindInfo bindInfo = response.bindInfo;
        if (null == bindInfo) {
            listeners.startNotify(item -> {
                item.onFailed(type, response.errMsg);
            });
            dismissLoading();
            return;
        }
        if (errCode == 0 && response.errCode == 0) {
            listeners.startNotify(item -> {
                item.onSuccess(type, bindInfo);
            });
        } else {
            listeners.startNotify(item -> {
                item.onFailed(type, response.errMsg);
            });
        }
        dismissLoading();
    }


    private void showLoading() {
        // Built on the top Activity and closed neither by the back key, nor by an outside touch,
        // nor by cancel, so the user waits for the result.
        loadingDialog = LoadingDialogFragment.newBuilder(ActivityListManager.getTopActivity())
                .setCancelable(false)
                .setBackKeyAllowed(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    private void dismissLoading() {
        // Dismisses only when a dialog is held, then drops the reference so a second call does
        // nothing.
        NullSafe.ifPresent(loadingDialog, DialogFragment::dismiss);
        loadingDialog = null;
    }

    @Override
    public void onLoginError(int errCode) {
        // Login failed: bindState is reset and listeners get a TYPE_BIND failure with a fixed
        // message; no server request is sent.
        bindState = 0;

        listeners.startNotify(item -> {
            item.onFailed(TYPE_BIND, "绑定失败");
        });
        LogUtils.logDebug(TAG, "onSinaLoginFailed" + errCode);
        SinaLoginManager.getInstance().removeListener(this);
        dismissLoading();
    }

    @Override
    public void onLoginCancel() {
        // Handled like a login error: the same reset, failure callback, listener removal and
        // dialog dismissal.
        bindState = 0;

        listeners.startNotify(item -> {
            item.onFailed(TYPE_BIND, "绑定失败");
        });
        LogUtils.logDebug(TAG, "onSinaLoginCanceled");
        SinaLoginManager.getInstance().removeListener(this);
        dismissLoading();
    }

    public void addListener(SinaBindListener listener) {
        listeners.register(listener);
    }

    public void removeListener(SinaBindListener listener) {
        listeners.unregister(listener);
    }

    /**
     * Returns accountName of the first type-55 entry, skipping null entries and entries without
     * accountInfo; a null user, a null list or no match gives an empty string.
     */
    public static String getAccountName(UserInfo userInfo) {
        if (null == userInfo) {
            return "";
        }
        ArrayList<UserBindInfo> bindInfos = userInfo.bindInfo;
        if (null == bindInfos) {
            return "";
        }
        for (UserBindInfo bindInfo : bindInfos) {
            if (null == bindInfo) {
                continue;
            }
            AccountInfo info = bindInfo.accountInfo;
            if (null != info && info.type == 55) {
                return bindInfo.accountName;
            }
        }
        return "";
    }

    /**
     * Same search as getAccountName, but returns the account id.
     */
    public static String getAccountId(UserInfo userInfo) {
        if (null == userInfo) {
            return "";
        }
        ArrayList<UserBindInfo> bindInfos = userInfo.bindInfo;
        if (null == bindInfos) {
            return "";
        }
        for (UserBindInfo bindInfo : bindInfos) {
            if (null == bindInfo) {
                continue;
            }
            AccountInfo info = bindInfo.accountInfo;
            if (null != info && info.type == 55) {
                return bindInfo.accountInfo.id;
            }
        }
        return "";
    }

    /**
     * Returns imgUrl of the first type-55 entry that has actionBarInfo; a type-55 entry without it
     * is passed over.
     */
    public static String getAccountImgUrl(UserInfo userInfo) {
        if (null == userInfo) {
            return "";
        }
        ArrayList<UserBindInfo> bindInfos = userInfo.bindInfo;
        if (null == bindInfos) {
            return "";
        }
        for (UserBindInfo bindInfo : bindInfos) {
            if (null == bindInfo) {
                continue;
            }
            AccountInfo info = bindInfo.accountInfo;
            if (null != info && info.type == 55 && null != bindInfo.actionBarInfo) {
                return bindInfo.actionBarInfo.imgUrl;
            }
        }
        return "";
    }

    /**
     * Checks one entry: it gives an empty string unless the entry has type 55 and actionBarInfo.
     */
    public static String getBindImgUrl(UserBindInfo bindInfo) {
        if (null == bindInfo) {
            return "";
        }
        AccountInfo info = bindInfo.accountInfo;
        if (null != info && info.type == 55 && null != bindInfo.actionBarInfo) {
            return bindInfo.actionBarInfo.imgUrl;
        }
        return "";
    }

    public interface SinaBindListener {
        void onSuccess(int type, UserBindInfo bindInfo);

        void onFailed(int type, String errMsg);
    }

    /**
     * Empty callbacks, so subclasses override only what they need; SinaBindHelper calls super in
     * both.
     */
    public static class SinaBindListenerAdapter implements SinaBindListener {

        @Override
        public void onSuccess(int type, UserBindInfo bindInfo) {

        }

        @Override
        public void onFailed(int type, String errMsg) {

        }
    }
}
