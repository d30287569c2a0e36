/*
 * Keeps an in-memory cache of the logged-in user's relation items, keyed by bare id, and sends
 * follow uploads and paged relation-list requests through ProtocolManager. init registers for
 * foreground, connectivity and login events, and most of these call refreshRelations.
 * refreshRelations starts a first-page list request only when the user is logged in, nothing has
 * been loaded and no list request is pending. Responses arrive in onProtocolRequestFinish, which
 * updates the cache under the instance lock, chains further pages and posts results to
 * FollowStateListeners on the main thread. A successful logout cancels the pending list request
 * and clears the cache and pending uploads.
 */
package com.tencent.firevideo.modules.follow;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.RelationItem;
import com.tencent.firevideo.protocol.qqfire_jce.RelationListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.RelationListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUploadRequest;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUploadResponse;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppSwitchObserver;
import com.tencent.qqlive.utils.BaseUtils;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.NetworkMonitor;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowManager implements
        LoginManager.LoginCallback,
        IProtocolListener,
        AppSwitchObserver.IFrontBackgroundSwitchListener,
        NetworkMonitor.ConnectivityChangeListener {

    private static class FollowManagerHolder {
        static FollowManager instance = new FollowManager();
    }

    public interface FollowStateListener {

        void onFollowStateChanged(int errCode, String relationKey, String msg);

        void onFollowStatesLoadFinish(int errCode);
    }

    /**
     * These are empty implementations, so a listener can override only the callback it needs.
     */
    public static class FollowStateAdapter implements FollowStateListener {

        @Override
        public void onFollowStateChanged(int errCode, String relationKey, String msg) {

        }

        @Override
        public void onFollowStatesLoadFinish(int errCode) {

        }
    }

    /**
     * Holds the ids of pending uploads; the value is only a marker. A response whose id is absent,
     * for example after logout cleared the set, updates nothing and notifies no one.
     */
    private final LongSparseArray<Object> uploadRequestIds = new LongSparseArray<>();
    /**
     * Keyed by extractId of each item's relationKey, not by the full key.
     */
    private final HashMap<String, RelationItem> relationItems = new HashMap<>();
    private final ListenerMgr<FollowStateListener> listeners = new ListenerMgr<>();

    /**
     * Id of the in-flight list request, or 0 when there is none. It is the guard that keeps at
     * most one page chain running.
     */
    private volatile int listRequestId;
    /**
     * Becomes true only when a list chain ends with code 0. After that, refreshRelations sends
     * nothing.
     */
    private volatile boolean listLoaded;
    private volatile boolean initialized;

    public static FollowManager getInstance() {
        return FollowManagerHolder.instance;
    }

    private FollowManager() {
    }

    /**
     * This is idempotent, and the first call also triggers a refresh through registerListeners.
     */
    public synchronized void init() {
        if (!initialized) {
            registerListeners();
            initialized = true;
        }
    }

    /**
     * Returns the same map object that later responses mutate; the lock covers only the return
     * itself.
     */
    public synchronized HashMap<String, RelationItem> getRelationItems() {
        return relationItems;
    }

    private void registerListeners() {
        AppSwitchObserver.register(this);
        NetworkMonitor.getInstance().register(this);
        LoginManager.getInstance().addLoginListener(this);

        refreshRelations();
    }

    @Override
    public void onSwitchFront() {
        refreshRelations();
    }

    @Override
    public void onSwitchBackground() {

    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo info) {
        refreshRelations();
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo info) {

    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo from, AppNetworkUtils.NetInfo to) {
        refreshRelations();
    }

    @Override
    public void onLoginFinish(boolean succ, int loginType, int errCode, String errMsg) {
        if (succ && errCode == 0) {
            synchronized (this) {
                // Cancels the list request made for the previous account. Setting the id back to 0
                // removes the pending-request guard that refreshRelations checks.
                if (listRequestId > 0) {
                    ProtocolManager.getInstance().cancelRequest(listRequestId);
                    listRequestId = 0;
                }

            }
            refreshRelations();
        }
    }

    @Override
    public void onLoginCancel(boolean succ, int loginType) {

    }

    @Override
    public void onLogoutFinish(boolean succ, int loginType, int errCode) {
        if (succ && errCode == 0) {
            synchronized (this) {
                if (listRequestId > 0) {
                    ProtocolManager.getInstance().cancelRequest(listRequestId);
                    listRequestId = 0;
                }
                // Dropping pending upload ids means responses to uploads sent before logout are
                // ignored.
                uploadRequestIds.clear();
                relationItems.clear();
                // Resetting this lets the next login load the list again.
                listLoaded = false;
            }
        }
    }

    /**
     * Overwrites listRequestId, so a response to any earlier list request no longer matches and is
     * discarded.
     */
    private synchronized void requestRelationList(String pageContext) {
        listRequestId = ProtocolManager.createRequestId();

        RelationListRequest request = new RelationListRequest();
        request.pageContext = pageContext;

        ProtocolManager.getInstance().sendRequest(listRequestId, request, this);
    }

    /**
     * Synchronized so the check and the send happen atomically across the several event callbacks.
     * A null page context means the first page.
     */
    private synchronized void refreshRelations() {
        if (listLoaded || listRequestId > 0) {
            return;
        }
        if (LoginManager.getInstance().isLogined()) {
            requestRelationList(null);
        }
    }

    /**
     * May start a refresh as a side effect, but it answers from the current cache at once. Before
     * the first load finishes it returns false, and listeners learn of the load through
     * onFollowStatesLoadFinish.
     */
    public boolean isFollowing(String relationId) {
        if (TextUtils.isEmpty(relationId)) {
            return false;
        }
        refreshRelations();
        synchronized (this) {
            RelationItem item = relationItems.get(relationId);
            return item != null && item.fromMe == 1;
        }
    }

    public boolean isFollowingByKey(String relationKey) {
        if (TextUtils.isEmpty(relationKey)) {
            return false;
        }
        // For example, "type=50&id=abc" is looked up as "abc". A key with any other prefix becomes
        // "", which returns false.
        return isFollowing(extractId(relationKey));
    }

    public RelationItem getRelationItem(String relationId) {
        synchronized (this) {
            return relationItems.get(relationId);
        }
    }

    public void setFollow(String relationId, boolean follow) {
        uploadFollowState(buildRelationKey(relationId), follow);
    }

    /**
     * The cache is not changed here. It changes only from the server's updateList when the
     * response arrives.
     */
    public void uploadFollowState(final String relationKey, boolean follow) {
        RelationItem item = new RelationItem();
        item.relationKey = relationKey;
        item.fromMe = follow ? 1 : 0;

        int requestId = ProtocolManager.createRequestId();
        synchronized (this) {
            // The id is recorded before sending so that the response handler can find it.
            uploadRequestIds.put(requestId, Boolean.TRUE);
        }
        RelationUploadRequest request = new RelationUploadRequest();
        request.uploadList = new ArrayList<>(1);
        request.uploadList.add(item);
        ProtocolManager.getInstance().sendRequest(requestId, request, this);
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response,
                                        ResponseHead rspHead) {
        // Both request kinds share this callback, which branches on the request's type.
        if (request instanceof RelationUploadRequest) {
            int realErrCode = errCode;
            Object valueObj;
            synchronized (this) {
                valueObj = uploadRequestIds.get(requestId);
                // The id is removed whatever the outcome, so each upload is reported at most once.
                uploadRequestIds.remove(requestId);
                if (valueObj != null && errCode == 0) {
                    if (response != null) {
                        RelationUploadResponse resp = (RelationUploadResponse) response;
                        // The transport succeeded, so the error code in the response body becomes
                        // the reported code.
                        realErrCode = resp.errCode;
                        if (realErrCode == 0 && BaseUtils.isNotEmpty(resp.updateList)) {
                            // Iterates backwards, so for duplicate ids the element earliest in the
                            // list is put last and wins.
                            for (int i = resp.updateList.size() - 1; i >= 0; i--) {
                                RelationItem item = resp.updateList.get(i);
                                relationItems.put(extractId(item.relationKey), item);
                            }
                        }
                    }
                }
            }
            // Nothing is reported for unknown ids or for requests with an empty uploadList.
            if (valueObj != null) {
                RelationUploadRequest req = (RelationUploadRequest) request;
                if (BaseUtils.isNotEmpty(req.uploadList)) {
                    String msg = "";
                    if (response != null) {
                        msg = ((RelationUploadResponse) response).errMsg;
                    }
                    notifyUploadResult(realErrCode, req, msg);
                }
            }
        } else if (request instanceof RelationListRequest) {
            boolean realSucc = false;
            int realErrCode = errCode;
            synchronized (this) {
                // Responses for cancelled or superseded list requests fall through here without
                // touching the cache or notifying anyone.
                if (requestId == listRequestId) {
                    listRequestId = 0;
                    if (errCode == 0) {
                        RelationListRequest req = (RelationListRequest) request;
                        RelationListResponse resp = (RelationListResponse) response;
                        if (response != null) {
                            realErrCode = resp.errCode;
                            if (realErrCode == 0 && BaseUtils.isNotEmpty(resp.updateList)) {
                                // The old cache is cleared only for a first-page response that
                                // carries items. An empty first page leaves the previous entries
                                // in place.
                                if (TextUtils.isEmpty(req.pageContext)) {
                                    relationItems.clear();
                                }
                                for (int i = resp.updateList.size() - 1; i >= 0; i--) {
                                    RelationItem item = resp.updateList.get(i);
                                    relationItems.put(extractId(item.relationKey), item);
                                }

                                // The next page is requested only when the server reports more
                                // pages and returns a new, non-empty context. A context equal to
                                // the request's context ends the chain instead of looping.
                                // requestRelationList sets listRequestId again, so the guard stays
                                // in place.
                                if (resp.hasNextPage && BaseUtils.isNotEmpty(resp.pageContext)
                                        && !TextUtils.equals(req.pageContext, resp.pageContext)) {
                                    // 设计上要求同时只能发出一个列表请求，否则后者会覆盖前者
                                    requestRelationList(resp.pageContext);
                                } else {
                                    realSucc = true;
                                }
                            } else {
                                realSucc = true;
                            }
                        } else {
                            realSucc = true;
                        }
                    } else {
                        realSucc = true;
                    }
                }
            }
            // realSucc marks that the chain has ended, with any outcome. listLoaded is set only on
            // code 0, so after a failure a later refresh retries.
            if (realSucc) {
                listLoaded = realErrCode == 0;
                notifyListLoaded(realErrCode);
            }
        }
    }

    /**
     * Listeners receive the bare id of the first uploaded item, not the full key, on the main
     * thread.
     */
    private void notifyUploadResult(final int errCode, final RelationUploadRequest request, final String errMsg) {
        FireApplication.postToMainThread(() -> listeners.startNotify(listener ->
                listener.onFollowStateChanged(errCode,
                        FollowManager.extractId(request.uploadList.get(0).relationKey), errMsg)));
    }

    private void notifyListLoaded(final int errCode) {
        FireApplication.postToMainThread(() -> listeners.startNotify(listener -> listener.onFollowStatesLoadFinish(errCode)));
    }

    public void addListener(FollowStateListener listener) {
        listeners.register(listener);
    }

    public void removeListener(FollowStateListener listener) {
        listeners.unregister(listener);
    }

    /**
     * For example, "type=50&id=123" gives "123", and a key without this prefix gives "". replace
     * removes every occurrence of the prefix, not only the leading one.
     */
    public static String extractId(String relationKey) {
        if (TextUtils.isEmpty(relationKey)) {
            return "";
        }
        String prefix = "type=50&id=";
        if (relationKey.startsWith(prefix)) {
            return relationKey.replace(prefix, "");
        }
        return "";
    }

    /**
     * This is the inverse of extractId. Any owner is appended as is, so null gives
     * "type=50&id=null".
     */
    public static String buildRelationKey(String owner) {
        return "type=50&id=" + owner;
    }
}
