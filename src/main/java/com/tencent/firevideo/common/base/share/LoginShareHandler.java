/*
 * Defers a share until a login finishes. shareAfterLogin acts only when the login check reports no
 * login: it keeps the request as a ShareSession, registers itself as a login listener and starts a
 * login with source SHARE. A successful login callback unregisters the handler and replays the
 * kept session through the ShareManager singleton. Logout and cancel callbacks only unregister it,
 * and only when their flag is true.
 */
package com.tencent.firevideo.common.base.share;

import android.app.Activity;

import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.data.ShareSession;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;

/**
 * 分享前的登录处理逻辑
 */

public class LoginShareHandler implements LoginManager.LoginCallback {

    /**
     * Holds the single deferred request. A new call replaces it, and it stays set after the share
     * is replayed.
     */
    private ShareSession pendingShare = null;

    /**
     * 如果没有登录，先记录分享信息并发起登录
     */
    public void shareAfterLogin(Activity activity, int shareType, ShareData shareData, boolean loadDetail){
        if (!LoginManager.getInstance().isQQLogined()){
            pendingShare = new ShareSession(activity,shareType,shareData,loadDetail);
            LoginManager.getInstance().addLoginListener(this);
            LoginManager.getInstance().doQQLogin(activity, LoginSource.SHARE,false);
        }
    }

    private void resumeShare(ShareSession session){
        Activity activity = session.getActivity();
        // A missing or finishing activity drops the replay, since the share needs a live screen.
        if (activity == null || activity.isFinishing()) return;
        ShareData data = session.getShareData();
        boolean forceRefresh = session.getForceRefresh();
        int shareType = session.getShareType();
        // Only type 104 is replayed, and any other stored type is dropped without a callback.
        if (shareType == 104){
            ShareManager.getInstance().share(activity, shareType, data, forceRefresh);
        }
    }

    @Override
    public void onLoginFinish(boolean b, int loginType, int errorCode, String errorMsg) {
        // Needs a pending session, a true success flag and error code 0. Any other result leaves
        // this handler registered.
        if (pendingShare != null && b && errorCode == 0){
            LoginManager.getInstance().removeLoginListener(this);
            resumeShare(pendingShare);
        }
    }

    @Override
    public void onLogoutFinish(boolean b, int loginType, int errorCode) {
        if (b){
            LoginManager.getInstance().removeLoginListener(this);
        }
    }

    @Override
    public void onLoginCancel(boolean b, int loginType) {
        if (b){
            LoginManager.getInstance().removeLoginListener(this);
        }
    }


}
