/*
 * Process-wide singleton that submits picks and tracks each pid's remaining pick count. pick and
 * pickWithCount start a login when the user is signed out. Otherwise doPick checks the network,
 * the PickInfo fields and the cached count, then hands the request to PickUploadModel. Results
 * from OwnPickInfoModel and PickUploadModel come back through the two listener fields. They update
 * leftPicksByPid and are posted to every PickListener on the main thread.
 */
package com.tencent.firevideo.modules.live.b;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.live.model.OwnPickInfoModel;
import com.tencent.firevideo.modules.live.model.PickUploadInfo;
import com.tencent.firevideo.modules.live.model.PickUploadModel;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.protocol.qqfire_jce.GetOwnPickInfoResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.HashMap;

/**
 * Pick管理者
 */

public class PickManager {
    /**
     * Remaining picks per pid, filled only from server responses; getLeftPicks reports a pid with
     * no entry as -1.
     */
    private final HashMap<String, Integer> leftPicksByPid = new HashMap<>();

    public interface PickListener {
        void onLeftPicksChanged(String pid, int leftPicks);
        void onPickRequested(String pickKey, int usedPicks);
    }

    private OwnPickInfoModel pickModel;
    private PickUploadModel pickUploadModel;

    private AbstractModel.IModelListener<GetOwnPickInfoResponse> pickResponseListener = (model, errCode, isExpired, response) ->
            onGetPickResponse(errCode, response);

    private AbstractModel.IModelListener<PickUploadInfo> pickUploadListener = (model, errCode, isExpired, pickUploadInfo) ->
            onPickUploadResponse(errCode, pickUploadInfo.uploadRequest, pickUploadInfo.uploadResponse);

    private ListenerMgr<PickListener> listeners = new ListenerMgr<>();

    private static class InstanceHolder {
        private static final PickManager instance = new PickManager();
    }

    public static PickManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs once, when the holder class builds the instance on the first getInstance call, so the
     * models are created and registered a single time.
     */
    private PickManager() {
        pickModel = new OwnPickInfoModel();
        pickModel.register(pickResponseListener);

        pickUploadModel = new PickUploadModel();
        pickUploadModel.register(pickUploadListener);
    }

    public void pick(PickInfo pickInfo, Context anchorContext, String actorId) {
        pickWithCount(pickInfo, 1, anchorContext, actorId);
    }


    /**
     * When the user is signed out, only the login flow starts, with LoginSource.PICK. The pick is
     * not kept anywhere, so the caller must pick again after login.
     */
    public void pickWithCount(PickInfo pickInfo, int picks, Context anchorContext, String actorId) {
        if (LoginManager.getInstance().isLogined()) {
            doPick(pickInfo, picks, actorId);
        } else {
            LoginManager.getInstance().doLoginWithCallback(anchorContext, LoginSource.PICK);
        }
    }

    private void doPick(PickInfo pickInfo, int picks, String actorId) {
        if (!CommonHelper.checkNetworkForPage()) { // 无网络时不发起pick
            return;
        }
        // A missing pickKey, scene, trackId or optionId shows a toast and sends nothing.
        if (pickInfo == null || TextUtils.isEmpty(pickInfo.pickKey) || pickInfo.pickScence == null ||
                TextUtils.isEmpty(pickInfo.pickScence.trackId) || TextUtils.isEmpty(pickInfo.pickScence.optionId)) {
            ToastHelper.show(R.string.p5);
            return;
        }

        LogUtils.logDebug("LivePickManager", "发起pick请求前先查询本地该场景下对于账户的余票，pickScene:" + describeScene(pickInfo.pickScence));
        // The cached count gates the upload. Both 0 and -1 (no entry yet) trigger a refresh from
        // the server instead of a pick, so the first pick for a pid only loads the count. Any
        // other value lets the request through, and the server's reply then sets the new count.
        int leftPicks = getLeftPicks(pickInfo.pickScence.pid);
        if (leftPicks == 0) {
            LogUtils.logDebug("LivePickManager", "pick时发现对于账户的余票为0，刷新余票数和剩余分享数，pickScene:" + describeScene(pickInfo.pickScence));
            refreshPickInfo(pickInfo.pickScence);
            return;
        }
        if (leftPicks == -1) {
            LogUtils.logDebug("LivePickManager", "pick时发现对于账户的余票为-1，刷新余票数，pickScene:" + describeScene(pickInfo.pickScence));
            refreshPickInfo(pickInfo.pickScence);
            return;
        }

        LogUtils.logDebug("LivePickManager", "发起pick请求，pickScene:" + describeScene(pickInfo.pickScence) + ", pick了 " + picks + " 票");
        pickUploadModel.submitPick(pickInfo, picks, actorId);
    }

    /**
     * Builds a log description of the scene; a null scene gives an empty string.
     */
    private String describeScene(PickScence scene) {
        if (scene != null) {
            return "PickScene->scene:" + scene.scence + ", activityId: " + scene.activityId + ", optionId: " + scene.optionId
                    + ", timeDimId: " + scene.timeDimId + ", pid: " + scene.pid + ", extentInfo: " + scene.extentInfo;
        }

        return "";
    }

    /**
     * 手动刷新pick相关信息
     *
     * @param pickScence 场景信息
     */
    public void refreshPickInfo(PickScence pickScence) {
        // Does nothing when signed out; the result arrives in onGetPickResponse.
        if (LoginManager.getInstance().isLogined()) {
            pickModel.loadOwnPickInfo(pickScence, 4);
        }
    }


    /**
     * 获取Pick余票数
     *
     * @return 返回当前余票数。-1:还没有这个pick的信息; 其他:表示这个pick的余票
     */
    public int getLeftPicks(String pid) {
        // Returns -1 for a pid never seen in a response; a stored 0 means no picks are left.
        if (leftPicksByPid.containsKey(pid)) {
            return leftPicksByPid.get(pid);
        }
        return -1;
    }

    public void addListener(PickListener listener) {
        listeners.register(listener);
    }

    public void removeListener(PickListener listener) {
        listeners.unregister(listener);
    }

    /**
     * Each listener's callback is posted separately to the main thread, so it runs after this
     * method returns, with the pid and count captured now.
     */
    private void notifyLeftPicks(String pid, int leftPicks) {
        listeners.startNotify(listener ->
                FireApplication.postToMainThread(() -> listener.onLeftPicksChanged(pid, leftPicks)));
    }

    private void notifyPickRequest(String pickKey, int usedPicks) {
        listeners.startNotify(listener -> {
            FireApplication.postToMainThread(() -> listener.onPickRequested(pickKey, usedPicks));
        });
    }

    /**
     * Ignores failures and replies without ownPick or a pid. Otherwise the server count replaces
     * the cached one and listeners are told, even when the count is unchanged.
     */
    private void onGetPickResponse(int errCode, GetOwnPickInfoResponse response) {
        if (errCode != 0 || response == null || response.ownPick == null) {
            return;
        }

        String pid = null;
        if (response.ownPick.pickScence != null) {
            pid = response.ownPick.pickScence.pid;
        }
        if (MiscUtils.isEmpty(pid)) {
            return;
        }

        int leftPicks = response.ownPick.leftPicks;
        leftPicksByPid.put(pid, leftPicks);

        notifyLeftPicks(pid, leftPicks);
    }

    /**
     * usedPicks is the drop in the cached count when an entry exists, else the count asked for in
     * the request; for example, cached 10 and a reply of 7 give 3. On failure usedPicks stays 0,
     * but listeners still get onPickRequested. A successful reply with no pid returns before any
     * notice is sent.
     */
    private void onPickUploadResponse(int errCode, PickUploadRequest uploadRequest, PickUploadResponse uploadResponse) {
        int usedPicks = 0;
        if (errCode == 0 && uploadResponse != null && uploadResponse.ownPick != null) {
            String pid = null;
            if (uploadResponse.ownPick.pickScence != null) {
                pid = uploadResponse.ownPick.pickScence.pid;
            }
            if (MiscUtils.isEmpty(pid)) {
                return;
            }
            int leftPicks = uploadResponse.ownPick.leftPicks;
            usedPicks = leftPicksByPid.containsKey(pid) ? leftPicksByPid.get(pid) - leftPicks : uploadRequest.picksIfRequest;
            leftPicksByPid.put(pid, leftPicks);

            notifyLeftPicks(pid, leftPicks);
        }

        notifyPickRequest(uploadRequest.pickRequest.pickKey, usedPicks);
    }
}
