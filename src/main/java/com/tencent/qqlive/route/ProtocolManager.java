/*
 * Singleton entry point for callers. sendRequest builds a NetWorkTask aimed at the debug address
 * or NACManager's server, stores it in mRequestMap under its id and runs it on RouteConfig's
 * executor. A finished task calls onNetWorkFinish, which removes the entry and forwards the result
 * to the caller's IProtocolListener. cancelRequest also removes the entry before cancelling, so
 * whichever call takes the entry first decides whether the caller is notified. The map is guarded
 * by synchronizing on itself, and connectivity changes reset DNSLookupManager.
 */
package com.tencent.qqlive.route;

import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.route.jce.ServerInfo;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK网络请求管理类，SDK的与外部所有交互都在该类，CGI调用者可直接根据CGI生成的Req/Resp Class进行操作
 * ProtocolManager.getInstance().sendRequest(requestId, request, this);
 * public void onProtocolRequestFinish(int id, int resultCode, JceStruct request, JceStruct response, ResponseHead head);
 *
 */
public class ProtocolManager implements INetworkListener, NetworkMonitor.ConnectivityChangeListener {
    private static final String TAG = "ProtocolManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ProtocolManager _instance = null;

    private static final AtomicInteger sRequestId = new AtomicInteger();

    public enum AutoFlag {
        Unknown(0),
        Manual(1),
        Auto(2);

        public final int value;

        private static final AutoFlag[] values = AutoFlag.values();

        /**
         * Linear search over the cached values; any unmatched number, such as 5, maps to Unknown.
         */
        public static AutoFlag valueOf(int value) {
            for (AutoFlag code : values) {
                if (code.value == value) {
                    return code;
                }
            }
            return Unknown;
        }

        private AutoFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Keyed by task id; presence in the map is what lets a result reach the caller.
     */
    private final SparseArray<NetWorkTask> mRequestMap = new SparseArray<NetWorkTask>(128);    // 保存请求队列，若先回调取消，则不回调

    public enum ContentType {
        JCE,
        JSON
    }

    public static ProtocolManager getInstance() {
        if (_instance == null) {
            synchronized (ProtocolManager.class) {
                if (_instance == null) {
                    _instance = new ProtocolManager();
                }
            }
        }

        return _instance;
    }

    /**
     * incrementAndGet wraps from Integer.MAX_VALUE to Integer.MIN_VALUE. The CAS then resets the
     * counter to 1 and returns 1. If another thread changed the counter first, the loop tries
     * again, so zero and negative ids are never returned.
     */
    public static int createRequestId() {
        int requestId;
        while (true) {
            requestId = sRequestId.incrementAndGet();
            if (requestId > 0) { // 保证为正数
                return requestId;
            }
            if (sRequestId.compareAndSet(requestId, 1)) { // 循环使用
                return 1;
            }
        }
    }

    /**
     * Registering here makes every connectivity change reach onConnectivityChanged for the life of
     * the singleton.
     */
    private ProtocolManager() {
        // 网络变化时处理
        NetworkMonitor.getInstance().register(this);
    }

    /**
     * 调用CGI请求
     *
     * @param cmdId              请求ID，须大于0
     * @param cmdRequest         请求的JceStruct
     * @return 返回TaskID，失败返回-1
     */
    public int sendRequest(int cmdId,  JceStruct cmdRequest, IProtocolListener listener) {
        // Each shorter overload fills defaults and delegates: -1 for the request cmd id, Unknown
        // for the flag, JCE for the content type and null for the parameters.
        return sendRequest(cmdId, -1, AutoFlag.Unknown, cmdRequest, listener);
    }

    public int sendRequest(int cmdId, AutoFlag flag, JceStruct cmdRequest, IProtocolListener listener) {
        return sendRequest(cmdId, -1, flag, cmdRequest, listener);
    }

    public int sendRequest(int cmdId, int requestCmdId, JceStruct cmdRequest, IProtocolListener listener) {
        return sendRequest(cmdId, requestCmdId, AutoFlag.Unknown, cmdRequest, listener);
    }

    /**
     * 调用CGI请求
     *
     * @param cmdId              请求ID，须大于0
     * @param requestCmdId       请求jce的cmdId，小于0则使用JceStruct对应的cmdId
     * @param cmdRequest         请求的JceStruct
     * @param isAuto             自动/手动请求标记
     * @return 返回TaskID，失败返回-1
     */
    public int sendRequest(int cmdId, int requestCmdId, AutoFlag isAuto, JceStruct cmdRequest, IProtocolListener listener) {
        return sendRequest(cmdId, requestCmdId, isAuto, cmdRequest, listener, ContentType.JCE);
    }

    /**
     * 调用CGI请求
     *
     * @param cmdId              请求ID，须大于0
     * @param requestCmdId       请求jce的cmdId，小于0则使用JceStruct对应的cmdId
     * @param cmdRequest         请求的JceStruct
     * @param isAuto             自动/手动请求标记
     * @param type               请求ContentType
     * @return 返回TaskID，失败返回-1
     */
    public int sendRequest(int cmdId, int requestCmdId, AutoFlag isAuto, JceStruct cmdRequest, IProtocolListener listener, ContentType type) {

        return sendRequest(cmdId, requestCmdId, isAuto, cmdRequest, listener, type, null);
    }

    /**
     * 调用CGI请求
     *
     * @param cmdId              请求ID，须大于0
     * @param requestCmdId       请求jce的cmdId，小于0则使用JceStruct对应的cmdId
     * @param cmdRequest         请求的JceStruct
     * @param isAuto             自动/手动请求标记
     * @param type               请求ContentType
     * @param param              请求参数
     * @return 返回TaskID，失败返回-1
     */
    public int sendRequest(int cmdId, int requestCmdId, AutoFlag isAuto, JceStruct cmdRequest, IProtocolListener listener, ContentType type, RequestParam param) {
        // cmdId must be positive and the request non-null, or -1 is returned with no task created.
        // cmdId itself becomes the task id and map key, so a second send with the same id replaces
        // the earlier entry.
        if ((cmdId > 0) && (cmdRequest != null)) {
            NetWorkTask task = createNetWorkTask(cmdId, cmdRequest);
            task.setRequestParam(param);
            task.setCmdId(requestCmdId);
            task.setRequestContentType(type.ordinal());
            task.setIsAuto(isAuto.getValue());
            task.mProtocolListener = listener;
            // The entry is stored before the task is started, so even a fast finish finds it.
            synchronized (mRequestMap) {
                mRequestMap.put(task.getTaskId(), task);
            }

            RouteConfig.getExecutorService().execute(task);

            // Returns at once; the result arrives later through the listener.
            return cmdId;
        }

        return -1;
    }

    /**
     * 取消当前任务请求
     *
     * @param requestId 任务ID
     */
    public void cancelRequest(final int requestId) {
        // Removal happens under the lock, but cancelTask runs outside it. An unknown or already
        // finished id does nothing.
        NetWorkTask netWorkTask;
        synchronized (mRequestMap) {
            netWorkTask = mRequestMap.get(requestId);
            if (netWorkTask != null) {
                mRequestMap.remove(requestId);
            }
        }
        if (netWorkTask != null){
            netWorkTask.cancelTask();
        }
    }

    /**
     * A debug server address overrides NACManager and fixes the state to FIX_IP; otherwise
     * NACManager's current server and state are used. "dbg" or "rls" only tags the log line.
     */
    private NetWorkTask createNetWorkTask(int requestId, JceStruct request) {
        ServerInfo serverInfo = RouteConfig.getDebugServerAddress();
        String debugFlag = "dbg";
        int nacState = NACManager.NACState.FIX_IP.getValue();
        if (serverInfo == null) {
            serverInfo = NACManager.getInstance().getServer();
            nacState = NACManager.getInstance().getState();
            debugFlag = "rls";
        }
        Log.d(TAG, "createTask: " + "id = " + requestId + ", srv = " + debugFlag + ", " + (request == null ? "null" : request.getClass().getSimpleName()));
        NetWorkTask task = new NetWorkTask(serverInfo, requestId, nacState);
        task.setCmdRequest(request);
        task.setINetworkListener(this);

        return task;
    }

    /**
     * NetWorkTask 执行结果
     *
     * @param task         NetWorkTask
     * @param requestId    请求TaskID
     * @param resultCode   结果码
     * @param responseCode 请求响应失败异常
     * @param cmdRequest   请求数据
     * @param head         服务器端返回包Head
     * @param cmdResponse  服务器端返回包
     */
    @Override
    public void onNetWorkFinish(NetWorkTask task, int requestId, int resultCode, Exception responseCode, JceStruct cmdRequest, ResponseHead head, JceStruct cmdResponse) {
        NetWorkTask oldNetWorkTask;

        // A missing entry means the task was cancelled or replaced, so no callback is made; a task
        // flagged as cancelled is also silenced.
        synchronized (mRequestMap) {
            oldNetWorkTask = mRequestMap.get(requestId);
            if (oldNetWorkTask != null) {
                mRequestMap.remove(requestId);
            }
        }

        if (oldNetWorkTask == null) {
            Log.d("NetWorkTask", "ProtocolManager.onNetWorkFinish: " + "requestId = " + requestId + ", oldNetWorkTask is null");
            return;
        }

        if (!task.isCanceled()) {
            if (task.mProtocolListener != null) {
                Log.d("NetWorkTask", "ProtocolManager.onNetWorkFinish: " + "callback");
                task.mProtocolListener.onProtocolRequestFinish(requestId, resultCode, cmdRequest, cmdResponse, head);
            } else {
                Log.d("NetWorkTask", "ProtocolManager.onNetWorkFinish: " + "protocolListener is null");
            }
        }
    }

    /**
     * Every connectivity change resets DNSLookupManager; disconnect and connect events do nothing.
     */
    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo from, AppNetworkUtils.NetInfo to) {
        // lookup reset
        DNSLookupManager.reset();
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo netInfo) {

    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo newInfo) {

    }
}
