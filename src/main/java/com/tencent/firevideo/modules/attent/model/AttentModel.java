/*
 * Process-wide cache of the logged-in user's followed items, keyed by attentKey, loaded page by
 * page from the server and kept in step with local follow and unfollow actions. Loading runs only
 * while logged in, restarts on login, on return to foreground and on network changes, and logout
 * clears it. updateAttent changes the local map first, notifies listeners, then uploads, and rolls
 * the local change back if the upload fails. Listener notifications are posted to the main thread,
 * while the map is read and written under its own lock.
 */
package com.tencent.firevideo.modules.attent.model;

import android.support.annotation.GuardedBy;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.model.BaseGetAllPageModel;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.AttentListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.AttentListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUploadRequest;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUploadResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppSwitchObserver;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.NetworkMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AttentModel extends BaseGetAllPageModel
        implements LoginManager.LoginCallback, AppSwitchObserver.IFrontBackgroundSwitchListener, NetworkMonitor.ConnectivityChangeListener {

    private static final String TAG = "AttentModel";

    /**
     * Callbacks are delivered on the main thread: onAttentChange after a local add or remove,
     * onAllAttentChange after a full load, a failed load or logout, and onAttentRemoteChange after
     * each upload finishes.
     */
    public interface AttentListener {
        void onAttentChange();
        void onAllAttentChange(int errCode);
        void onAttentRemoteChange(AttentItem attentItem, boolean success);
    }

    /**
     * LinkedHashMap keeps insertion order; getAttentList reverses it, so the key inserted last is
     * returned first.
     */
    @GuardedBy("mAttentItems")
    private final Map<String, AttentItem> mAttentItems = new LinkedHashMap<>();
    private ListenerMgr<AttentListener> mListeners = new ListenerMgr<>();
    /**
     * True after a successful full load; cleared on load error and logout, but not by clearPages.
     */
    private boolean mIsLoaded;

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isDataLoadFromCache, Object response) {
        // Casts the response to ResponseInfo and passes it to handleResponse, which logs before
        // handing it to the superclass.
        handleResponse(model, errCode, isDataLoadFromCache, (ResponseInfo) response);
    }

    public boolean isAttented(String attentKey) {
        synchronized (mAttentItems) {
            AttentItem attentItem = mAttentItems.get(attentKey);
            // A key that is present with any state other than 1 counts as not followed.
            return attentItem != null && attentItem.attentState == 1;
        }
    }

    public boolean isAttented(AttentItem attentItem) {
        return attentItem != null && isAttented(attentItem.attentKey);
    }

    public void updateAttent(AttentItem attentItem, boolean isAttent) {
        if (attentItem == null) {
            return;
        }

        // 更新本地列表
        updateLocal(attentItem, isAttent);

        // 请求服务器更新
        uploadAttent(attentItem, isAttent);
    }

    public <T extends List<AttentItem>> T getAttentList(T out) {
        // out is cleared first, so it must be mutable and anything the caller put in it is lost.
        out.clear();
        synchronized (mAttentItems) {
            out.addAll(mAttentItems.values());
        }
        // Reversal happens after copying, outside the lock; for a map holding A then B, out
        // becomes [B, A].
        Collections.reverse(out);
        return out;
    }

    public void addListener(AttentListener listener) {
        mListeners.register(listener);
    }

    public void removeListener(AttentListener listener) {
        mListeners.unregister(listener);
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Listeners are notified only when the map actually changed, so a repeated follow or an
     * unfollow of an absent key raises no event.
     */
    private void updateLocal(AttentItem attentItem, boolean isAttent) {
        // 更新本地数据
        if (updateLocalItem(attentItem, isAttent)) {
            // 发送通知
            notifyAttentChange();
        }
    }

    private boolean updateLocalItem(AttentItem attentItem, boolean isAttent) {
        String attentKey = attentItem.attentKey;
        synchronized (mAttentItems) {
            boolean result = false;
            if (isAttent) {
                // When the key is already present, nothing changes and false is returned, even if
                // the stored state is not 1.
                if (mAttentItems.get(attentKey) != null) {
                    return false;
                }

                // The local placeholder carries only the key and state 1; other fields such as
                // sourceKey keep their defaults.
                AttentItem localItem = new AttentItem();
                localItem.attentKey = attentKey;
                localItem.attentState = 1;
                mAttentItems.put(attentKey, localItem);
                result = true;
            } else {
                if (mAttentItems.remove(attentKey) != null) {
                    result = true;
                }
            }
            return result;
        }
    }

    private void uploadAttent(AttentItem attentItem, boolean isAttent) {
        AttentUploadRequest request = new AttentUploadRequest();
        AttentItem item = buildAttentItem(attentItem, isAttent);
        request.uploadList = new ArrayList<>();
        request.uploadList.add(item);
        // Runs when the upload completes; the remote-change notification at its end is sent for
        // success and failure alike, with the flag telling listeners which.
        IProtocolListener protocolListener = (type, errCode, request1, response, responseHeader) -> {
            LogUtils.logDebugFormat(TAG, NullSafe.buildString(builder -> {
                builder.append("upload attent finish: errCode = ");
                builder.append(errCode);
                builder.append(", response.errCode = ");
                if (response instanceof AttentUploadResponse) {
                    builder.append(((AttentUploadResponse) response).errCode);
                } else {
                    builder.append("bad response");
                }
            }));
            boolean isSucc = isUploadSuccess(errCode, response);
            // On failure the optimistic local change is undone by applying the opposite state,
            // which notifies listeners again if the map changes.
            if (!isSucc) {
                // A server-side refusal with a non-empty errMsg is shown as a toast; a transport
                // error shows nothing.
                if (errCode == 0 &&
                        response instanceof AttentUploadResponse) {
                    AttentUploadResponse aResp = (AttentUploadResponse) response;
                    if (aResp.errCode != 0
                            && !StringUtils2.isNullString(aResp.errMsg)) {
                        ToastHelper.show(aResp.errMsg);
                    }
                }
                // 更新本地
                updateLocal(attentItem, !isAttent);
            }

            // 发送远程更新通知
            notifyRemoteChange(attentItem, isSucc);
        };
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, protocolListener);
    }

    /**
     * Success needs errCode 0, a response of type AttentUploadResponse and a server code of 0,
     * -4009 or -4010; any other combination counts as failure and triggers the rollback.
     */
    private boolean isUploadSuccess(int errCode, JceStruct response) {
        if (errCode == 0 && response instanceof AttentUploadResponse) {
            int rspCode = ((AttentUploadResponse) response).errCode;
            return rspCode == 0
                    || rspCode == -4009
                    || rspCode == -4010;
        }
        return false;
    }

    private void notifyAllAttentChange(int errCode) {
        FireApplication.postToMainThread(() -> {
            mListeners.startNotify(listener -> listener.onAllAttentChange(errCode));
        });
    }

    private void notifyAttentChange() {
        FireApplication.postToMainThread(() -> {
            mListeners.startNotify(AttentListener::onAttentChange);
        });
    }

    private void notifyRemoteChange(final AttentItem attentItem, final boolean success) {
        FireApplication.postToMainThread(() -> {
            mListeners.startNotify(listener -> listener.onAttentRemoteChange(attentItem, success));
        });
    }

    private AttentItem buildAttentItem(AttentItem attentItem, boolean isAttent) {
        AttentItem item = new AttentItem();
        item.attentKey = attentItem.attentKey;
        item.attentState = isAttent ? 1 : 0;
        item.sourceKey = attentItem.sourceKey;

        return item;
    }

    @Override
    public void startLoading() {
        // Loading is skipped while logged out, so the foreground and network triggers have no
        // effect then.
        if (LoginManager.getInstance().isLogined()) {
            LogUtils.logDebugFormat(TAG, "loadData");
            super.startLoading();
        }
    }

    @Override
    public void clearPages() {
        // The map is also emptied under its lock, but mIsLoaded keeps its value.
        super.clearPages();
        synchronized (mAttentItems) {
            mAttentItems.clear();
        }
    }

    @Override
    public void handleResponse(AbstractModel model, int errCode, boolean isDataLoadFromCache, ResponseInfo response) {
        LogUtils.logDebugFormat(TAG, "onLoadFinish: errCode = %d", errCode);
        super.handleResponse(model, errCode, isDataLoadFromCache, response);
    }

    @Override
    protected void onLoadSuccess() {
        // Merges under the lock: server items are inserted in reverse order, then the previous
        // entries are put back. A previous key that the server also sent keeps the server's
        // position but takes the previous value, and a previous key the server did not send is
        // appended. Example: server [A, B], previous {C} gives map order B, A, C, so getAttentList
        // returns C, A, B.
        ArrayList<AttentItem> newest = pageModel.getDataList();
        synchronized (mAttentItems) {
            // 将原来的数据取出
            ArrayList<AttentItem> originals = new ArrayList<>(mAttentItems.values());
            // 清空原来的数据
            mAttentItems.clear();
            // 填充新的数据
            addItemsReversed(newest);
            // 将原来的数据填充
            Collections2.forEach(originals, item -> mAttentItems.put(item.attentKey, item));

            LogUtils.logDebugFormat(TAG, "onAllDataLoaded:");
        }
        mIsLoaded = true;
        notifyAllAttentChange(0);
    }

    @Override
    protected void onLoadError(int errCode) {
        mIsLoaded = false;
        notifyAllAttentChange(errCode);
    }

    /**
     * The caller must hold the mAttentItems lock. Iterating from the end inserts the list's first
     * item last, so it comes first once getAttentList reverses the order.
     */
    private void addItemsReversed(ArrayList<AttentItem> items) {
        // 反转添加到map
        ListIterator<AttentItem> listIterator = items.listIterator(items.size());
        while (listIterator.hasPrevious()) {
            AttentItem item = listIterator.previous();
            mAttentItems.put(item.attentKey, item);
        }
    }

    @Override
    protected int checkResponseCode(JceStruct rsp) {
        // These casts assume every list response is an AttentListResponse; any other type throws
        // ClassCastException.
        return ((AttentListResponse) rsp).errCode;
    }

    @Override
    protected String extractPageContext(JceStruct rsp) {
        return ((AttentListResponse) rsp).pageContext;
    }

    @Override
    protected boolean hasNextPage(JceStruct rsp) {
        return ((AttentListResponse) rsp).hasNextPage;
    }

    @Override
    protected ArrayList<AttentItem> getResultList(JceStruct rsp, boolean isFirstPage) {
        return ((AttentListResponse) rsp).updateList;
    }

    @Override
    protected Object createNextPageRequest() {
        return requestAttentList(getPageContext());
    }

    @Override
    protected Object createFirstPageRequest() {
        // An empty page context asks for the first page; later pages pass the context kept from
        // the previous response.
        return requestAttentList("");
    }

    private int requestAttentList(String pageContext) {
        AttentListRequest request = new AttentListRequest();
        request.pageContext = pageContext;
        int seq = ProtocolManager.createRequestId();
        // The page model, not this object, is the protocol listener for list requests.
        return ProtocolManager.getInstance().sendRequest(seq, request, this.pageModel);
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int source, int type, String nickName) {
        // Runs whether or not the login succeeded: the map is emptied and, if the user is now
        // logged in, a fresh load starts.
        clearPages();
        startLoading();
    }

    @Override
    public void onLoginCancel(boolean isLoginActivityStarted, int source) {

    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int source, int type) {
        // Sends onAllAttentChange(0), the same code a successful load sends, so listeners must
        // check isLoaded to tell the two cases apart.
        clearPages();
        mIsLoaded = false;
        notifyAllAttentChange(0);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; the static block then registers it for login,
         * front/background and network events, so those registrations exist only after that first
         * access.
         */
        private static final AttentModel instance = new AttentModel();

        static {
            // 登录信息监听
            LoginManager.getInstance().addLoginListener(instance);
            // 监听应用前后台切换
            AppSwitchObserver.register(instance);
            // 监听网络变化
            NetworkMonitor.getInstance().register(instance);
        }
    }

    public static AttentModel getInstance() {
        return SingletonHolder.instance;
    }

    private AttentModel() {

    }

    @Override
    public void onSwitchFront() {
        // Returning to the foreground reloads through startLoading, which does nothing while
        // logged out.
        startLoading();
    }

    @Override
    public void onSwitchBackground() {
    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo netInfo) {
        // Connecting and connectivity changes both reload through startLoading; disconnecting does
        // nothing.
        startLoading();
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo old, AppNetworkUtils.NetInfo now) {
        startLoading();
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo old) {

    }
}
