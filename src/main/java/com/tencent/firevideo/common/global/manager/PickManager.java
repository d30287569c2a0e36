/*
 * Keeps a cache of the signed-in user's remaining votes for each account type, sends vote
 * requests, and tells registered listeners on the main thread when balances or a request's counts
 * change. A vote goes from pickWithCount through a login check to doPick. doPick checks the
 * network and the request, then reads the cached balance with queryBalance, and either refreshes
 * balances from the server or records the vote count under its sequenceId and submits it through
 * the shared upload model. Results come back through onLoadFinish into handlePickResponse, which
 * merges the returned balances and the recorded count into the request before notifying. Logging
 * out empties both maps.
 */
package com.tencent.firevideo.common.global.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.live.model.OwnPickInfoModel;
import com.tencent.firevideo.modules.live.model.PickUploadInfo;
import com.tencent.firevideo.modules.live.model.PickUploadModel;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.track.model.PickH5TaskModel;
import com.tencent.firevideo.protocol.qqfire_jce.GetOwnPickInfoResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickAccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickH5TaskResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 投票服务
 */
public class PickManager implements LoginManager.LoginCallback, AbstractModel.IModelListener<PickUploadInfo> {
    // 监听器
    private ListenerMgr<PickListener> listeners = new ListenerMgr<>();

    /**
     * 保存多个账户的余票。
     * 查询某场景的余票时，累加该场景可接受的每种账户类型的余额
     */
    private volatile Map<String, Integer> accountBalances = new HashMap<>();

    // 记录每次提交投票的sequenceId对应的投票数
    private Map<String, Integer> pendingPickCounts = new HashMap<>();

    /**
     * Holds the listener of the latest balance refresh; each refreshBalanceRemote call replaces
     * it, and it is set back to null once that refresh answers.
     */
    private AbstractModel.IModelListener<GetOwnPickInfoResponse> ownPickListener;

    /**
     * One upload model is shared by all votes; its results reach this object through onLoadFinish,
     * registered in the constructor.
     */
    private PickUploadModel pickModel;
    /**
     * Holds the listener of the latest H5 task request and is set back to null after its reply, in
     * the same way as ownPickListener.
     */
    private AbstractModel.IModelListener<PickH5TaskResponse> h5TaskListener;

    @Override
    public void onLoginFinish(boolean isSuccess, int errCode, int errType, String errMsg) {
    }

    /**
     * Clearing here means the next account starts with no cached balances, so queryBalance returns
     * -1 for any scene with account types until a refresh fills the cache again.
     */
    @Override
    public void onLogoutFinish(boolean isSuccess, int errCode, int errType) {
        accountBalances.clear();
        pendingPickCounts.clear();
    }

    @Override
    public void onLoginCancel(boolean isFirstSilentLogin, int errType) {
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean hasNextPage, PickUploadInfo info) {
        // Every upload result from pickModel arrives here, whatever its error code.
        handlePickResponse(abstractModel, errCode, hasNextPage, info);
    }

    /**
     * 监听余票账户发生变化
     */
    public interface PickListener {
        /**
         * 票数发生改变
         * @param pickRequest 投票请求
         */
        void onPickChanged(PickInfo pickRequest);
    }

    /**
     * The nested holder class creates the single instance on the first getInstance call.
     */
    private static class Holder {
        private static final PickManager INSTANCE = new PickManager();
    }

    public static PickManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Runs only once, through the holder, so the login listener and the model listener are each
     * registered a single time.
     */
    private PickManager() {
        LoginManager.getInstance().addLoginListener(this);
        pickModel = new PickUploadModel();
        pickModel.register(this);
    }

    /**
     * Handles one upload result: it updates the cache on success, asks the server for fresh
     * balances on failure, and then notifies listeners with the request so the UI can show its new
     * counts.
     */
    public void handlePickResponse(AbstractModel abstractModel, int errCode, boolean hasNextPage, PickUploadInfo info) {
        LogUtils.logDebug("PickManager", "pick 请求onLoadFinish, errCode:" + errCode);
        // For this code listeners are notified here only, and the call at the end is skipped.
        if (errCode == 1011) {
            notifyListeners(info.uploadRequest.pickRequest);
        }
        PickUploadResponse uploadResponse = info.uploadResponse;
        // Success needs a zero code and a response carrying ownPick; any other case, including a
        // zero code without ownPick, takes the refresh branch below.
        if (errCode == 0 && uploadResponse != null && uploadResponse.ownPick != null) {
            updateAccountBalances(uploadResponse.ownPick.pickAccountInfo);
            // The count recorded by doPick under this sequenceId is looked up so the vote can be
            // added to the request's displayed total.
            Integer pickCount = pendingPickCounts.get(info.uploadRequest.sequenceId);
            if (pickCount != null && pickCount > 0) {
                // Example: the request shows count 10 and 3 votes were recorded, so it now shows
                // 13, and the day counters are taken from the server reply.
                info.uploadRequest.pickRequest.count += pickCount;
                info.uploadRequest.pickRequest.dayCount = uploadResponse.ownPick.dayCount;
                info.uploadRequest.pickRequest.dayMaxCount = uploadResponse.ownPick.dayMaxCount;
                // Removing the entry keeps a later reply with the same sequenceId from adding the
                // same votes a second time.
                pendingPickCounts.remove(info.uploadRequest.sequenceId);
            }
        } else {
            LogUtils.logDebug("PickManager",
                              "pick请求失败，errCode:" + errCode + ", 发送刷新余票和限制票的请求");
            // After a failed vote the balance and day limit for this scene and pickKey are fetched
            // again so the cache matches the server.
            refreshBalanceRemote(info.uploadRequest.pickRequest.pickScence, info.uploadRequest.sourceType,
                                 info.uploadRequest.pickRequest.pickKey);
        }
        // Runs on every outcome except 1011, which notified above, with the request as updated above.
        if (errCode != 1011) {
            notifyListeners(info.uploadRequest.pickRequest);
        }
    }

    // 添加监听器
    public void addListener(PickListener listener) {
        listeners.register(listener);
    }

    // 移除监听器
    public void removeListener(PickListener listener) {
        listeners.unregister(listener);
    }

    /**
     * 通知所有监听者, 通知有票账户余额发生变化, 并可以将该票类型重新查询余票信息。
     * @param pickRequest        需要展示更新后余票信息的想要pick的请求，可为null
     */
    private void notifyListeners(PickInfo pickRequest) {
        // A null request means only the account balances changed and listeners should query them
        // again.
        if (pickRequest != null) {
            LogUtils.logDebug("PickManager", "通知所有监听者余票账户发生变化，并更新监听者的总余票:" + pickRequest.count);
        } else {
            LogUtils.logDebug("PickManager", "通知所有监听者余票账户发生变化，可以来重新查询余票信息");
        }

        // 在主线程通知监听者余票账户发生变化
        listeners.startNotify(listener -> FireApplication.postToMainThread(() -> listener.onPickChanged(pickRequest)));
    }

    /**
     * 点赞（赞）
     * @param pickRequest 点赞的请求
     * @param context     上下文，用于登录和h5页面跳转等操作
     * @param sequenceId  此次投票请求的唯一ID
     * @param sourceType  入口类型
     */
    public void pick(PickInfo pickRequest, Context context, String sequenceId, int sourceType) {
        // A single vote is a pickWithCount call with a count of 1.
        pickWithCount(pickRequest, 1, context, sequenceId, sourceType);
    }

    /**
     * 请求多次点赞
     * @param request     点赞的请求
     * @param count       点赞次数
     * @param context     上下文，用于登录和h5页面跳转等操作
     * @param sequenceId  此次投票请求的唯一ID
     * @param requestType 入口类型
     */
    public void pickWithCount(PickInfo request, int count, Context context, String sequenceId, int requestType) {
        LoginManager loginManager = LoginManager.getInstance();
        // When logged out, login is started and this vote is not kept, so the caller has to pick
        // again after logging in.
        if (loginManager.isLogined()) {
            doPick(request, count, context, sequenceId, requestType);
        } else {
            loginManager.doLoginWithCallback(context, LoginSource.PICK);
        }
    }

    /**
     * 具体执行点赞的接口
     * @param pickRequest 投票请求
     * @param count       投票数目
     * @param context     上下文，用于进行h5页面跳转等操作
     * @param sequenceId  此次投票请求的唯一ID
     */
    private void doPick(PickInfo pickRequest, int count, Context context, String sequenceId, int requestType) {
        // Stops at once when the network check fails; nothing is recorded or sent.
        if (!CommonHelper.checkNetworkForPage()) {
            return;
        }
        // 请求参数不完整时提示并返回
        if (pickRequest == null || TextUtils.isEmpty(pickRequest.pickKey) || pickRequest.pickScence == null
                || TextUtils.isEmpty(pickRequest.pickScence.trackId) || TextUtils.isEmpty(
                pickRequest.pickScence.optionId)) {
            // A request without a pickKey, scene, trackId or optionId is rejected with a toast and
            // never reaches the server.
            ToastHelper.showToast(R.string.p5);
            return;
        }

        LogUtils.logDebug("PickManager",
                          "发起pick请求前先查询本地该场景下对于账户的余票，pickScene:" + describeScene(pickRequest.pickScence));
        // The cached balance is checked first, so an empty or unknown balance does not cost a
        // server round trip for the vote.
        int balance = queryBalance(pickRequest);
        // An empty balance refreshes the cache and also asks the server for an H5 task, whose page
        // may be opened for the user.
        if (balance == 0) {
            LogUtils.logDebug("PickManager", "pick时发现对于账户的余票为0，刷新余票数和剩余分享数，pickScene:" + describeScene(pickRequest.pickScence));
            refreshBalance(pickRequest.pickScence, requestType);
            handlePickH5Task(pickRequest, context, requestType);
            return;
        } else if (balance == -1) {
            LogUtils.logDebug("PickManager", "pick时发现对于账户的余票为-1，刷新余票数，pickScene:" + describeScene(pickRequest.pickScence));
            refreshBalance(pickRequest.pickScence, requestType);
            return;
        } else if (isDayLimitReached(pickRequest)) {
            // 日限达到上限的时候，刷新一下余票
            refreshBalanceRemote(pickRequest.pickScence, requestType, pickRequest.pickKey);
        }
        // Recorded before submitting so handlePickResponse can find it; a repeated sequenceId
        // overwrites the older count.
        pendingPickCounts.put(sequenceId, count);
        LogUtils.logDebug("PickManager", "发起pick请求，pickScene:" + describeScene(pickRequest.pickScence) + ", pick了 " + count +
                " 票");
        // 直接调pick接口
        pickModel.submitPick(pickRequest, count, sequenceId);
    }

    /**
     * 是否达到日限制上限
     * @param pickRequest 投票请求
     * @return 否达到日限制上限
     */
    private boolean isDayLimitReached(PickInfo pickRequest) {
        // The limit counts as reached only on exact equality with a positive maximum: 5 of 5 is
        // true, 4 of 5 false, and a maximum of 0 means no limit.
        return pickRequest.dayMaxCount > 0 && pickRequest.dayCount == pickRequest.dayMaxCount;
    }

    /**
     * 查询余票
     * @param request 投票请求
     * @return 余票数目，查询失败时为-1
     */
    public synchronized int queryBalance(PickInfo request) {
        LogUtils.logDebug("PickManager", "查询余票");
        logAccountBalances();

        // A null request or null account type list leaves the balance at 0, which doPick handles
        // as an empty balance.
        int balance = 0;
        if (request != null && request.pickAccountTypes != null) {
            LogUtils.logDebug("PickManager", "查询该场景下的余票，该场景可接受的账户类型为：" + Arrays.toString(
                    request.pickAccountTypes.toArray()));
            // Sums the cached balance of every account type the scene accepts; types [A, B] with
            // A=3 and B=2 give 5.
            for (int i = 0, count = request.pickAccountTypes.size(); i < count; i++) {
                Integer accountBalance = accountBalances.get(request.pickAccountTypes.get(i));
                // One missing or negative entry makes the whole query return -1, even if other
                // types have votes.
                if (accountBalance == null || accountBalance < 0) {
                    LogUtils.logDebug(
                            "PickManager", "该场景下没有" + request.pickAccountTypes.get(i) + "的账户类型，直接返回查询失败-1");
                    return -1;
                } else {
                    balance = balance + accountBalance;
                }
            }
        }
        LogUtils.logDebug("PickManager", "该场景的余票为：" + balance);
        return balance;
    }

    /**
     * 刷新余票，通过查询余票接口刷新当前场景下的余票
     * @param pickScence 投票场景，主要表明当前投票列表
     * @param sourceType 请求来源
     */
    public void refreshBalance(PickScence pickScence, int sourceType) {
        // Passes an empty pickKey, so the request names only the scene and not a single pick
        // target.
        refreshBalanceRemote(pickScence, sourceType, "");
    }

    /**
     * 远程刷新余票和每日限制票
     * @param pickScence 投票场景，主要表明当前投票列表
     * @param sourceType 请求来源
     * @param pickKey    投票标识
     */
    private void refreshBalanceRemote(PickScence pickScence, final int sourceType, String pickKey) {
        // Nothing is fetched while logged out, so the cache stays empty until the user logs in.
        if (!LoginManager.getInstance().isLogined()) {
            // 未登录不刷新余票
            LogUtils.logDebug("PickManager", "未登录，不刷新余票");
            return;
        }
        LogUtils.logDebug("PickManager", "刷新该场景下的余票：" + describeScene(pickScence));
        // A new model is built for each refresh, so several refreshes may run at once; the field
        // keeps only the latest listener.
        OwnPickInfoModel ownPickInfoModel = new OwnPickInfoModel();
        ownPickListener = (abstractModel, errorCode, hasNextPage, data) -> {
                LogUtils.logDebug("PickManager", "刷新某个场景下的余票请求回报，errorCode:" + errorCode);
                // Success needs both the transport code and the reply's own errCode to be zero;
                // then the cache is merged and listeners are told to query again.
                if (errorCode == 0 && data != null && data.errCode == 0 && data.ownPick != null) {
                    updateAccountBalances(data.ownPick.pickAccountInfo);
                    notifyListeners(null);
                } else if (data != null){
                    // For this one server error code the login is refreshed on the main thread
                    // before the server's message is shown.
                    if (data.errCode == 1015006) {
                        FireApplication.postToMainThread(() -> LoginManager.getInstance().refreshLogin());
                    }
                    ToastHelper.showToastText(data.errMsg);
                }
                ownPickListener = null;
        };
        ownPickInfoModel.register(ownPickListener);
        ownPickInfoModel.loadOwnPickInfo(pickScence, sourceType, pickKey);
    }

    /**
     * 分享后更新余票
     */
    public void notifyAllListeners() {
        // Notifies with no request, so listeners query their balances again after votes were added
        // by sharing.
        notifyListeners(null);
    }

    /**
     * Builds a text of the scene's fields for the log lines; a null scene gives an empty string.
     */
    private String describeScene(PickScence pickScence) {
        if (pickScence != null) {
            return "PickScene->scene:" + pickScence.scence + ", activityId: " + pickScence.activityId +
                    ", optionId: " + pickScence.optionId +  ", timeDimId: " + pickScence.timeDimId +
                    ", pid: " + pickScence.pid + ", extentInfo: " + pickScence.extentInfo;
        }
        return "";
    }

    /**
     * 更新用户账户余票
     * @param accountInfos 账户余票信息
     */
    public synchronized void updateAccountBalances(ArrayList<PickAccountInfo> accountInfos) {
        LogUtils.logDebug("PickManager", "更新本地余票数...");
        if (accountInfos != null) {
            for (int i = 0, size = accountInfos.size(); i < size; i++) {
                PickAccountInfo pick = accountInfos.get(i);
                // Entries that are null or hold negative balances are skipped, and account types
                // missing from the list keep their cached value.
                if (pick != null && pick.accountLeftPicks >= 0) {
                    accountBalances.put(pick.accountType, pick.accountLeftPicks);
                    LogUtils.logDebug("PickManager", "账户类型：" + pick.accountType + ", 该账户余额：" + pick.accountLeftPicks);
                }
            }
        }
        logAccountBalances();
    }

    /**
     * Writes each cached account and its balance to the debug log.
     */
    private void logAccountBalances() {
        LogUtils.logDebug("PickManager", "本地缓存账户总览：");
        for (String name : accountBalances.keySet()) {
            LogUtils.logDebug("PickManager", "账户名：" + name + ", 账户余额：" + accountBalances.get(name));
        }
    }

    /**
     * 处理h5任务
     */
    private void handlePickH5Task(PickInfo pickInfo, Context context, int sourceType) {
        // Without a request there is no scene or pickKey to ask about, so no task is requested.
        if (pickInfo == null) {
            return;
        }
        PickH5TaskModel model = new PickH5TaskModel();
        h5TaskListener = (abstractModel, errorCode, hasNextPage, data) -> {
            // The action is opened only when both codes are zero and it has a URL; every other
            // case shows the same error toast.
            if (errorCode == 0 && data != null && data.errCode == 0) {
                if (data.pickH5TaskAction == null || TextUtils.isEmpty(data.pickH5TaskAction.url)) {
                    ToastHelper.showErrorToast(R.string.f9);
                } else {
                    ActionManager.doAction2(data.pickH5TaskAction, context);
                }
            } else {
                ToastHelper.showErrorToast(R.string.f9);
            }
            h5TaskListener = null;
        };
        model.register(h5TaskListener);
        model.setParams(pickInfo.pickScence, pickInfo.pickKey, sourceType);
        model.loadData();
    }
}
