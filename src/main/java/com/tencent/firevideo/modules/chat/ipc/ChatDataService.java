package com.tencent.firevideo.modules.chat.ipc;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.chat.SessionListChangeListener;
import com.tencent.firevideo.modules.chat.aidl.IDataService;
import com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback;
import com.tencent.firevideo.modules.chat.db.SessionManager;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.chat.manager.ChatDataManager;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;

/**
 * Bound service that serves chat session data to other processes. Requests come in by order
 * number, and asynchronous results go out to every registered callback.
 */
public class ChatDataService extends Service {
    private IDataService.Stub binder = new IDataService.Stub() {
        @Override
        public Bundle requestData(int order, Bundle value) {
            return getData(order, value);
        }

        @Override
        public void pushData(int messageOrder, Bundle value) {
            // Asynchronous: any result arrives later through the callbacks, never as a return
            // value.
            handleMsg(messageOrder, value);
        }

        @Override
        public void registerCallback(IDataServiceCallback callback) {
            if (null != callback) {
                LogUtils.logInfoFormat("ChatDataService", "registerCallback");
                // RemoteCallbackList drops a callback on its own when the client process dies.
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(IDataServiceCallback callback) {
            if (null != callback) {
                LogUtils.logInfoFormat("ChatDataService", "unregisterCallback");
                callbacks.unregister(callback);
            }
        }
    };
    /**
     * Every session list change is pushed to all clients as order 3 with no payload.
     */
    private SessionListChangeListener sessionListListener = () -> broadcast(3, null);
    private final RemoteCallbackList<IDataServiceCallback> callbacks = new RemoteCallbackList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfoFormat("ChatDataService", "onCreate");
        ChatDataManager.getInstance().addSessionListener(sessionListListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding requires the caller to hold this permission. On denial no binder is returned, so
        // the client gets no interface.
        if (checkCallingOrSelfPermission("com.tencent.firevideo.permission.ACCESS_MESSAGE_LIST_SERVICE") == PackageManager.PERMISSION_DENIED) {
            LogUtils.logInfoFormat("ChatDataService", "onBind Failure,permission denied!");
            return null;
        } else {
            LogUtils.logInfoFormat("ChatDataService", "onBindSuccess");
            return binder;
        }
    }

    /**
     * Order 2 returns the session list, 4 the unread counts and 5 one session's record.
     */
    private Bundle getData(int callID, Bundle value) {
        LogUtils.logInfoFormat("ChatDataService", "doGetData callID:" + callID);
        Bundle result = null;
        if (2 == callID) {
            result = getSessionList();
        } else if (4 == callID) {
            result = getAllUnReadMsgNum();
        } else if (5 == callID) {
            result = getSessionInfo(value);
        }
        return result;
    }

    /**
     * Sums unread counts over all records, whatever the message type.
     */
    private int countUnReadMsg() {
        int result = 0;
        ArrayList<FireSessionInfoRecord> records = ChatDataManager.getInstance().getSessionRecords();
        if (!MiscUtils.isEmpty(records)) {
            for(FireSessionInfoRecord record : records) {
                result += record.unReadMsgNum;
            }
        }
        return result;
    }

    /**
     * Counts only records whose first message has the given type. Records lacking session info or
     * a first message are skipped.
     */
    private int countUnReadByType(int messageType) {
        int result = 0;
        ArrayList<FireSessionInfoRecord> records = ChatDataManager.getInstance().getSessionRecords();
        if (!MiscUtils.isEmpty(records)) {
            for(FireSessionInfoRecord record : records) {
                if (record != null && record.sessionInfo != null && record.sessionInfo.firstMsg != null) {
                    if (messageType == record.sessionInfo.firstMsg.type) {
                        result += record.unReadMsgNum;
                    }
                }
            }
        }
        return result;
    }

    private Bundle getAllUnReadMsgNum() {
        LogUtils.logInfoFormat("ChatDataService", "getAllUnReadMsgNum");
        Bundle msgObj = new Bundle();
        msgObj.putInt("msg_red_num_count", countUnReadByType(2500));
        msgObj.putInt("msg_red_dot_count", countUnReadByType(2501));
        return msgObj;
    }

    private Bundle getSessionList() {
        LogUtils.logInfoFormat("ChatDataService", "getSessionList");
        ArrayList<FireSessionInfoRecord> records = ChatDataManager.getInstance().getSessionRecords();
        Bundle msgObj = new Bundle();
        // Records travel across processes inside the Bundle, so they must be Serializable.
        msgObj.putSerializable("result_data", records);
        return msgObj;
    }

    private Bundle getSessionInfo(Bundle value) {
        LogUtils.logInfoFormat("ChatDataService", "getSessionInfo");
        // value must not be null.
        String sessionId = value.getString("sessionId");
        FireSessionInfoRecord record = ChatDataManager.getInstance().getSessionRecord(sessionId);
        Bundle msgObj = new Bundle();
        msgObj.putSerializable("result_data", record);
        return msgObj;
    }

    private void sendMessageList(int errorCode, boolean isFirstPage, boolean hasNextPage, ArrayList<FireMessageData> list, String emptyText) {
        Bundle result = new Bundle();
        // Copying puts a separate list into the Bundle. list must not be null.
        result.putSerializable("message_list", new ArrayList<>(list));
        result.putInt("message_error_code", errorCode);
        result.putBoolean("message_is_first_page", isFirstPage);
        result.putBoolean("message_has_next_page", hasNextPage);
        result.putString("message_list_empty_text", emptyText);
        broadcast(6, result);
    }

    private void handleMsg(int messageOrder, Bundle value) {
        LogUtils.logInfoFormat("ChatDataService", "doHandleMsg,messageOrder= " + messageOrder);
        // Order 1 replies with order 10, orders 7 and 8 (first and next page) reply with order 6,
        // 9 marks a session read and 12 clears the data. Other orders are ignored.
        switch (messageOrder) {
            case 1:
                ChatDataManager.getInstance().loadSessionList(list -> {
                    Bundle result = new Bundle();
                    result.putSerializable("session_list", list);
                    broadcast(10, result);
                });
                break;
            case 7:
                // For orders 7, 8 and 9, value must not be null, and "session_info" holds the
                // target session.
                ChatDataManager.getInstance().loadMessages((FireSessionInfo) value.getSerializable("session_info"), (errorCode, isFirstPage, hasNextPage, list, emptyText) -> sendMessageList(errorCode, isFirstPage, hasNextPage, list, emptyText));
                break;
            case 8:
                ChatDataManager.getInstance().loadMoreMessages((FireSessionInfo) value.getSerializable("session_info"), (errorCode, isFirstPage, hasNextPage, list, emptyText) -> sendMessageList(errorCode, isFirstPage, hasNextPage, list, emptyText));
                break;
            case 9: {
                FireSessionInfo sessionInfo = (FireSessionInfo) value.getSerializable("session_info");
                SessionManager.getInstance().setSessionRead(sessionInfo);

                // Order 11 goes out only when, after this read, unread messages across all
                // sessions total 0.
                int unReadCount = countUnReadMsg();
                if (0 == unReadCount) {
                    broadcast(11, null);
                }
                break;
            }
            case 12:
                ChatDataManager.getInstance().clear();
                break;
            default:
                break;
        }
    }

    private void broadcast(final int messageOrder, final Bundle value) {
        // Delivery runs on an IO thread, so pushData and change listeners return before clients
        // are called.
        ThreadManager.getInstance().execIo(() -> {
            // Only one beginBroadcast may be open at a time, since a nested one throws
            // IllegalStateException, so the lock serializes broadcasts.
            synchronized (callbacks) {
                LogUtils.logInfoFormat("ChatDataService", "callback,messageOrder:" + messageOrder);
                int callCount = callbacks.beginBroadcast();//处理完这些元素之后结尾必须调用finishBroadcast
                while (0 < callCount--) {
                    try {
                        IDataServiceCallback listener = callbacks.getBroadcastItem(callCount);
                        listener.onDataChanged(messageOrder, value);
                    } catch (RemoteException e) {
                        LogUtils.logError("ChatDataService", e.getMessage());
                    }
                }
                callbacks.finishBroadcast();//注意：每次调用beginBroadcast() 方法后的线程操作结束后必须调用finishBroadcast()方法。
            }
        });
    }
}
