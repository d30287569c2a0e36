/*
 * Drives a profile screen for either the logged-in user or another user. The logged-in user's
 * profile comes through UserProfileManager (cache, then network). Other users are loaded by this
 * presenter's own UserProfileModel with AccountInfo(type, userId). Both paths end in
 * renderProfile, which drops responses for a different user id, updates the view, handles closed
 * accounts and may load tabs. It also runs the share dialog and action reporting. The constructor
 * registers with four listener sources, and they stay registered until unregisterListeners is
 * called.
 */
package com.tencent.firevideo.modules.personal.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.DislikeHelper;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.ShareNoopHelper;
import com.tencent.firevideo.common.base.share.ShareUnregisterHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.chat.manager.ChatRedHotManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.activity.UserProfileActivity;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.personal.contract.PersonalView;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.modules.personal.model.UserProfileModel;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

public class UserProfilePresenter extends PresenterBase<PersonalView> implements ShareController.ShareHost,
        ShareManager.ShareObserver, ChatRedHotManager.RedHotListener, LoginManager.LoginCallback,
        UserProfileManager.ProfileListener, AbstractModel.IModelListener {

    private String userId;
    private UserInfo userInfo;
    private ShareItem shareItem;
    private ShareController shareHelper;
    private UserProfileModel profileModel;
    /**
     * Read by the view through isShowBack; set from the "isShowBack" argument.
     */
    private boolean showBack = true;
    /**
     * When true, a successful render does not call loadTabs, so the view must load tabs itself.
     */
    private boolean delayInitTab = false;
    /**
     * Account type sent with requests for another user; 50 is the default both here and in
     * parseArguments.
     */
    private int type = 50;
    private boolean shouldInitFragmentData = true;
    /**
     * Set true on login and logout and read by the host through needRefresh; the host clears it
     * with setNeedRefresh.
     */
    private boolean needRefresh = true;

    public UserProfilePresenter() {
        registerListeners();
    }

    private void registerListeners() {
        profileModel = new UserProfileModel();
        profileModel.register(this);
        UserProfileManager.getInstance().addListener(this);
        ChatRedHotManager.getInstance().addRedHotListener(this);
        LoginManager.getInstance().addLoginListener(this);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isCancel, Object response) {
        GetUserProfileResponse responseDate = (GetUserProfileResponse) response;
        onProfileLoaded(model, errCode, isCancel, responseDate);
    }

    public void parseArguments(Bundle arguments) {
        // Null arguments leave every field as it was, including a userId set earlier.
        if (arguments != null) {
            userId = arguments.getString("userId", "");
            type = arguments.getInt("type", 50);
            shouldInitFragmentData = arguments.getBoolean("should_init_user_fragment_data", true);
            delayInitTab = arguments.getBoolean("shouldDelayInitTab", false);
            showBack = arguments.getBoolean("isShowBack", true);
        }

        // An empty or missing id means the logged-in user's id.
        if (TextUtils.isEmpty(userId)) {
            userId = LoginManager.getInstance().getFireVideoId();
        }
    }

    public void clearUserInfo() {
        userInfo = null;
    }

    /**
     * The cache path runs only when shouldInitFragmentData is set; otherwise the host must call
     * loadData.
     */
    public void loadIfNeeded() {
        if (shouldInitFragmentData) {
            loadUserData(true);
        }
    }

    public void loadData() {
        loadUserData(false);
    }

    private void loadUserData(boolean useCache) {
        // The id is resolved again because logout sets it to "". If it is still empty, for example
        // when logged out, nothing loads.
        if (TextUtils.isEmpty(userId)) {
            userId = LoginManager.getInstance().getFireVideoId();
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (isViewDestroyed()) {
            return;
        }
        // The user's own profile goes through the shared manager, so its cache and listeners are
        // reused. Other users use this presenter's model, and the reply comes back in
        // onLoadFinish.
        if (isSelfProfile()) {
            if (useCache) {
                UserProfileManager.getInstance().loadCachedProfile();
            } else {
                UserProfileManager.getInstance().refreshProfile();
            }
        } else {
            requestAccountInfo(type, userId);
        }
    }

    private void requestAccountInfo(int type, String id) {
        profileModel.loadProfileFor(new AccountInfo(type, id));
    }

    public void syncChatStatus() {
        if (isViewDestroyed()) {
            return;
        }
        ChatDataClient.getInstance().refreshSessions();
    }

    public void onProfileLoaded(AbstractModel model, int errCode, boolean isCancel, GetUserProfileResponse response) {
        renderProfile(errCode, response);
    }

    @Override
    public void onProfileChanged(int errCode, String errMsg, boolean isCache, GetUserProfileResponse response) {
        // The manager notifies about the logged-in user whatever this screen shows, so these calls
        // also pass through the user-id check in renderProfile.
        renderProfile(errCode, response);
    }

    @Override
    public void onRedHotChanged(int readVersion, int newVersion) {
        if (isViewDestroyed()) {
            return;
        }
        // The view is checked again inside the posted task because it may have been detached
        // before the task runs.
        FireApplication.postToMainThread(() -> {
            if (getView() != null) {
                getView().updateOffset(readVersion, newVersion);
            }
        });
    }

    private void renderProfile(int errCode, GetUserProfileResponse response) {
        if (isViewDestroyed()) {
            return;
        }

        // 用户id与当前不一致，忽略该响应
        if (response != null && response.acInfo != null && response.acInfo.userInfo != null
                && response.acInfo.userInfo.account != null && !TextUtils.isEmpty(userId)
                && !userId.equals(response.acInfo.userInfo.account.id)) {
            // For example, while this presenter shows user B, a manager update for logged-in user
            // A is logged here and dropped. The check is skipped when the response has no account
            // or userId is empty.
            LogUtils.logError("UserProfilePresenter", "wrong user id! response id:"
                    + response.acInfo.userInfo.account.id + " current id:" + userId);
            return;
        }

        boolean isRequestSuccessful = false;
        // Success needs both error codes to be 0 and acInfo present; userInfo may still be null,
        // and then the name shown is "".
        if (errCode == 0 && response != null && response.errCode == 0 && response.acInfo != null) {
            isRequestSuccessful = true;

            this.shareItem = response.acInfo.userShareItem;
            this.userInfo = response.acInfo.userInfo;
            getView().showUserInfo(response.acInfo, this.userInfo == null ? "" : this.userInfo.userName);
        } else {
            // On failure the error state appears only when nothing was shown before, so an earlier
            // profile stays on screen.
            if (this.userInfo == null) { //缓存无数据
                getView().showErrorState(errCode);
            }
        }

        // Runs after both success and failure, so a closed account is still handled from an
        // earlier userInfo; when it is handled, tabs are not loaded.
        if (handleProfileError()) {
            return;
        }

        // Tabs load only after a successful response with no closure, and only when delayInitTab
        // is off.
        if (isRequestSuccessful && !delayInitTab) {
            getView().loadTabs();
        }
    }

    /**
     * @return 返回true表示error已hander
     */
    private boolean handleProfileError() {
        // For the user's own profile the shared closure handler decides. For another user, a
        // non-empty closure message is shown as a toast and the view is refreshed with
        // notifyChanged.
        if (isSelfProfile()) {
            return userInfo != null && UserProfileUtils.handleAccountClosure(userInfo);
        } else if (userInfo != null) {
            String message = UserProfileUtils.getClosureMessage(userInfo);
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.show(message);
                getView().notifyChanged();
                return true;
            }
        }

        return false;
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isSelfProfile() {
        return UserProfileUtils.isCurrentUser(userId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setShouldInitFragmentData(boolean initFragmentData) {
        shouldInitFragmentData = initFragmentData;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public boolean needRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void onLoginFinish(boolean success, int errCode, int subCode, String errMsg) {
        // Any login result, successful or not, marks the screen for refresh.
        needRefresh = true;
    }

    private void openUserProfileActivity(String clientData) {
        // userInfo may be null here if no profile has been loaded; it is passed on as it is.
        Intent intent = new Intent(getView().getHostActivity(), UserProfileActivity.class);
        intent.putExtra("user_info", userInfo);
        intent.putExtra("is_first_register", false);
        intent.putExtra("client_data", clientData);
        getView().getHostActivity().startActivity(intent);
    }

    public void jumpToProfile() {
        // The click is reported first, and the same client data is handed to the opened activity.
        String clientData = buildAndReportClick(userId);
        openUserProfileActivity(clientData);
    }

    public void showShareDialog(boolean isSelfProfile) {
        ShareDialogConfig config = new ShareDialogConfig();
        config.showCopyLink = true;
        // Item 202 is always offered; 208 and 201 are added only for someone else's profile.
        config.addCustomItem(new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));
        if (!isSelfProfile) {
            config.addCustomItem(new ShareIcon(208, R.drawable.mm, MiscUtils.getStringSafe(R.string.l4)));
        }
        if (!isSelfProfile) {
            config.addCustomItem(new ShareIcon(201, R.drawable.h5, MiscUtils.getStringSafe(R.string.j9)));
        }
        // Created once with the userId at that moment, so later setUserId calls do not change it.
        if (shareHelper == null) {
            shareHelper = new ShareController("type", String.valueOf(8), "owner_id", userId);
        }

        Activity activity = getView() == null ? null : getView().getHostActivity();
        // The method returns when the host activity is gone; the exposure report is then skipped
        // too.
        if (activity == null) {
            LogUtils.logError("UserProfilePresenter", "doShare failed!, fragment maybe detached!");
            return;
        }
        shareHelper.withParams(getUserInfo(), config, shareItem, ShareDialogConfig.ShareSource.TYPE_USER_PROFILE)
                .share(config, this, null, shareItem);

        reportShareExposure();
    }

    @Override
    public Activity getShareContext() {
        return getView().getHostActivity();
    }

    @Override
    public ShareData getShareData(ShareIcon icon) {
        // With no share item from a successful load, there is nothing to share and null is
        // returned.
        if (shareItem == null) {
            return null;
        }

        // Only item 208 registers this presenter as a ShareManager observer, so onShareSuccess can
        // report the dislike; onShareSuccess removes it again.
        if (icon.getId() == 208) {
            ShareManager.getInstance().addListener(this);
        }

        ShareData shareData = new ShareData(shareItem);
        shareData.setExtraFlags(1);
        // The user id is passed as the share URL value.
        shareData.setShareUrl(userId);
        shareData.setSourceInfo(3, shareItem.shareDataKey);
        return shareData;
    }

    @Override
    public boolean reportShare(int shareId, ShareIcon shareIcon, String text, String shareType, List adShareUrl) {
        return ShareFallback.shouldInterceptShare(this, shareId, shareIcon, text, shareType, adShareUrl);
    }

    @Override
    public void onShareSuccess(int shareId, ShareData shareData) {
        // A successful share through item 208 reports a dislike of this user; the observer is
        // removed after any success.
        if (shareId == 208) {
            DislikeHelper dislikeHelper = new DislikeHelper();
            dislikeHelper.reportDislike(getShareContext(), userId);
        }

        ShareManager.getInstance().removeListener(this);
    }

    @Override
    public void onShareCanceled(int shareId) {
        ShareUnregisterHelper.unregister(this, shareId);
    }

    @Override
    public void onShareFailed(int shareId, int errorCode) {
        ShareUnregisterHelper.unregister(this, shareId, errorCode);
    }

    @Override
    public void onShareClosed() {
        ShareNoopHelper.ignore(this);
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return false;
    }

    /**
     * Builds click data with the given id as owner_id, reports it, and returns it so the opened
     * activity receives the same data.
     */
    private String buildAndReportClick(String dataKey) {
        int id = 100201;
        String clientData = UserActionParamBuilder.create()
                .area("2")
                .bigPosition("1")
                .actionId(id)
                .type(8)
                .typeExtra("owner_id", dataKey)
                .buildClientData();

        ActionReporter.reportUserAction(clientData);
        return clientData;
    }

    private void reportShareExposure() {
        UserActionParamBuilder paramBuilder = UserActionParamBuilder.create()
                .area("1")
                .bigPosition("3")
                .actionId(100600)
                .type(1);

        ActionReporter.reportUserAction(paramBuilder);
    }

    /**
     * Same parameters as buildAndReportClick, but the owner is always the logged-in user and
     * nothing is reported.
     */
    public String buildProfileReportData() {
        int id = 100201;
        return UserActionParamBuilder.create()
                .area("2")
                .bigPosition("1")
                .actionId(id)
                .type(8)
                .typeExtra("owner_id", LoginManager.getInstance().getFireVideoId())
                .buildClientData();
    }

    public String buildSelfReportData() {
        int id = 100201;
        return UserActionParamBuilder.create()
                .area("1")
                .bigPosition("1")
                .actionId(id)
                .type(1)
                .buildClientData();
    }

    /**
     * Undoes each registration made in registerListeners except profileModel itself; afterwards
     * this presenter gets no more callbacks from these sources.
     */
    public void unregisterListeners() {
        profileModel.unregister(this);
        LoginManager.getInstance().removeLoginListener(this);
        UserProfileManager.getInstance().removeListener(this);
        ChatRedHotManager.getInstance().removeRedHotListener(this);
    }

    @Override
    public void onLoginCancel(boolean isQQ, int subCode) {}

    @Override
    public void onLogoutFinish(boolean isQQ, int errCode, int subCode) {
        // Setting "" makes the next loadUserData take the id of whoever is logged in then.
        userId = "";
        needRefresh = true;
    }
}
