package com.tencent.firevideo.modules.chat.manager;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.chat.SessionListCallback;
import com.tencent.firevideo.modules.chat.SessionListChangeListener;
import com.tencent.firevideo.modules.chat.db.SessionManager;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetFireMessageRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetFireMessageResponse;
import com.tencent.firevideo.protocol.qqfire_jce.GetFireSessionListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetFireSessionListResponse;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Session and message data on the side of ChatDataService: fetches the session list and message
 * pages from the server and keeps the sessions in the user's chat database.
 */
public class ChatDataManager {

    /**
     * One page of messages of a session.
     */
    public interface MessageListCallback {
        void onMessagesLoaded(int errorCode, boolean isFirstPage, boolean hasNextPage, ArrayList<FireMessageData> list, String emptyText);
    }

    private final ListenerMgr<SessionListChangeListener> sessionListeners = new ListenerMgr<>();
    /** Page context of the next message page, by session id. */
    private final HashMap<String, String> messagePageContexts = new HashMap<>();
    /** The messages loaded so far, by session id: each page is handed on with the earlier ones. */
    private final HashMap<String, ArrayList<FireMessageData>> loadedMessages = new HashMap<>();

    private static final class Holder {
        private static final ChatDataManager instance = new ChatDataManager();
    }

    public static ChatDataManager getInstance() {
        return Holder.instance;
    }

    private ChatDataManager() {
    }

    public void addSessionListener(SessionListChangeListener listener) {
        sessionListeners.register(listener);
    }

    /**
     * The stored records, never null.
     */
    public ArrayList<FireSessionInfoRecord> getSessionRecords() {
        ArrayList<FireSessionInfoRecord> records = SessionManager.getInstance().querySessions();
        return records == null ? new ArrayList<>() : records;
    }

    public FireSessionInfoRecord getSessionRecord(String sessionId) {
        return SessionManager.getInstance().getSessionInfo(sessionId);
    }

    /**
     * Fetches every page of the session list, stores it and hands the stored records on. A failed
     * request keeps the stored list.
     */
    public void loadSessionList(SessionListCallback callback) {
        requestSessionPage("", new ArrayList<>(), callback);
    }

    private void requestSessionPage(String pageContext, ArrayList<FireSessionInfo> loaded, SessionListCallback callback) {
        GetFireSessionListRequest request = new GetFireSessionListRequest();
        request.pageContext = pageContext;
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request,
                (int taskId, int errorCode, JceStruct requestJce, JceStruct responseJce, ResponseHead head) -> {
                    GetFireSessionListResponse response = (GetFireSessionListResponse) responseJce;
                    LogUtils.logInfoFormat("ChatDataManager", "loadSessionList errorCode=" + errorCode);
                    if (errorCode == 0 && response != null && response.errCode == 0) {
                        if (response.sessionList != null) {
                            loaded.addAll(response.sessionList);
                        }
                        if (response.hasNext && response.pageContext != null && !response.pageContext.equals(pageContext)) {
                            requestSessionPage(response.pageContext, loaded, callback);
                            return;
                        }
                        SessionManager.getInstance().insertSessions(loaded);
                        sessionListeners.startNotify(SessionListChangeListener::onSessionListChanged);
                    }
                    if (callback != null) {
                        callback.onSessionsLoaded(getSessionRecords());
                    }
                });
    }

    public void loadMessages(FireSessionInfo sessionInfo, MessageListCallback callback) {
        requestMessages(sessionInfo, true, callback);
    }

    public void loadMoreMessages(FireSessionInfo sessionInfo, MessageListCallback callback) {
        requestMessages(sessionInfo, false, callback);
    }

    private void requestMessages(FireSessionInfo sessionInfo, boolean isFirstPage, MessageListCallback callback) {
        String sessionId = sessionInfo == null ? null : sessionInfo.sessionId;
        GetFireMessageRequest request = new GetFireMessageRequest();
        request.sessionInfo = sessionInfo;
        synchronized (messagePageContexts) {
            String context = isFirstPage ? null : messagePageContexts.get(sessionId);
            request.pageContext = context == null ? "" : context;
        }
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request,
                (int taskId, int errorCode, JceStruct requestJce, JceStruct responseJce, ResponseHead head) -> {
                    GetFireMessageResponse response = (GetFireMessageResponse) responseJce;
                    if (errorCode == 0 && response != null) {
                        errorCode = response.errCode;
                    }
                    ArrayList<FireMessageData> list = new ArrayList<>();
                    boolean hasNext = false;
                    String emptyText = "";
                    synchronized (messagePageContexts) {
                        ArrayList<FireMessageData> earlier = loadedMessages.get(sessionId);
                        if (!isFirstPage && earlier != null) {
                            list.addAll(earlier);
                        }
                        if (errorCode == 0 && response != null) {
                            if (response.msgInfos != null) {
                                list.addAll(response.msgInfos);
                            }
                            hasNext = response.hasNext;
                            emptyText = response.emptyText;
                            messagePageContexts.put(sessionId, response.pageContext);
                            loadedMessages.put(sessionId, new ArrayList<>(list));
                        }
                    }
                    callback.onMessagesLoaded(errorCode, isFirstPage, hasNext, list, emptyText);
                });
    }

    /**
     * Drops the stored sessions and page positions, as after a logout.
     */
    public void clear() {
        synchronized (messagePageContexts) {
            messagePageContexts.clear();
            loadedMessages.clear();
        }
        SessionManager.getInstance().clearSessions();
    }
}
