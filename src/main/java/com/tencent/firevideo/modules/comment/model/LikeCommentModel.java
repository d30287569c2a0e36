/*
 * Keeps the set of comment ids the logged-in user has liked, in memory under the lock on this
 * object. Each change is mirrored to CommentLikeDb on a dedicated handler, and listeners are told
 * on the main thread. setLiked acts only when the in-memory set really changes; only then does it
 * write the database, notify listeners and send a LikeCommentRequest, whose reply is just logged.
 * A successful login reloads the ids from the database on the handler, and logout clears the set
 * and drops pending database work. The single instance registers for login events when it is first
 * created.
 */
package com.tencent.firevideo.modules.comment.model;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.handler.HandlerManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.LikeCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.LikeCommentResponse;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * helper to manage comment like
 */
public class LikeCommentModel implements LoginManager.LoginCallback {

    public enum LikeFlag {
        /**
         * This value is what goes into the request's likeFlag byte.
         */
        LIKE((byte) 1),
        CANCEL_LIKE((byte) 2),
        ;
        public final byte value;

        LikeFlag(byte v) {
            value = v;
        }
    }


    public interface LikeCommentListener {
        void onLikeChanged(String commentId, boolean liked);

        void onLikesLoaded();
    }

    /**
     * Database writes and the post-login load are posted here to keep them off the caller's
     * thread; logout removes anything still queued.
     */
    private Handler dbHandler = HandlerManager.getInstance().createHandler("CommentLikeDBThread");
    /**
     * Every read and write of this set is inside synchronized(this).
     */
    private Set<String> likedCommentIds = new HashSet<>();

    private CommentLikeDb dataStore;

    private ListenerMgr<LikeCommentListener> listeners = new ListenerMgr<>();

    private LikeCommentModel() {
        dataStore = CommentLikeDb.getInstance();
    }

    private static class LikeCommentModelHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance and its
         * login registration are created lazily and once.
         */
        private static final LikeCommentModel instance = new LikeCommentModel();

        static {
            instance.registerLoginListener();
        }
    }

    private void registerLoginListener() {
        LoginManager.getInstance().addLoginListener(this);
    }

    /**
     * Unlike the login path, this reads the database on the calling thread.
     */
    public void loadLikesIfLoggedIn() {
        if (LoginManager.getInstance().isLogined()) {
            loadLikedComments();
        }
    }

    public static LikeCommentModel getInstance() {
        return LikeCommentModelHolder.instance;
    }


    public void addListener(LikeCommentListener listener) {
        listeners.register(listener);
    }

    public boolean isLiked(String feedId) {
        synchronized (this) {
            return !TextUtils.isEmpty(feedId) && likedCommentIds.contains(feedId);
        }
    }

    /**
     * Repeating a state does nothing: liking an id that is already liked leaves the set unchanged,
     * so no database write, event or request follows. Empty feed ids are ignored.
     */
    public void setLiked(String dataKey, String feedId, boolean like) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        // The uid is read now and captured by the posted database task, so the write goes to the
        // user who is current at this call.
        final String uid = LoginManager.getInstance().getFireVideoId();
        if (like) {
            if (addLike(uid, feedId)) {
                sendLikeRequest(feedId, dataKey, LikeFlag.LIKE);
            }
        } else {
            if (removeLike(uid, feedId)) {
                sendLikeRequest(feedId, dataKey, LikeFlag.CANCEL_LIKE);
            }
        }
    }

    private void sendLikeRequest(String feedId, String dataKey, LikeFlag flag) {
        LikeCommentRequest request = new LikeCommentRequest();
        request.feedId = feedId;
        request.likeFlag = flag.value;
        request.dataKey = dataKey;

        int requestId = ProtocolManager.createRequestId();
        ProtocolManager.getInstance().sendRequest(requestId, request, (reqId, errorCode, requestStruct, responseStruct, responseHead) -> {
            // -862 marks a missing or unexpected response
            int errCode = -862;
            // errorCode is the transport result and errCode is the server's; both are only logged,
            // and the local like state stays as set whatever they are.
            if (responseStruct instanceof LikeCommentResponse) {
                errCode = ((LikeCommentResponse) responseStruct).errCode;
            }

            LogUtils.logDebugFormat("LikeCommentModel", "sendRequest: errorCode = %d, errCode = %d", errorCode, errCode);
        });
    }

    /**
     * @return whether add successful
     */
    private boolean addLike(String uid, String feedId) {
        boolean added;
        // Only the set change is locked; the database post and the notification run outside the
        // lock.
        synchronized (this) {
            added = likedCommentIds.add(feedId);
        }
        if (added) {
            dbHandler.post(() -> dataStore.insertFeedId(uid, feedId));
            FireApplication.postToMainThread(() -> listeners.startNotify(listener -> listener.onLikeChanged(feedId, true)));
        }

        return added;
    }

    private boolean removeLike(String uid, String feedId) {
        boolean removed;
        synchronized (this) {
            removed = likedCommentIds.remove(feedId);
        }
        if (removed) {
            dbHandler.post(() -> dataStore.deleteFeedId(uid, feedId));
            FireApplication.postToMainThread(() -> listeners.startNotify(listener -> listener.onLikeChanged(feedId, false)));
        }
        return removed;
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int errCode, int type, String tips) {
        if (isSuccess) {
            dbHandler.post(this::loadLikedComments);
        }
    }

    private void loadLikedComments() {
        String uid = LoginManager.getInstance().getFireVideoId();
        // addAll merges into the set without clearing it; an empty list still leads to
        // onLikesLoaded.
        List<String> ids = dataStore.getFeedIds(uid);
        synchronized (this) {
            likedCommentIds.addAll(ids);
        }

        FireApplication.postToMainThread(() -> listeners.startNotify(LikeCommentListener::onLikesLoaded));
    }

    @Override
    public void onLoginCancel(boolean isJustRefreshToken, int type) {
    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int type, int reason) {
        synchronized (this) {
            likedCommentIds.clear();
        }
        // Passing null removes every pending runnable on the handler, so queued inserts, deletes
        // or a pending load for the previous user are dropped.
        dbHandler.removeCallbacksAndMessages(null);
    }
}
