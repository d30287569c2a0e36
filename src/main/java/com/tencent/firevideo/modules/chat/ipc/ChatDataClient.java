package com.tencent.firevideo.modules.chat.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.MessageDetailListener;
import com.tencent.firevideo.modules.chat.ResultListener;
import com.tencent.firevideo.modules.chat.SessionListChangeListener;
import com.tencent.firevideo.modules.chat.aidl.IDataService;
import com.tencent.firevideo.modules.chat.aidl.IDataServiceCallback;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.chat.manager.ChatRedHotManager;
import com.tencent.firevideo.modules.home.HomeView;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;

/**
 * The app's side of ChatDataService: binds it, sends it the orders it serves and hands its
 * results on to the session and message listeners and to ChatRedHotManager.
 */
public class ChatDataClient implements HomeView {

    private final ListenerMgr<SessionListChangeListener> sessionListeners = new ListenerMgr<>();
    private final ListenerMgr<MessageDetailListener> messageListeners = new ListenerMgr<>();
    private final ArrayList<Runnable> pendingCalls = new ArrayList<>();
    private volatile IDataService service;
    private boolean binding;

    private final IDataServiceCallback.Stub callback = new IDataServiceCallback.Stub() {
        @Override
        public void onDataChanged(int type, Bundle extras) {
            onServiceData(type, extras);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ArrayList<Runnable> calls;
            synchronized (pendingCalls) {
                binding = false;
                service = IDataService.Stub.asInterface(binder);
                calls = new ArrayList<>(pendingCalls);
                pendingCalls.clear();
            }
            if (service == null) {
                LogUtils.logInfoFormat("ChatDataClient", "bind refused");
                return;
            }
            try {
                service.registerCallback(callback);
            } catch (RemoteException e) {
                LogUtils.logError("ChatDataClient", e.getMessage());
            }
            for (Runnable call : calls) {
                call.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private static final class Holder {
        private static final ChatDataClient instance = new ChatDataClient();
    }

    public static ChatDataClient getInstance() {
        return Holder.instance;
    }

    private ChatDataClient() {
    }

    /**
     * Runs the call at once when the service is bound, else after binding succeeds.
     */
    private void connect(Runnable call) {
        boolean bound;
        synchronized (pendingCalls) {
            bound = service != null;
            if (!bound) {
                if (call != null) {
                    pendingCalls.add(call);
                }
                if (!binding) {
                    Context context = FireApplication.getInstance();
                    binding = context.bindService(new Intent(context, ChatDataService.class), connection, Context.BIND_AUTO_CREATE);
                }
            }
        }
        if (bound && call != null) {
            call.run();
        }
    }

    private Bundle request(int order, Bundle value) {
        IDataService dataService = service;
        if (dataService == null) {
            return null;
        }
        try {
            return dataService.requestData(order, value);
        } catch (RemoteException e) {
            LogUtils.logError("ChatDataClient", e.getMessage());
            return null;
        }
    }

    private void push(int order, Bundle value) {
        connect(() -> {
            try {
                service.pushData(order, value);
            } catch (RemoteException e) {
                LogUtils.logError("ChatDataClient", e.getMessage());
            }
        });
    }

    private static Bundle sessionBundle(FireSessionInfo sessionInfo) {
        Bundle value = new Bundle();
        value.putSerializable("session_info", sessionInfo);
        return value;
    }

    @SuppressWarnings("unchecked")
    private void onServiceData(int order, Bundle value) {
        LogUtils.logInfoFormat("ChatDataClient", "onDataChanged order:" + order);
        switch (order) {
            case 3:
            case 10:
                sessionListeners.startNotify(SessionListChangeListener::onSessionListChanged);
                refreshUnreadCount();
                break;
            case 6: {
                ArrayList<FireMessageData> list = (ArrayList<FireMessageData>) value.getSerializable("message_list");
                int errorCode = value.getInt("message_error_code");
                boolean isFirstPage = value.getBoolean("message_is_first_page");
                boolean hasNextPage = value.getBoolean("message_has_next_page");
                String emptyText = value.getString("message_list_empty_text");
                messageListeners.startNotify(listener -> listener.onMessageDetailLoaded(errorCode, isFirstPage, hasNextPage, list, emptyText));
                break;
            }
            case 11:
                ChatRedHotManager.getInstance().notifyRedHotChange(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the session list from the server; listeners hear of it when it arrives.
     */
    public void refreshSessions() {
        push(1, null);
    }

    /**
     * Reads the unread counts of the stored sessions and hands them to ChatRedHotManager.
     */
    public void refreshUnreadCount() {
        connect(() -> {
            Bundle result = request(4, null);
            if (result != null) {
                ChatRedHotManager.getInstance().notifyRedHotChange(result.getInt("msg_red_num_count"),
                        result.getInt("msg_red_dot_count"));
            }
        });
    }

    public void addSessionListener(SessionListChangeListener listener) {
        sessionListeners.register(listener);
    }

    public void removeSessionListener(SessionListChangeListener listener) {
        sessionListeners.unregister(listener);
    }

    /**
     * The stored session records, or null while the service isn't bound.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<FireSessionInfoRecord> getSessionList() {
        Bundle result = request(2, null);
        return result == null ? null : (ArrayList<FireSessionInfoRecord>) result.getSerializable("result_data");
    }

    /**
     * Hands the stored record of the session to the listener: 0 with the record, or -1 with null.
     */
    public void getSessionInfo(String sessionId, ResultListener listener) {
        connect(() -> {
            Bundle value = new Bundle();
            value.putString("sessionId", sessionId);
            Bundle result = request(5, value);
            Object record = result == null ? null : result.getSerializable("result_data");
            listener.onResult(record == null ? -1 : 0, record);
        });
    }

    public void getFirstMessageList(FireSessionInfo sessionInfo, MessageDetailListener listener) {
        messageListeners.register(listener);
        push(7, sessionBundle(sessionInfo));
    }

    public void getNextMessageList(FireSessionInfo sessionInfo, MessageDetailListener listener) {
        messageListeners.register(listener);
        push(8, sessionBundle(sessionInfo));
    }

    public void removeMessageListener(MessageDetailListener listener) {
        messageListeners.unregister(listener);
    }

    /**
     * Marks the session read, which takes it out of the unread counts.
     */
    public void setSessionRead(FireSessionInfo sessionInfo) {
        push(9, sessionBundle(sessionInfo));
    }

    @Override
    public void onCreate() {
        connect(null);
    }

    @Override
    public void setPlaying(boolean playing) {
    }

    @Override
    public void onBlockEnd() {
    }
}
