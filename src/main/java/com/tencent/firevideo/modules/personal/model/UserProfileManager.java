/*
 * Keeps the logged-in user's profile in memory and shares it with the app. Loads go through one
 * UserProfileModel. Results arrive in onLoadFinish, then handleProfileResult, which stores them,
 * writes them to a per-user cache file and tells every ProfileListener on the main thread.
 * loadCachedProfile first reads that file and notifies with isCache true, then always asks the
 * network. Login, return to foreground and logout drive refreshes and clearing. userId, userInfo
 * and profileResponse are shared by these paths, and some are written inside execIo tasks.
 */
package com.tencent.firevideo.modules.personal.model;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse;
import com.tencent.firevideo.protocol.qqfire_jce.UserBindInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppSwitchObserver;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;

public class UserProfileManager implements LoginManager.LoginCallback, AbstractModel.IModelListener,
        AppSwitchObserver.IFrontBackgroundSwitchListener {

    /**
     * The single model used for every load of the logged-in user's profile; its callbacks land in
     * onLoadFinish.
     */
    private UserProfileModel profileModel;
    private ListenerMgr<ProfileListener> listeners = new ListenerMgr<>();
    /**
     * Fire video id captured at the last refresh or cache load; saveProfileToFile uses it to pick
     * the cache path.
     */
    private String userId;

    private UserInfo userInfo;
    /**
     * Last response that passed isResponseValid; it is kept even when a later request fails, and
     * listeners receive it on failures too.
     */
    private GetUserProfileResponse profileResponse;

    public interface ProfileListener {

        void onProfileChanged(int errorCode, String errMsg, boolean isCache,
                GetUserProfileResponse response);
    }

    private UserProfileManager() {
        profileModel = new UserProfileModel();
    }

    private static class SingletonHolder {

        /**
         * Created on the first getInstance call, when the holder class is initialised.
         */
        private static final UserProfileManager INSTANCE = new UserProfileManager();

        static {
            // Registration runs once, in the holder's static initialiser, after the constructor
            // has finished, so callbacks only reach a fully built instance.
            INSTANCE.registerListeners();
        }
    }

    public static UserProfileManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void registerListeners() {
        profileModel.register(this);
        AppSwitchObserver.register(this);
        LoginManager.getInstance().addLoginListener(this);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isCancel, Object response) {
        GetUserProfileResponse responseData = (GetUserProfileResponse) response;
        handleProfileResult(model, errCode, isCancel, responseData);
    }

    @Override
    public void onSwitchFront() {
        // Refreshes on return to the foreground only when logged in and the network is active;
        // otherwise nothing happens.
        if (LoginManager.getInstance().isLogined() && AppNetworkUtils.isNetworkActive()) {
            refreshProfile();
        }
    }

    @Override
    public void onLoginFinish(boolean success, int errCode, int subCode, String errMsg) {
        // A nonzero subCode counts as not finished, even when success is true, so no refresh
        // happens.
        if (success && subCode == 0) {
            refreshProfile();
        }
    }

    @Override
    public void onLoginCancel(boolean isQQ, int subCode) {

    }

    @Override
    public void onLogoutFinish(boolean isQQ, int errCode, int subCode) {
        // Clears all user state so getters return null or "" after logout; cancel stops the
        // model's pending load.
        userId = null;
        userInfo = null;
        profileResponse = null;
        if (profileModel != null) {
            profileModel.cancel();
        }
    }

    @Override
    public void onSwitchBackground() {

    }

    public void handleProfileResult(AbstractModel model, int errCode, boolean isCancel,
            GetUserProfileResponse response) {
        // Results that arrive after logout are dropped, so cleared state is not filled again.
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }

        String errMsg = "";
        // 当前登录的用户信息更新回调
        if (errCode == 0 && isResponseValid(response)) {
            // Only a fully valid response replaces the stored profile and is cached. For example,
            // a transport errCode of 0 with response.errCode 1003 falls to the next branch: it
            // reports 1003 and the response's errMsg, but keeps the old profile.
            errCode = response.errCode;
            errMsg = response.errMsg;
            profileResponse = response;
            userInfo = response.acInfo.userInfo;
            saveProfileToFile(response);
        } else if (errCode == 0 && response != null) {
            errCode = response.errCode;
            errMsg = response.errMsg;
        }
        // Listeners get the last good profileResponse with the new error code, so a failed refresh
        // does not wipe a screen that already shows data; errMsg stays "" when the transport
        // itself failed.
        notifyListeners(errCode, errMsg, false, profileResponse);
        logProfileResponse(errCode, response);
        // Account-closure handling runs after every result, using whatever userInfo is held now.
        UserProfileUtils.handleAccountClosure(userInfo);
    }

    /**
     * Does nothing when logged out; otherwise the queued task also starts a network refresh after
     * reading the cache.
     */
    public void loadCachedProfile() {
        if (LoginManager.getInstance().isLogined()) {
            userId = LoginManager.getInstance().getFireVideoId();
            loadProfileFromFile(userId);
        }
    }

    public void refreshProfile() {
        if (LoginManager.getInstance().isLogined()) {
            userId = LoginManager.getInstance().getFireVideoId();
            LogUtils.logDebug("UserProfileManager", "refresh loadDataForSelf");
            profileModel.loadProfile();
        }
    }

    private void loadProfileFromFile(String userId) {
        // Reads the cache file and notifies with isCache true only if the stored response is
        // valid, then always starts a network load, so cache and fresh data are both delivered, in
        // that order.
        ThreadManager.getInstance().execIo(() -> {
            GetUserProfileResponse response = new GetUserProfileResponse();
            String cachePath = CacheKeys.getUserProfilePath(userId);
            boolean result = JceUtils.readFromFile(response, cachePath);
            LogUtils.logDebugFormat("UserProfileManager", "getInfoFromFile: cachePath = %s, "
                    + "success = %b", cachePath, result);
            if (result && isResponseValid(response)) {
                profileResponse = response;
                userInfo = profileResponse.acInfo != null ? profileResponse.acInfo.userInfo : null;
                notifyListeners(profileResponse.errCode, profileResponse.errMsg, true,
                        profileResponse);
            }
            LogUtils.logDebug("UserProfileManager", "getInfoFromFile loadDataForSelf");
            profileModel.loadProfile();
        });
    }

    /**
     * userId is read when the IO task is queued, not when it runs.
     */
    private void saveProfileToFile(GetUserProfileResponse response) {
        final String id = userId;
        ThreadManager.getInstance()
                .execIo(() -> JceUtils.writeToFile(response, CacheKeys.getUserProfilePath(id)));
    }

    private boolean isResponseValid(GetUserProfileResponse response) {
        return response != null && response.errCode == 0 && response.acInfo != null
                && response.acInfo.userInfo != null;
    }

    private void logProfileResponse(int errCode, GetUserProfileResponse response) {
        StringBuilder sb = new StringBuilder("onProtocolRequestFinish: errorCode = ")
                .append(errCode);
        if (response == null) {
            sb.append(", response is null");
        } else {
            sb.append(", response.errCode = ").append(response.errCode)
                    .append(", response.errMsg = ").append(response.errMsg);
            if (response.acInfo != null && response.acInfo.userInfo != null) {
                sb.append(", response.userId = ").append(response.acInfo.userInfo.account.id)
                        .append(", response.head = ").append(response.acInfo.userInfo.faceImageUrl)
                        .append(", response.nick = ").append(response.acInfo.userInfo.userName);
            }
            // Each extra account gets its own indented line in the log.
            Collections2.forEach(response.extralAcInfo, account ->
                    sb.append("\n    account.id = ").append(account.id)
                            .append(", account.type = ").append(account.type));
        }
        LogUtils.logInfoFormat("UserProfileManager", sb.toString());
    }

    private void notifyListeners(int errCode, String errMsg, boolean isCache,
            GetUserProfileResponse response) {
        // Callbacks are posted to the main thread, so listeners run there even when the result
        // came from an IO task.
        FireApplication.postToMainThread(() ->
                listeners.startNotify(listener ->
                        listener.onProfileChanged(errCode, errMsg, isCache,
                                response)));
    }

    public void addListener(ProfileListener listener) {
        listeners.register(listener);
    }

    public void removeListener(ProfileListener listener) {
        listeners.unregister(listener);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getNickname() {
        return getNicknameOrDefault(userInfo);
    }

    public String getFaceUrl() {
        return getFaceUrlOrDefault(userInfo);
    }

    @NonNull
    public ProfileData getProfileData() {
        ProfileData profileData = new ProfileData();
        profileData.nickname = getNicknameOrDefault(userInfo);
        profileData.faceUrl = getFaceUrlOrDefault(userInfo);
        profileData.bindInfoList = getBindInfoList();
        return profileData;
    }

    @NonNull
    public String getNicknameOrEmpty() {
        return getNicknameOrDefault(userInfo);
    }

    @NonNull
    public String getFaceUrlOrEmpty() {
        return getFaceUrlOrDefault(userInfo);
    }

    public ArrayList<UserBindInfo> getBindInfoList() {
        // Returns userInfo's own list, not a copy, so changes made by updateBindInfo show through
        // to earlier callers; it is null when no profile is loaded.
        return userInfo == null ? null : userInfo.bindInfo;
    }

    /**
     * Changes only the in-memory bind list of the first entry whose account type equals type; the
     * cache file is not rewritten. No profile means no effect.
     */
    public void updateBindInfo(UserBindInfo userBindInfo, int type) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.bindInfo == null) {
            userInfo.bindInfo = new ArrayList<>();
        }

        ArrayList<UserBindInfo> bindInfoList = userInfo.bindInfo;
        int index = -1;
        for (int i = 0; i < bindInfoList.size(); i++) {
            UserBindInfo info = bindInfoList.get(i);
            AccountInfo accountInfo = info.accountInfo;
            if (accountInfo != null && accountInfo.type == type) {
                index = i;
                break;
            }
        }
        // With no match, a non-null entry is appended. With a match, null removes it and a value
        // replaces it. For example, with types [1, 2], a call with null and type 2 leaves [1].
        if (index == -1) {
            LogUtils.logDebug("UserProfileManager", "not find userBindInfo");
            if (userBindInfo != null) {
                bindInfoList.add(userBindInfo);
            }
        } else {
            if (userBindInfo == null) {
                bindInfoList.remove(index);
                LogUtils.logDebug("UserProfileManager", "updateBindInfo success remove");
            } else {
                bindInfoList.set(index, userBindInfo);
                LogUtils.logDebug("UserProfileManager", "updateBindInfo success update");
            }

        }
    }

    public String getExtraAccountId() {
        // Null when no profile is loaded or no extra account has type 51; otherwise it is the id
        // of the first such account.
        AccountInfo accountInfo = NullSafe.mapNonNull(profileResponse,
                response -> Collections2.findFirst(response.extralAcInfo, info -> 51 == info.type));
        return accountInfo == null ? null : accountInfo.id;
    }

    /**
     * Falls back to "" when no profile is loaded or the value is null.
     */
    private String getNicknameOrDefault(UserInfo userInfo) {
        String name = userInfo == null ? null
                : userInfo.userName;
        return MiscUtils.getStringOrDefault(name, "");
    }

    /**
     * Same "" fallback as the nickname, for the face image URL.
     */
    private String getFaceUrlOrDefault(UserInfo userInfo) {
        String headUrl = userInfo == null ? null
                : userInfo.faceImageUrl;
        return MiscUtils.getStringOrDefault(headUrl, "");
    }

    /**
     * Snapshot built by getProfileData: nickname and faceUrl are never null, while bindInfoList
     * may be null and is the profile's live list.
     */
    public static class ProfileData {

        public String nickname;
        public String faceUrl;
        public ArrayList<UserBindInfo> bindInfoList;
    }
}
