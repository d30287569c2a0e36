/*
 * Keeps an in-memory set of comment ids the current user has liked, mirrors it to a local store on
 * a background handler thread, and reports each change to the server and to registered listeners.
 * updateLike changes the set first under the instance lock, and only when the set really changed
 * does it queue the database write, post a listener notification through FireApplication.post, and
 * send a like or cancel request whose result is only logged. A successful login reloads stored
 * likes on the database thread, and logout empties the set and drops queued database tasks.
 */
package com.tencent.firevideo.comment.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.LikeCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.LikeCommentResponse;
import com.tencent.firevideo.utils.Logger;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.utils.ListenerManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LikeCommentModel implements LoginManager.LoginListener {
    /**
     * Guarded by this instance's lock on every read and write.
     */
    private Set<String> likedIds = new HashSet<>();
    private ListenerManager<LikeListener> listeners;
    /**
     * Bound to the looper of the dedicated database thread, so each task posted here runs off the
     * caller's thread, one at a time.
     */
    private Handler handler;
    private LikeCommentDao likeDao;

    private static class SingletonHolder {
        private static final LikeCommentModel instance = new LikeCommentModel();

        static {
            // Runs once, when the holder class is first touched by getInstance, after the
            // constructor has finished.
            instance.registerLoginListener();
        }
    }

    private LikeCommentModel() {
        // getLooper blocks until this thread's looper is prepared, so handler is set before the
        // constructor returns.
        HandlerThread dbHandlerThread = new HandlerThread("CommentLikeDBThread");
        dbHandlerThread.start();
        handler = new Handler(dbHandlerThread.getLooper());

        likeDao = LikeCommentDao.getInstance();
        listeners = new ListenerManager<>();
    }

    void registerLoginListener() {
        LoginManager.getInstance().register(this);
    }

    /**
     * Calls loadLikes on the caller's thread, so the DAO query runs synchronously there instead of
     * on the database thread used after login.
     */
    public void loadLikesIfLoggedIn() {
        if (LoginManager.getInstance().isLogin()) {
            loadLikes();
        }
    }

    public static LikeCommentModel getInstance() {
        return SingletonHolder.instance;
    }

    public void addListener(LikeListener listener) {
        listeners.register(listener);
    }

    /**
     * A null or empty id is never reported as liked.
     */
    public boolean isLiked(String commentId) {
        synchronized (this) {
            return !TextUtils.isEmpty(commentId) && likedIds.contains(commentId);
        }
    }

    /**
     * Repeated calls are no-ops: if the id is already liked, addLike returns false and no second
     * request or notification goes out. Example: two taps with liked=true send one LIKE request.
     */
    public void updateLike(String dataKey, String commentId, boolean liked) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        String userId = LoginManager.getInstance().getUserId();
        if (liked) {
            if (addLike(userId, commentId)) {
                sendLikeRequest(commentId, dataKey, LikeFlag.LIKE);
            }
        } else if (removeLike(userId, commentId)) {
            sendLikeRequest(commentId, dataKey, LikeFlag.CANCEL_LIKE);
        }
    }

    /**
     * The callback only logs the transport error code and the response's own errCode; it does not
     * touch likedIds or the listeners.
     */
    private void sendLikeRequest(String commentId, String dataKey, LikeFlag likeFlag) {
        LikeCommentRequest request = new LikeCommentRequest();
        request.feedId = commentId;
        request.likeFlag = likeFlag.value;
        request.dataKey = dataKey;
        int reqId = ProtocolManager.createRequestId();
        ProtocolManager.getInstance().sendRequest(reqId, request, (requestId, errCode, sentRequest, response) -> {
            int jceErrCode;
            // Any other response, including null, logs a fixed sentinel code instead of a server
            // code.
            if (response instanceof LikeCommentResponse) {
                jceErrCode = ((LikeCommentResponse) response).errCode;
            } else {
                // no usable response body
                jceErrCode = -862;
            }
            Logger.log("LikeCommentModel", "sendRequest: errorCode = %d, errCode = %d", errCode, jceErrCode);
        });
    }

    /**
     * Only the set update is locked; the DAO insert and listener notification are queued
     * afterwards, so isLiked already sees the change before either of them runs.
     */
    private boolean addLike(String userId, String commentId) {
        boolean added;
        synchronized (this) {
            added = likedIds.add(commentId);
        }
        if (added) {
            // The userId captured here is the one read in updateLike, so the row is written for
            // that user even if the login state changes before the task runs.
            handler.post(() -> likeDao.insertLike(userId, commentId));
            FireApplication.post(() -> listeners.startNotify(listener -> listener.onLikeChanged(commentId, true)));
        }
        return added;
    }

    /**
     * Mirror of addLike: when the id was not in the set it returns false and queues nothing.
     */
    private boolean removeLike(String userId, String commentId) {
        boolean removed;
        synchronized (this) {
            removed = likedIds.remove(commentId);
        }
        if (removed) {
            handler.post(() -> likeDao.deleteLike(userId, commentId));
            FireApplication.post(() -> listeners.startNotify(listener -> listener.onLikeChanged(commentId, false)));
        }
        return removed;
    }

    /**
     * Loading is posted to the database thread so the DAO query does not run on the thread
     * delivering the login callback.
     */
    @Override
    public void onLoginFinish(boolean isSuccess, int type, int errCode, String message) {
        if (isSuccess) {
            handler.post(this::loadLikes);
        }
    }

    /**
     * Stored ids are merged into the set without clearing it first, then listeners get one
     * onLikesReset instead of a call per id.
     */
    private void loadLikes() {
        String userId = LoginManager.getInstance().getUserId();
        List<String> likes = likeDao.queryLikes(userId);
        synchronized (this) {
            likedIds.addAll(likes);
        }
        FireApplication.post(() -> {
            listeners.startNotify(LikeListener::onLikesReset);
        });
    }

    @Override
    public void onLoginCancel(boolean isSuccess, int type) {

    }

    /**
     * Clearing under the lock empties isLiked at once; removing all callbacks drops inserts,
     * deletes and loads still waiting on the database thread, while a task already running
     * finishes.
     */
    @Override
    public void onLogoutFinish(boolean isSuccess, int type, int errCode) {
        synchronized (this) {
            likedIds.clear();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The byte value is what goes into the request's likeFlag field.
     */
    public enum LikeFlag {
        LIKE((byte) 1),
        CANCEL_LIKE((byte) 2);
        public final byte value;

        LikeFlag(byte value) {
            this.value = value;
        }
    }

    /**
     * onLikesReset follows a bulk load; onLikeChanged follows a single add or remove, with like
     * true for an add.
     */
    public interface LikeListener {
        void onLikesReset();

        void onLikeChanged(String likeId, boolean like);
    }
}
