/*
 * Singleton that opens a bind or unbind page through an Action and turns the page's JSON result
 * into listener callbacks. bind and unbind both go through startLinkH5, which records the type,
 * phone and scene and runs the action. toJson exposes those recorded values, and onLinkFinish
 * parses the returned JSON, resets bindState and calls notifyResult. On errCode 0, notifyResult
 * writes an account-type-56 entry with the returned phone into the user profile before telling
 * listeners; otherwise it only passes on the message. Static helpers read the type-56 entry out of
 * a UserInfo.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.text.TextUtils;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.UserBindInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhoneBindManager {
    private static final String TAG = "dev000_PhoneBindManager";
    public static final int TYPE_BIND = 1;
    public static final int TYPE_UNBIND = 2;
    public static final int SCENE_USER_CENTER = 1;
    /**
     * scene, phone and bindType hold the last request recorded by startLinkH5; toJson returns
     * them, and onLinkFinish falls back to bindType and scene when the result is missing or cannot
     * be parsed.
     */
    private int scene;
    private String phone;
    private int bindType;

    /**
     * Any non-zero value makes startLinkH5 return without doing anything; onLinkFinish sets it
     * back to 0.
     */
    private int bindState = 0;
    private ListenerMgr<PhoneBindListener> listeners = new ListenerMgr<>();

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and class
     * initialization makes it a single instance.
     */
    private static final class SingletonHolder {
        private static final PhoneBindManager INSTANCE = new PhoneBindManager();
    }

    private PhoneBindManager() {
    }

    public static PhoneBindManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void bind(Action action, String phone, int scene) {
        startLinkH5(action, TYPE_BIND, phone, scene);
    }

    public void unbind(Action action, String phone, int scene) {
        startLinkH5(action, TYPE_UNBIND, phone, scene);
    }

    private void startLinkH5(Action action, int bindType, String phone, int scene) {
        if (bindState != 0) {
            LogUtils.logDebug(TAG, "can not unbind mBindState: " + bindState);
            return;
        }
        // A null action or an empty url shows a toast and returns before the recorded fields are
        // overwritten, so toJson still reports the previous request.
        if (null == action || TextUtils.isEmpty(action.url)) {
            bindState = 0;
            ToastHelper.showToast("跳转参数错误～");
            return;
        }
        this.scene = scene;
        this.phone = phone;
        this.bindType = bindType;
        LogUtils.logDebug(TAG, "doLinkH5 : " + action.url);
        // Runs with the application context; the outcome comes back separately through
        // onLinkFinish.
        ActionManager.doAction2(action, FireApplication.getInstance());
    }

    private void notifyResult(int bindType, int errCode, String msg, int scene, String phone) {
        // Only errCode 0 counts as success. The existing type-56 entry is reused when found,
        // otherwise a new one is made, and either way its accountInfo is replaced by a new type-56
        // account whose id is the returned phone.
        if (errCode == 0) {
            UserBindInfo bindInfo = findPhoneBindInfo(UserProfileManager.getInstance().getUserInfo());
            if (null == bindInfo) {
                bindInfo = new UserBindInfo();
            }
            AccountInfo account = new AccountInfo();
            account.type = 56;
            account.id = phone;

            bindInfo.accountInfo = account;
            // The profile is updated before any listener is notified.
            UserProfileManager.getInstance().updateBindInfo(bindInfo, 56);

            listeners.startNotify(item -> {
                item.onSuccess(bindType, errCode, msg, scene, phone);
            });
        } else {
            listeners.startNotify(item -> {
                item.onFailed(bindType, msg);
            });
        }
    }

    public void addListener(PhoneBindListener listener) {
        listeners.register(listener);
    }

    public void removeListener(PhoneBindListener listener) {
        listeners.unregister(listener);
    }

    /**
     * Returns the id of the first entry with account type 56, skipping null entries and entries
     * without accountInfo; a null user, a null list or no match gives an empty string.
     */
    public static String getPhone(UserInfo userInfo) {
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
            if (null != info && info.type == 56) {
                return info.id;
            }
        }
        return "";
    }

    /**
     * Same search as getPhone, but returns the entry itself or null, so notifyResult can change
     * that entry in place.
     */
    private static UserBindInfo findPhoneBindInfo(UserInfo userInfo) {
        if (null == userInfo) {
            return null;
        }
        ArrayList<UserBindInfo> bindInfos = userInfo.bindInfo;
        if (null == bindInfos) {
            return null;
        }
        for (UserBindInfo bindInfo : bindInfos) {
            if (null == bindInfo) {
                continue;
            }
            AccountInfo info = bindInfo.accountInfo;
            if (null != info && info.type == 56) {
                return bindInfo;
            }
        }
        return null;
    }

    /**
     * Returns the action of the first type-56 entry that has actionBarInfo; a type-56 entry
     * without actionBarInfo is passed over, and the search goes on.
     */
    public static Action getPhoneAction(UserInfo userInfo) {
        if (null == userInfo) {
            return null;
        }
        ArrayList<UserBindInfo> bindInfos = userInfo.bindInfo;
        if (null == bindInfos) {
            return null;
        }
        for (UserBindInfo bindInfo : bindInfos) {
            if (null == bindInfo) {
                continue;
            }
            AccountInfo info = bindInfo.accountInfo;
            if (null != info && info.type == 56 && null != bindInfo.actionBarInfo) {
                return bindInfo.actionBarInfo.action;
            }
        }
        return null;
    }

    /**
     * Serializes the request recorded by startLinkH5 under the keys type, phone and scene; it
     * returns null only when put throws.
     */
    public JSONObject toJson() {
        LogUtils.logDebug(TAG, "getUserLinkPhoneType ");
        JSONObject json = new JSONObject();
        try {
            json.put("type", bindType);
            json.put("phone", phone);
            json.put("scene", scene);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onLinkFinish(JSONObject resultJson) {
        LogUtils.logDebug(TAG, "actionUserLinkFinish " + resultJson);
        // bindState is reset first, so a new request can start even when the result below is
        // missing or fails to parse.
        bindState = 0;
        if (null == resultJson) {
            // A null result is reported as a failure with errCode -1, using the recorded bindType
            // and scene.
            notifyResult(bindType, -1, "返回结果为空～", scene, "");
            return;
        }
        try {
            // All five keys are required: getInt and getString throw on a missing key or a wrong
            // type, and the catch then reports errCode -1 with the recorded bindType and the field
            // scene. On success, the type, scene and phone from the JSON, not the recorded ones,
            // go to notifyResult.
            int type = resultJson.getInt("type");
            int errCode = resultJson.getInt("errCode");
            int scene = resultJson.getInt("scene");
            String phone = resultJson.getString("phone");
            String errMsg = resultJson.getString("errMsg");
            notifyResult(type, errCode, errMsg, scene, phone);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(bindType, -1, "参数解析错误", scene, "");
        }
    }

    public interface PhoneBindListener {
        void onSuccess(int bindType, int errCode, String msg, int scene, String phone);

        void onFailed(int bindType, String msg);
    }

    /**
     * Empty callbacks, so a listener overrides only what it needs.
     */
    public static class PhoneBindListenerAdapter implements PhoneBindListener {
        @Override
        public void onSuccess(int bindType, int errCode, String msg, int scene, String phone) {
        }

        @Override
        public void onFailed(int bindType, String msg) {
        }
    }
}
